/*
 * A home-screen fragment that feeds presenter results into a banner carousel, a pull-to-refresh
 * lawyer list and a row of entry tiles. initView starts two presenter loads: addHomeServerList
 * fills the banner and addAttorneyBoutique fills the list, while onRefresh reloads only the list.
 * A tap on an item's child view stores that lawyer in mAttorneyBean before asking for a chat user,
 * and showChatUserView falls back to that stored lawyer. The other presenter callbacks open
 * activities, dialogs or chats, and the EventBus registration made in initView is undone in
 * onDestroyView.
 */
package com.cytaren.app.taldevex.widget

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.lawyer.adapter.AttorneyAdapter
import com.cytaren.app.lawyer.adapter.AttorneyBoutiqueAdapter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.bean.HomeServerBean
import com.cytaren.app.main.bean.OnlineAssistantBean
import com.cytaren.app.main.presenter.HomePresenter
import com.cytaren.app.main.view.a.ConsultActivity
import com.cytaren.app.main.view.a.LawsuitActivity
import com.cytaren.app.main.view.v.HomeIview
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.view.a.AutoMatchLawyerTypeActivity
import com.cytaren.app.message.view.a.AutoRadarLawyerListActivity
import com.cytaren.app.message.view.a.RadarActivity
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.source.view.a.CreateCaseActivity
import com.cytaren.app.source.view.a.NewCreateCaseActivity
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.AutoNoLawyerDialog
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhouwei.mzbanner.MZBannerView
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view for HomePresenter and as the listener for the refresh layout's pull-down
 * gesture.
 */
class TaldeVexFragment : BaseFragment<HomeIview, HomePresenter<HomeIview>>(), HomeIview, OnRefreshListener {
    override fun getLayoutId(): Int =
        R.layout.fragment_taldevex
    /**
     * Holds the lawyer whose child view was last tapped, so showChatUserView can use that lawyer's
     * uid and real_name when the returned chat user has uid 0.
     */
    private var mAttorneyBean: AttorneyBean? = null
    override fun createPresenter(): HomePresenter<HomeIview> {
        return HomePresenter()
    }

    private var mAdapter: AttorneyAdapter? = null
    /**
     * Registers for EventBus first so onCouponEvent can receive events, then starts the banner and
     * list loads before it sets up the banner, refresh layout and adapter.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        presenter!!.loadHomeServerListData()
        presenter!!.loadAttorneyBoutique()

        initAttorneyBoutiqueAdapter()

        // Load-more is turned off, so only a pull-down gesture reaches onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(MaterialHeader(activity!!))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        // 精选律师
        mAdapter = AttorneyAdapter(R.layout.attorney_item, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rv_home_server_list).adapter = mAdapter
        // Each click reads the bean at that position from the adapter's current data, so the
        // intent extras always match what the list shows after the latest setNewData.
        mAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val intent = Intent(activity, LawyerDetailsActivity::class.java)
                intent.putExtra("id", mAdapter!!.data[position].id)
                intent.putExtra("shopId", mAdapter!!.data[position].shop_id)
                intent.putExtra("from_type", "page")
                intent.putExtra("is_ad", mAdapter!!.data[position].is_ad)
                intent.putExtra("key_id", mAdapter!!.data[position].key_id)
                startActivity(intent)
            }

        // A tap on a child view inside an item asks for the lawyer's chat user, passing the id as
        // a string and a fixed "0".
        mAdapter!!.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                mAttorneyBean = mAdapter!!.data[position]
                presenter!!.loadChatUser("" + mAttorneyBean!!.id, "0")
            }
    }

    /**
     * Runs on the main thread. When the message is "CouponDialogFragment", it opens the details of
     * one lawyer picked at random from the list; with 5 items, Random.nextInt(5) returns an index
     * from 0 to 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponEvent(event: MessageEvent) {
        if (event.message.equals("CouponDialogFragment")) {
            val data = mAdapter!!.data

            // Random.nextInt needs a positive bound, so this branch expects the list to hold at
            // least one lawyer.
            val index = Random.nextInt(mAdapter!!.data!!.size)
            val bean = data[index]
            val intent = Intent(context, LawyerDetailsActivity::class.java)
            intent.putExtra("id", bean.id)
            startActivity(intent)
            // Removing the sticky event stops EventBus from delivering it again to later sticky
            // subscribers.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    private var mIsAutoPlay: Boolean = false
    private var mCurrentDy: Int = 0
    /**
     * The click position indexes mAttorneyBoutiqueList, which holds the same items
     * addHomeServerList passed to setPages.
     */
    private fun initAttorneyBoutiqueAdapter() {
        requireView().findViewById<MZBannerView>(R.id.home_banner).setBannerPageClickListener { view, position ->
            val bean = mAttorneyBoutiqueList[position]
            // Type 1 opens in-app lawyer details with the item type and duration ids and clears
            // Config.FROM_TYPE; any other type sends bean.url to an external viewer.
            if (bean.type == 1) {
                Config.FROM_TYPE = ""
                val intent = Intent(context, LawyerDetailsActivity::class.java)
                intent.putExtra("id", bean.lawyer_id)
                intent.putExtra("shopId", bean.shop_id)
                intent.putExtra("tId", bean.item_type_id)
                intent.putExtra("dId", bean.item_duration_id)
                intent.putExtra("from_type", "page")
                startActivity(intent)
            } else {
                // 使用隐式Intent 以达到通过浏览器打开网页的目的
                val uri = Uri.parse(bean.url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
        requireView().findViewById<MZBannerView>(R.id.home_banner).setIndicatorRes(R.drawable.indicator_normal, R.drawable.indicator_selected)
    }


    /**
     * Stops the refresh spinner before swapping in the new list, and the same call serves both the
     * first load and pull-to-refresh.
     */
    override fun addAttorneyBoutique(attorneyBeanList: List<AttorneyBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        mAdapter!!.setNewData(attorneyBeanList)
    }

    /**
     * Only the lawyer list is reloaded here; the banner keeps its pages.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter!!.loadAttorneyBoutique()
    }

    /**
     * Saves the reception type before branching. Type 1 with a count of 0, and every other type,
     * opens AutoMatchLawyerTypeActivity; type 1 with a nonzero count records active id 110 and
     * opens ConsultActivity with from set to "1".
     */
    override fun getOnlineAssistant(data: OnlineAssistantBean) {
        PreferencesUtil.saveValue(Config.RECEPTION_TYPE, data.type)
        if (data.type == 1) {
            if (data.count == 0) {
                startActivity(AutoMatchLawyerTypeActivity::class.java)
            } else {
                UserActiveUtils.getInstant().addActiveBean(110)
                val intent = Intent(context, ConsultActivity::class.java)
                intent.putExtra("from", "" + "1")
                startActivity(intent)
            }
        } else {
            startActivity(AutoMatchLawyerTypeActivity::class.java)
        }
    }

    /**
     * Errors reported through this callback are ignored, with no message shown.
     */
    override fun onFault(error: String) {
    }

    /**
     * Only AutoLawyerBean results are handled. RadarActivity gets the bean plus the same fixed
     * category id and name that the wenshu tile passes to loadAutoLawyer.
     */
    override fun onSuccess(result: Any?) {
        if (result is AutoLawyerBean) {
            val intent = Intent(activity, RadarActivity::class.java)
            intent.putExtra("bean", result)
            intent.putExtra("c_id", "135")
            intent.putExtra("c_name", "合同纠纷")
            intent.putExtra("type", "4")
            startActivity(intent)
        }
    }

    /**
     * Expects the error to be a BaseResponse. Code 302 shows a dialog whose OK button opens
     * AutoRadarLawyerListActivity; any other code shows the response message as a toast.
     */
    override fun onOtherFault(error: Any?) {
        error as BaseResponse<*>
        if (error.code == 302) { //没有可联系的律师
            val dialog = AutoNoLawyerDialog()
            dialog.setOnDialogClickListener(object : AutoNoLawyerDialog.OnDialogClickListener {
                override fun onOkClick() {
                    startActivity(AutoRadarLawyerListActivity::class.java)
                }

                override fun close() {}
            })
            dialog.show(fragmentManager!!, "AutoNoLawyer")
        } else {
            ToastUtils.showShort(error.message)
        }
    }

    //首页滚动banner
    override fun addHomeServerList(consultationBeans: List<HomeServerBean>) {
        // The list is cleared before the checks, so a call that fails them leaves the backing list
        // empty while the banner keeps its old pages.
        mAttorneyBoutiqueList.clear()
        if (consultationBeans != null && requireView().findViewById<MZBannerView>(R.id.home_banner) != null) {
            mAttorneyBoutiqueList.addAll(consultationBeans)
            // setPages receives a copy made by toList, so later changes to mAttorneyBoutiqueList
            // do not change the list the banner was given.
            requireView().findViewById<MZBannerView>(R.id.home_banner).setPages(mAttorneyBoutiqueList.toList()
            ) {
                // The lambda builds a new AttorneyBoutiqueAdapter each time the banner asks for a
                // view holder.
                AttorneyBoutiqueAdapter()
            }
            requireView().findViewById<MZBannerView>(R.id.home_banner).start()
        }
    }

    /**
     * Backing list for the banner, read by the banner click handler and refilled by
     * addHomeServerList.
     */
    var mAttorneyBoutiqueList: MutableList<HomeServerBean> = ArrayList()
    private val mHandler = Handler()

    private var online = 0

    /**
     * Sends a fixed appointment text to the returned user, and sendMessage opens the chat only
     * after the send succeeds.
     */
    override fun showLawsuitUserView(data: ChatUser) {
        val message = "你好，我需要预约处理《文书合同》方面的律师"
        val textMessage = TextMessage.obtain(message)
        sendMessage(textMessage, "" + data.uid, data.name)
    }

    /**
     * Type 3 users are shown under their plain name, and other types get the suffix "律师" added to
     * the name.
     */
    override fun showChatUserView(data: ChatUser) {
        if (data.uid == 0) { //代表该用户没有设置客服账号，则直接与律师聊天
            RongIM.getInstance().startPrivateChat(activity!!, "" + mAttorneyBean!!.uid, mAttorneyBean!!.real_name!! + "律师")
        } else {
            if (data.type == 3) {
                RongIM.getInstance().startPrivateChat(activity!!, "" + data.uid, data.name)
            } else {
                RongIM.getInstance().startPrivateChat(activity!!, "" + data.uid, data.name!! + "律师")
            }
        }
    }

    private var clickType = 1
    /**
     * These handlers are bound by ButterKnife in onCreateView. The wenshu, zhixun and guansi tiles
     * need USER_TYPE 1, and since the default is 0, a user with no stored type is also refused;
     * the lawsuit and case tiles run no check.
     */
    @OnClick(R.id.cl_home_guansi, R.id.cl_home_zhixun, R.id.cl_home_wenshu, R.id.cl_home_lawsuit, R.id.cl_home_case)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.cl_home_wenshu -> {
                if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
                    ToastUtils.showShort("律师不能进行此操作")
                    return
                }
                // Category "135" and its name match the values onSuccess passes to RadarActivity.
                presenter!!.loadAutoLawyer("135", "合同纠纷")
            }
            R.id.cl_home_zhixun -> {
                if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
                    ToastUtils.showShort("律师不能进行此操作")
                    return
                }
                clickType = 1
                startActivity(AutoMatchLawyerTypeActivity::class.java)
            }
            R.id.cl_home_guansi -> {
                if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
                    ToastUtils.showShort("律师不能进行此操作")
                    return
                }
                startActivity(Intent(context, NewCreateCaseActivity::class.java))
            }
            R.id.cl_home_lawsuit -> startActivity(Intent(context, LawsuitActivity::class.java))
            R.id.cl_home_case -> startActivity(Intent(context, CreateCaseActivity::class.java))
            else -> {
            }
        }
    }

    /**
     * Builds a private-conversation message to tragId. The chat screen opens only in onSuccess,
     * and attach and error callbacks do nothing.
     */
    fun sendMessage(myTextMessage: TextMessage, tragId: String, name: String?) {
        val message = Message.obtain(tragId, Conversation.ConversationType.PRIVATE, myTextMessage)
        RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {}
            override fun onSuccess(message: Message) {
                RongIM.getInstance().startPrivateChat(activity!!, tragId, name)
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {}
        })
    }

    /**
     * Pausing the banner here and restarting it in onResume limits auto-scrolling to while the
     * fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<MZBannerView>(R.id.home_banner).pause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MZBannerView>(R.id.home_banner).start()
    }

    /**
     * ButterKnife needs the view that BaseFragment inflates, so that view is asserted non-null
     * before binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        ButterKnife.bind(this, view!!)
        return view
    }

    /**
     * Unregisters the subscriber registered in initView so no more coupon events reach this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
