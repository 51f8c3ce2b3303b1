/*
 * Shows one lawyer's shop: its header details, a list of goods, and a paged feed of dynamic-state
 * posts. It also lets the user follow or unfollow the shop and open a chat. initView reads the
 * intent extras and asks the presenter for the first feed page and the shop details, and the
 * presenter answers through the view callbacks. When addPay receives the shop details, it requests
 * the goods list. The load-more listener, showListDynamicState and onFault share mNextRequestPage
 * and loadingMore, so a failed page request is rolled back, while the collect field decides what a
 * follow click sends and how onSuccess reacts.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.ButterKnife
import butterknife.OnClick
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.DynamicStateAdapter
import com.cytaren.app.lawyer.adapter.ShopDetailsAdapter
import com.cytaren.app.lawyer.bean.CollectBean
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.bean.ShopBean
import com.cytaren.app.lawyer.presenter.ShopDatailsPresenter
import com.cytaren.app.lawyer.view.v.ShopDetailsIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_shop_details.*
import org.greenrobot.eventbus.EventBus

class ShopDetailsActivity() : BaseActivity<ShopDetailsIView, ShopDatailsPresenter<ShopDetailsIView>>(), ShopDetailsIView,Parcelable {
    private var mDynamicStateAdapter: DynamicStateAdapter? = null
    private var mShopBean: ShopBean? = null
    private var mShopDetailsAdapter: ShopDetailsAdapter? = null
    private val goodsList: MutableList<Goods> = ArrayList()
    /**
     * 1-based number of the next feed page; the load-more listener raises it before each request
     * and onFault lowers it again if that request fails.
     */
    private var mNextRequestPage = 1
    /**
     * True only while a load-more request is pending, so onFault rolls back the page number for
     * that kind of request and no other.
     */
    private var loadingMore = false
    private val PAGE_SIZE = 10
    private var lawyer_id = 0
    private var shopId = 0
    private var uid: String? = null
    /**
     * Zero means the shop is not followed; otherwise it holds the id from the CollectBean returned
     * by a follow, or the value from the shop details.
     */
    private var collect = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    @OnClick(R.id.collect_img, R.id.shop_consult)
    fun onViewClicked(view: View) {
        when (view.getId()) {
            // mShopBean is only set in addPay, so a click before the shop details arrive is
            // ignored.
            R.id.collect_img -> if (mShopBean == null) return else if (collect == 0) {
                // With collect at 0 this sends action "1" with the shop owner's uid; the other
                // branch sends "2" and an empty third argument, and onSuccess flips the state from
                // the reply.
                presenter.loadUserCollect("1", "" + mShopBean!!.uid, "1")
            } else {
                presenter.loadUserCollect("2", mShopBean!!.uid.toString(), "")
            }
            R.id.shop_consult -> {
                UserActiveUtils.getInstant().addActiveBean(1502)
                // The chat request uses the lawyer_id from the intent rather than the shop
                // details, so it does not wait for addPay; chat titles use an empty shop title
                // while mShopBean is null.
                presenter.loadChatUser("" + lawyer_id, "")
            }
        }
    }

    /**
     * Type 1 opens a private chat. A uid of 0 starts a private chat with the shop's lawyer, titled
     * with the shop title. Only user_type 3 uses the returned name. Any other type opens a group chat,
     * and a nonzero need_create_group creates the group first.
     */
    override fun showChatUserView(data: ChatUser) {
        if (data.type == 1) {
            if (data.uid == 0) {
                RongIM.getInstance().startPrivateChat(this@ShopDetailsActivity, (mShopBean?.uid ?: 0).toString(), mShopBean?.title.orEmpty() + "律师")
            } else {
                if (data.user_type == 3) {
                    RongIM.getInstance().startPrivateChat(this@ShopDetailsActivity, data.uid.toString(), data.name)
                } else {
                    RongIM.getInstance().startPrivateChat(this@ShopDetailsActivity, data.uid.toString(), mShopBean?.title.orEmpty() + "律师")
                }
            }
        } else {
            if (data.need_create_group == 0) {
                RongIM.getInstance().startGroupChat(this@ShopDetailsActivity, data.group_id, mShopBean?.title.orEmpty() + "律师")
            } else {
                // Passes type 1; the group chat is opened from getAutoGroup's success callback
                // instead of here.
                getAutoGroup(data.lawyer_id.toString(), 1)
            }
        }
    }

    /**
     * Sends the stored user uid (0 if none), the lawyer id and the type to MessageModel, signed by
     * Parms. On success it opens a group chat with the returned group_id; on failure it only shows
     * a toast.
     */
    fun getAutoGroup(lawyer_id: String, type: Int) {
        val parms = Parms.getInstant()
        parms.put("user_uid", PreferencesUtil.getInt(Config.USER_UID, 0).toString())
        parms.put("lawyer_id", lawyer_id)
        parms.put("type", type.toString())
        MessageModel.getAutoGroup(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                ToastUtils.showShort(error)
            }

            override fun onSuccess(result: Any?) {
                val anyX = result as AnyX
                RongIM.getInstance().startGroupChat(this@ShopDetailsActivity, anyX.group_id, mShopBean?.title.orEmpty() + "律师")
            }
        }, null, false), parms.getMap(), parms.sign)
    }

    /**
     * Shared failure path for every presenter request. If a load-more was pending, the page
     * counter steps back, so the next scroll retries the same page: a failed request for page 3
     * leaves mNextRequestPage at 2, and the next onLoadMore asks for 3 again.
     */
    override fun onFault(error: String) {
        if (loadingMore) {
            mNextRequestPage -= 1
            loadingMore = false
        }
        hideProgress()
        ToastUtils.showLong(error)
    }

    override fun onSuccess(result: Any?) { //关注、取消关注
        // A collect of 0 means this reply answers a follow request, so the CollectBean id becomes
        // the new collect value. Otherwise it answers an unfollow, and collect resets to 0.
        if (collect == 0) {
            val data = result as CollectBean
            collect_img.setBackgroundResource(R.drawable.yiguanzhu_img)
            collect = data.id
        } else {
            collect_img.setBackgroundResource(R.drawable.guanzhu_img)
            collect = 0
        }
        // Tells EventBus subscribers to refresh user data after either change.
        EventBus.getDefault().post(MessageEvent("refreshUserData"))
    }

    override fun showListDynamicState(data: List<DynamicStateBean>) {
        loadingMore = false
        hideProgress()
        // Page 1 replaces the adapter contents; every later page is appended.
        if (mNextRequestPage == 1) {
            mDynamicStateAdapter!!.setNewData(data)
        } else {
            mDynamicStateAdapter!!.addData(data)
        }
        // A short page ends paging: with PAGE_SIZE 10, a reply of 7 items turns off further
        // loading, while a reply of exactly 10 leaves it on. This check must follow hideProgress,
        // which clears the no-more-data flag.
        if (data.size < PAGE_SIZE) {
            swipeLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun addGoods(goodsBean: GoodsBean) {
        // Replaces the whole goods list on each call; goods are not paged.
        mShopDetailsAdapter!!.setNewData(goodsBean.goods)
    }

    override fun addPay(data: ShopBean) {
        mShopBean = data
        collect = data.collect
        // The goods request is chained here because it needs the shop id from the details reply.
        presenter!!.loadGoodsList("" + data.id, "")
        ImageLoaderUtils.displayCircleImageView(this, shop_details_img, data.avatar!!)
        shop_name.setText(data.title)
        // Splits tags on the full-width comma and drops trailing empty pieces. "A，B，" gives two
        // tags and shows two tag views; an empty tabs_name gives none and leaves all three views
        // untouched. Tags beyond the third are not shown.
        val tags = data.tabs_name!!.split(Regex("，")).dropLastWhile { it.isEmpty() }.toTypedArray()
        when (tags.size) {
            0 -> {
            }
            1 -> {
                tv_shop_tab1.setVisibility(View.VISIBLE)
                tv_shop_tab1.setText(tags[0])
            }
            2 -> {
                tv_shop_tab1.setVisibility(View.VISIBLE)
                tv_shop_tab1.setText(tags[0])
                tv_shop_tab2.setVisibility(View.VISIBLE)
                tv_shop_tab2.setText(tags[1])
            }
            else -> {
                tv_shop_tab1.setVisibility(View.VISIBLE)
                tv_shop_tab1.setText(tags[0])
                tv_shop_tab2.setVisibility(View.VISIBLE)
                tv_shop_tab2.setText(tags[1])
                tv_shop_tab3.setVisibility(View.VISIBLE)
                tv_shop_tab3.setText(tags[2])
            }
        }
        tv_shop_city.setText(data.law_office)
        shop_details_announcement.setText(data.announcement)
        if (collect == 0) {
            collect_img.setBackgroundResource(R.drawable.dianpu_icon_guanzhu)
        } else {
            collect_img.setBackgroundResource(R.drawable.dianpu_icon_yiguanzhu)
        }
    }

    /**
     * Stops any running load-more animation and clears the no-more-data flag, so a caller that
     * wants the flag set must set it afterwards.
     */
    fun hideProgress() {
        //结束上拉加载
        if (swipeLayout != null) {
            swipeLayout.finishLoadMore()
            swipeLayout.setNoMoreData(false)
        }
    }

    override fun initView() {
        initImmersionBar()
        uid = intent.getStringExtra("UID")
        // Hides the follow button when the stored user UID, compared as a string, equals the
        // shop's UID from the intent.
        if (PreferencesUtil.getValue("UID", 0).toString() == uid) {
            collect_img.setVisibility(View.INVISIBLE)
        }
        // The first feed page is requested before the adapter below is created;
        // showListDynamicState fills it with the reply.
        presenter.loadListDynamicState(uid!!, "" + mNextRequestPage, "" + PAGE_SIZE)
        (rl_shop_dynamic.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
        swipeLayout.setEnableRefresh(false)
        rl_shop_dynamic.setLayoutManager(LinearLayoutManager(this))
        mDynamicStateAdapter = DynamicStateAdapter(R.layout.item_comment, ArrayList<DynamicStateBean>())
        rl_shop_dynamic.setAdapter(mDynamicStateAdapter)
        swipeLayout.setEnableRefresh(false)
        swipeLayout.setEnableRefresh(false)
        swipeLayout.setOnLoadMoreListener(mOnLoadMoreListener())
        swipeLayout.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        // Both extras default to 0 when absent; lawyer_id drives the shop-details and chat
        // requests.
        lawyer_id = intent.getIntExtra("lawyer_id", 0)
        shopId = intent.getIntExtra("shopId", 0)
        presenter.loadShopDetails("" + lawyer_id)
        rl_shop_service.setLayoutManager(LinearLayoutManager(this))
        mShopDetailsAdapter = ShopDetailsAdapter(R.layout.shop_details_goods_item, goodsList)
        rl_shop_service.setAdapter(mShopDetailsAdapter)
        // Every goods item opens LawyerDetailsActivity for the same lawyer and shop, after logging
        // activity 1500 and clearing Config.FROM_TYPE.
        mShopDetailsAdapter!!.setOnItemClickListener { adapter, view, i ->
            UserActiveUtils.getInstant().addActiveBean(1500)
            Config.FROM_TYPE = ""
            startActivity(Intent(this@ShopDetailsActivity, LawyerDetailsActivity::class.java).putExtra("id", lawyer_id).putExtra("shopId", shopId))
        }
    }

    override fun createPresenter(): ShopDatailsPresenter<ShopDetailsIView> = ShopDatailsPresenter()

    protected override fun getLayoutId(): Int {
        return R.layout.activity_shop_details
    }

    //初始化头部的界面
    protected fun initImmersionBar() {
        title_top_text.setText("店铺信息")
        // Back navigation logs activity 1501 before closing the screen.
        toolbar.setNavigationOnClickListener { UserActiveUtils.getInstant().addActiveBean(1501);finish() }
    }

    /**
     * 上拉加载更多动态
     */
    inner class mOnLoadMoreListener : OnLoadMoreListener {
        /**
         * Raises the page before requesting it, marking the request as a load-more so onFault can
         * undo the step.
         */
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            mNextRequestPage += 1
            loadingMore = true
            presenter.loadListDynamicState(uid!!, "" + mNextRequestPage, "" + PAGE_SIZE)
        }
    }

    /**
     * Restores only five fields, in the order writeToParcel writes them; views, adapters,
     * goodsList and mShopBean are not carried.
     */
    constructor(parcel: Parcel) : this() {
        lawyer_id = parcel.readInt()
        shopId = parcel.readInt()
        mNextRequestPage = parcel.readInt()
        uid = parcel.readString()
        collect = parcel.readInt()
    }

    /**
     * The write order must match the read order in the parcel constructor, or fields are restored
     * into the wrong variables.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lawyer_id)
        parcel.writeInt(shopId)
        parcel.writeInt(mNextRequestPage)
        parcel.writeString(uid)
        parcel.writeInt(collect)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable mechanism can find it and rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShopDetailsActivity> {
        override fun createFromParcel(parcel: Parcel): ShopDetailsActivity {
            return ShopDetailsActivity(parcel)
        }

        override fun newArray(size: Int): Array<ShopDetailsActivity?> {
            return arrayOfNulls(size)
        }
    }
}
