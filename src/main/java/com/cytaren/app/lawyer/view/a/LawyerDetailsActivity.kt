/*
 * Shows one lawyer's detail page. The intent extras choose the lawyer, the shop, and the
 * preselected service type and duration, and initView asks the presenter for the profile, the
 * comments and the comment counts. Results come back through the LawyerIView callbacks.
 * addDetailsAttorney stores mAttorneyBean and then requests the shop's goods; addGoods files each
 * good under its type, picks the preselected entries and passes them to setGoods, which redraws
 * prices, service tags, the collect state and the two bottom buttons. typePosition and
 * durationPosition, together with the selective flags inside mGoods, form one shared selection
 * that the type grid, the duration grid and the purchase dialog all change in the same order. A
 * four-tab strip and the scroll view keep each other in step, and an optional voice introduction
 * plays through MediaPlayer with a TimerUtils countdown.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.ButterKnife
import butterknife.OnClick

import cn.qqtheme.framework.util.ConvertUtils

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GoodsDurationAdapter
import com.cytaren.app.lawyer.adapter.GoodsTypesAdapter
import com.cytaren.app.lawyer.adapter.ServerImageAdapter
import com.cytaren.app.lawyer.adapter.TipsAdpter
import com.cytaren.app.lawyer.adapter.TrendsAdapter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CollectBean
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.bean.GoodsBean.Types
import com.cytaren.app.lawyer.bean.TipsBean
import com.cytaren.app.lawyer.presenter.LawyerDetailsPresenter
import com.cytaren.app.lawyer.view.v.LawyerIView
import com.cytaren.app.taldevex.CommentAdapter
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.network.URLConstant
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.utils.aspectjx.SingleClick
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import com.cytaren.app.widget.dialog.BottomDialogExplainFragment
import com.cytaren.app.widget.dialog.BottomDialogFragment
import com.cytaren.app.widget.dialog.DialogMeetLawyerFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import io.rong.imkit.RongIM

import java.io.IOException

import kotlinx.android.synthetic.main.activity_lawyer_details.*

import org.greenrobot.eventbus.EventBus

/**
 * Each load goes out through presenter, and its result returns through one of the overridden view
 * callbacks below. The click and selection handlers depend on mAttorneyBean, mGoods and goods,
 * which only those callbacks set.
 */
class LawyerDetailsActivity : BaseActivity<LawyerIView, LawyerDetailsPresenter<LawyerIView>>(), LawyerIView {
    /**
     * Created in initGoodsDurationAdapter. The type-grid click, addGoods and the purchase dialog
     * callback all swap its data for the goods list of the selected type.
     */
    lateinit var mGoodsDurationAdapter: GoodsDurationAdapter
    /**
     * Counts down the voice length while audio plays and drives the elapsed-time label. A new one
     * is built for each start in startPlayer, and stopPlaying calls its onFinish.
     */
    private var playTimerUtils: TimerUtils? = null
    lateinit var mGoodsTypesAdapter: GoodsTypesAdapter
    /**
     * Null while no audio is loaded. startPlayer creates and prepares it, and stopPlaying releases
     * it and sets it back to null. A non-null value therefore means a player that is preparing,
     * playing or completed.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Taken from the tId and dId extras, 0 when absent. addGoods compares typeId with each type's
     * id and serveId with each good's d_id; 0 means no preselection.
     */
    private var typeId = 0
    private var serveId = 0
    /**
     * Index into the goods list of the selected type, not into durationsList. Every handler that
     * moves it first clears the selective flag at the old index.
     */
    var durationPosition = 0
    /**
     * Index into mGoods.types. Changing it always resets or sets durationPosition as well, so the
     * pair stays valid for the new type.
     */
    var typePosition = 0
    private var mAttorneyBean: AttorneyBean? = null
    /**
     * The good currently on screen, set only by setGoods. onViewClicked returns early while it is
     * null.
     */
    private var goods: Goods? = null
    private var mCommentAdapter: CommentAdapter? = null
    private var lawyer_id = 0
    private var shopId = 0
    /**
     * String form of goods.id. It is used as the target when a good is collected and when a chat
     * user is loaded.
     */
    private var goodsID: String? = null
    private var goodsType: Types? = null
    /**
     * These lists only seed the two adapters. Later data arrives through setNewData with lists
     * taken from the GoodsBean.
     */
    private val typeList: MutableList<Types?> = ArrayList()
    private val durationsList: MutableList<Goods?> = ArrayList()
    /**
     * Coupon countdown. It is cancelled before being replaced in setTimeString, in onResume when
     * no coupon is left, and in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Initial tab of the strip. It is never changed, so the strip always starts on the first tab.
     */
    private var mPosition = 0
    /**
     * Fixed at 1, so loadComment always asks for the first page of PAGE_SIZE entries. addComment
     * still shows at most five of them.
     */
    private val mNextRequestPage = 1
    private val PAGE_SIZE = 20
    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    private var assistant_uid = 0

    /**
     * Trends list adapter, created with no data. loadDynamics fills it or gives it an empty view.
     */
    private val mAdapter = TrendsAdapter(null)
    private var mservice_imgAdapter: ServerImageAdapter? = null
    var mGoods: GoodsBean? = null
    /**
     * 0 while the current good is not collected. Otherwise it holds the id of the collect record
     * returned by the server, which ll_like sends back to remove that record.
     */
    private var collect = 0
    /**
     * "0" while the lawyer is not followed, otherwise the id as a string. It selects the label of
     * tv_gz_shop and which loadCollect call the avatar click makes.
     */
    private var isColloct = "0"
    private var tipsAdapter: TipsAdpter? = null
    /**
     * Starts with the bundled tips.json entries. addDetailsAttorney replaces them when the profile
     * carries a shop_rule.
     */
    private val tipsData: MutableList<TipsBean> = ArrayList()
    /**
     * Forwarded unchanged, with is_ad and ad_key, to loadDetailsAttorney.
     */
    private var from_type: String? = null
    /**
     * Filled from real_name when the consult button is pressed. showChatUserView and getAutoGroup
     * use it, with the 律师 suffix, as the chat title.
     */
    private var chatLawyerName: String? = ""
    var ad_key: String? = ""


    var is_ad = 0
    override fun createPresenter(): LawyerDetailsPresenter<LawyerIView> {
        return LawyerDetailsPresenter()
    }

    /**
     * Reads the extras before anything else, because the load calls below use them. The adapters
     * are built before the loads are started, so every callback finds its adapter ready.
     */
    override fun initView() {
        // Created once here and reused by each service_guarantee click.
        mBottomDialogExplainFragment = BottomDialogExplainFragment()
        lawyer_id = intent.getIntExtra("id", 0)
        shopId = intent.getIntExtra("shopId", 0)
        typeId = intent.getIntExtra("tId", 0)
        serveId = intent.getIntExtra("dId", 0)
        from_type = intent.getStringExtra("from_type")
        assistant_uid = intent.getIntExtra("assistant_uid", 0)
        is_ad = intent.getIntExtra("is_ad", 0)
        ad_key = intent.getStringExtra("key_id")
        // The service image adapter starts empty; setGoods fills it with the images of the
        // selected good.
        mservice_imgAdapter = ServerImageAdapter(R.layout.item_server_image, ArrayList<Goods.Images>(), this@LawyerDetailsActivity)
        service_img.adapter = mservice_imgAdapter
        rv_trends.adapter = mAdapter
        toolbar.setNavigationOnClickListener { autoFinish() }
        swipeLayout.setRefreshFooter(ClassicsFooter(this@LawyerDetailsActivity).setSpinnerStyle(SpinnerStyle.Scale))
        initLawyerTitleTab()
        initGoodsTypesAdapter()
        initGoodsDurationAdapter()
        initCommentAdapter()
        // Ids go out as strings. A missing id extra still sends a request, with "0" as the id.
        presenter.loadDetailsAttorney(lawyer_id.toString() + "", from_type, is_ad, ad_key)
        presenter.loadComment(lawyer_id.toString() + "",
                mNextRequestPage.toString() + "", PAGE_SIZE.toString() + "", commentType.toString() + "")
        presenter.loadCommentTabs(lawyer_id.toString() + "")
        // The toolbar starts fully transparent; the scroll listener makes it opaque once the page
        // scrolls.
        toolbar.background.mutate().alpha = 0

        // Default tips come from the app's assets and are parsed with fastjson into TipsBean
        // items.
        val json = ConvertUtils.toString(assets.open("tips.json"))
        tipsData.addAll(JSON.parseArray(json,TipsBean::class.java))
        tipsAdapter = TipsAdpter(tipsData)
        rcv_tips.adapter = tipsAdapter!!
        tipsAdapter!!.setNewData(tipsData)
        // When no reception type is stored yet and USER_TYPE is 1, the chat user is loaded up
        // front. showChatUserView then only records data.type and opens no chat.
        if (PreferencesUtil.getInt(Config.RECEPTION_TYPE, 0) == 0 && PreferencesUtil.getInt(Config.USER_TYPE, 0) == 1) {
            presenter.loadChatUser(lawyer_id.toString() + "", "0", true)
        }
    }

    /**
     * The back key takes the same exit path as the toolbar arrow, so autoFinish runs either way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            autoFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The title order must match the when in onTabSelect and the tab ranges in the scroll
     * listener: lawyer, details, comments, trends.
     */
    private fun initLawyerTitleTab() {
        mTitles.add("律师")
        mTitles.add("详情")
        mTitles.add("评价")
        mTitles.add("动态")
        val mTabEntities: ArrayList<CustomTabEntity> = ArrayList()
        // Each tab entity carries only its title; both icons are 0.
        for (title in mTitles) {
            mTabEntities.add(TabEntity(title))
        }
        tl_lawyer_detail.setTabData(mTabEntities)
        tl_lawyer_detail.currentTab = mPosition
        tl_lawyer_detail.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> scrollByDistance(ll_lawyer_details_layout)
                    1 -> scrollByDistance(ll_lawyer_server_layout)
                    2 -> scrollByDistance(ll_lawyer_comment_layout)
                    3 -> scrollByDistance(ll_lawyer_recommend_layout)
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        // Fades the title bar in as the page scrolls. For example, with
        // ll_lawyer_server_layout.top at 800 and scrollY at 200, alpha is 0.25 and the title views
        // get 0.5.
        item_detail_container.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val f = Math.abs(scrollY).toFloat() / 1f
            val alpha = f / ll_lawyer_server_layout.top //除以分割线的top距离,理论上，这里应该被除的数应该是高度
            detail_toolbar.alpha = alpha * 2 //当alpha=0.5时候，，toolbar就完全显示了
            title_top_text.alpha = alpha * 2


            // Unlike the title views, the background does not fade. It becomes fully opaque at any
            // scroll above 0 and transparent again only at 0.
            if (alpha > 0) {
                toolbar.background.mutate().alpha = 255
            } else {
                toolbar.background.mutate().alpha = 0
            }
            // Highlights the section whose top minus 100 px the scroll has passed.
            // scrollByDistance uses the same 100 px, so a tab tap lands inside that tab's range.
            // For example, with the comment top at 1500 and the recommend top at 2400, any scrollY
            // from 1400 to 2299 selects tab 2.
            if (scrollY >= 0 && scrollY < ll_lawyer_server_layout.top - 100) {
                tl_lawyer_detail.currentTab = 0
            } else if (scrollY >= ll_lawyer_server_layout.top - 100 && scrollY < ll_lawyer_comment_layout.top - 100) {
                tl_lawyer_detail.currentTab = 1
            } else if (scrollY >= ll_lawyer_comment_layout.top - 100 && scrollY < ll_lawyer_recommend_layout.top - 100) {
                tl_lawyer_detail.currentTab = 2
            } else if (scrollY >= ll_lawyer_recommend_layout.top - 100) {
                tl_lawyer_detail.currentTab = 3
            }
        }
    }


    /**
     * Generic success callback; this page does nothing with it.
     */
    override fun onSuccess(result: Any?) {}
    /**
     * Result of following or unfollowing the lawyer. A CollectBean means the lawyer is now
     * followed and its id is kept; any other result marks the lawyer as not followed.
     */
    override fun onSuccessUserCollect(data: Any) {
        if (data is CollectBean) {
            isColloct = data.id.toString() + ""
        }else{
            isColloct = "0"
        }
        (findViewById<View>(R.id.tv_gz_shop) as TextView).text = if (isColloct == "0") "关注" else "已关注"

    }

    /**
     * With no trends, the whole trends section is hidden. The adapter still gets an empty view
     * carrying the "no trends" text.
     */
    override fun loadDynamics(data: List<DynamicStateBean>) {
        if (data.isEmpty()) {
            ll_lawyer_recommend_layout.visibility = View.GONE
            val view = layoutInflater.inflate(R.layout.empty_layout, null)
            val textView = view.findViewById<TextView>(R.id.tv_nodata_tips)
            textView.text = "该律师暂无动态"
            mAdapter.setEmptyView(view)
        } else {
            mAdapter.setNewData(data)
        }
    }

    /**
     * Change animations are switched off for the comment list. Pull-to-refresh and load-more are
     * both disabled, so the footer set in initView never triggers a load.
     */
    private fun initCommentAdapter() {
        (rv_comment.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        swipeLayout.setEnableRefresh(false)
        swipeLayout.setEnableLoadMore(false)
        rv_comment.layoutManager = LinearLayoutManager(this)
        mCommentAdapter = CommentAdapter(R.layout.item_comment,  ArrayList())
        rv_comment.adapter = mCommentAdapter
    }

    /**
     * Four-column grid of the durations belonging to the selected type.
     */
    private fun initGoodsDurationAdapter() {
        rv_duration.layoutManager = GridLayoutManager(this, 4)
        mGoodsDurationAdapter = GoodsDurationAdapter(R.layout.item_shop_service, durationsList)
        rv_duration.adapter = mGoodsDurationAdapter
        // Tapping the already selected cell does nothing. Otherwise the selective flag moves from
        // the old index to the new one inside mGoods, the list is reset so both cells redraw, and
        // setGoods shows the new good. The grid stays empty until addGoods has run, so mGoods is
        // set by the time a cell can be tapped.
        mGoodsDurationAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            if (durationPosition != position) {
                mGoods!!.types!![typePosition].goods!![durationPosition].selective = 0
                mGoods!!.types!![typePosition].goods!![position].selective = 1
                durationPosition = position
                mGoodsDurationAdapter.setNewData(mGoods!!.types!![typePosition].goods)
                setGoods(mGoods!!.types!![typePosition], mGoods!!.types!![typePosition].goods!![position])
            }
        }
    }

    /**
     * Four-column grid of service types. A tap switches the type and also resets the duration
     * selection to that type's first good.
     */
    private fun initGoodsTypesAdapter() {
        rv_type.layoutManager = GridLayoutManager(this, 4)
        mGoodsTypesAdapter = GoodsTypesAdapter(R.layout.item_shop_service, typeList)
        rv_type.adapter = mGoodsTypesAdapter
        mGoodsTypesAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            if (typePosition != position) {
                mGoods!!.types!![typePosition].selective = 0
                mGoods!!.types!![typePosition].goods!![durationPosition].selective = 0
                mGoods!!.types!![position].selective = 1
                mGoods!!.types!![position].goods!![0].selective = 1
                typePosition = position
                durationPosition = 0
                mGoodsTypesAdapter.setNewData(mGoods!!.types)
                mGoodsDurationAdapter.setNewData(mGoods!!.types!![position].goods)
                setGoods(mGoods!!.types!![position], mGoods!!.types!![position].goods!![0])
            }
        }
    }

    /**
     * When no reception type is stored, this only saves data.type, as in the preload from
     * initView. The first consult tap in that state opens nothing. For type 1, a private chat
     * opens with the lawyer's own uid when data.uid is 0, with the returned user under that user's
     * name when user_type is 3, and with the returned uid under the lawyer's name otherwise. Any
     * other type opens a group chat, creating the group first when need_create_group is not 0.
     */
    override fun showChatUserView(data: ChatUser) {
        if (PreferencesUtil.getInt(Config.RECEPTION_TYPE, 0) == 0) {
            PreferencesUtil.saveValue(Config.RECEPTION_TYPE, data.type)
        } else if (data.type == 1) {
            if (data.uid == 0) {
                RongIM.getInstance().startPrivateChat(this, mAttorneyBean!!.uid.toString() + "", chatLawyerName + "律师")
            } else if (data.user_type == 3){
                RongIM.getInstance().startPrivateChat(this, data.uid.toString() + "", data.name)
            }else {
                RongIM.getInstance().startPrivateChat(this, data.uid.toString() + "", chatLawyerName + "律师")
            }
        } else {
            if (data.need_create_group == 0) {
                RongIM.getInstance().startGroupChat(this, data.group_id, chatLawyerName + "律师")
            }else{
                getAutoGroup(data.lawyer_id.toString(),1)
            }

        }
    }
    /**
     * Puts the current user's uid from preferences, the lawyer id and the type into Parms.instant.
     * MessageModel receives its map and sign. A success opens the group chat, and a failure only
     * shows the error text.
     */
    fun getAutoGroup(lawyer_id: String, type: Int){
        val instant = Parms.instant
        instant.put("user_uid", PreferencesUtil.getInt(Config.USER_UID, 0).toString() + "")
        instant.put("lawyer_id",  lawyer_id + "")
        instant.put("type", type.toString() + "")
        MessageModel.getAutoGroup(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // The success payload is expected to be an AnyX that carries the group_id to open.
                var anyX=t as AnyX
                RongIM.getInstance().startGroupChat(this@LawyerDetailsActivity, anyX.group_id, chatLawyerName + "律师")
            }

            override fun onFault(error: String) {
                ToastUtils.showShort(error)
            }
        }, null, false),
                instant.getMap(), instant.sign)
    }

    /**
     * Result of collecting or uncollecting the current good. The goods reload runs addGoods again,
     * which keeps typePosition and durationPosition unless tId or dId extras were given. The
     * toggle then flips based on the previous collect value: 0 stores the new record id, and
     * anything else clears it.
     */
    override fun addUserCollect(data: Any) {
        presenter.loadGoods(shopId.toString() + "")
        if (data is CollectBean) {
            if (collect == 0) {
                iv_like.setImageResource(R.drawable.xiangqingye_ic_like_in)
                findViewById<TextView>(R.id.tv_like).text = "已收藏"
                collect = data.id
            } else {
                iv_like.setImageResource(R.drawable.xiangqingye_ic_like_no)
                findViewById<TextView>(R.id.tv_like).text = "收藏"
                collect = 0
            }
            // Tells other screens, through EventBus, that the user's data changed. This only
            // happens when the result was a CollectBean.
            EventBus.getDefault().post(MessageEvent("refreshUserData"))
        }
    }

    /**
     * Stores the profile first, because setGoods and the click handlers read it. Goods are then
     * requested for the profile's shop_id, not for the shopId extra.
     */
    override fun addDetailsAttorney(attorneyBean: AttorneyBean) {
        mAttorneyBean = attorneyBean
        presenter.loadGoods(attorneyBean.shop_id.toString() + "")
        // A non-empty shop_rule is a JSON array of tips that replaces the ones loaded from assets.
        if (attorneyBean.shop_rule !="") {
            tipsData.clear()
            tipsData.addAll(JSON.parseArray(attorneyBean.shop_rule,TipsBean::class.java))
            tipsAdapter!!.setNewData(tipsData)
        }
        title_top_text.text = attorneyBean.real_name + "律师"
        tv_ls_cardNumber.text="执业证号：" + attorneyBean.license_number
        // The profile's collect value starts the follow state that the avatar click toggles later.
        isColloct = attorneyBean.collect.toString() + ""
        tv_gz_shop.text = if (isColloct == "0") "关注" else "已关注"
        if (ObjectUtils.isNotEmpty(attorneyBean.avatar)) {
            attorneyBean.avatar?.let { ImageLoaderUtils.display(this@LawyerDetailsActivity, details_attorney_img, it) }
        }
        tv_ls_workname.text=attorneyBean.law_office
        // htmlNum may carry markup, so it is rendered through Html.fromHtml instead of being set
        // as plain text.
        tv_consult_number.text = Html.fromHtml("咨询人数：" + attorneyBean.htmlNum)
        tv_lawyer_year.text = String.format("执业%s年", attorneyBean.work_experience.toString())
        // region is shown first, and an education value overwrites it below. Without education,
        // the whole background block is hidden.
        tv_lawyer_xueli.text = attorneyBean.region
        tv_ls_goodAt.text = "擅长：" + attorneyBean.tabs
        ImageLoaderUtils.displayCircleImageView(this@LawyerDetailsActivity, iv_ls_logo, attorneyBean.avatar!!)
        if (!TextUtils.isEmpty(attorneyBean.position)) {
            introduction.text = attorneyBean.position
        } else {
            introduction.text = "执业律师"
        }
        tv_lawyer_name.text = attorneyBean.real_name
        tv_lawyer_type.text = attorneyBean.qualification
        tv_lawyer_zhizi_type.text = attorneyBean.qualification
        if (!TextUtils.isEmpty(attorneyBean.education)) {
            tv_lawyer_xueli.text = attorneyBean.education
        } else {
            cl_lawyer_beij.visibility = View.GONE
        }
        // superior 0 gets the grey level badge and icon; any other value gets the coloured ones.
        if (attorneyBean.superior == 0) {
            iv_lawyer_level_num.setBackgroundResource(R.drawable.bg_lawyer_vip_level_off)
            iv_lawyer_level_vip.setImageResource(R.drawable.ic_lawyer_vip_off)
            iv_lawyer_level_num.setTextColor(Color.parseColor("#999999"))
        } else {
            iv_lawyer_level_num.setTextColor(Color.parseColor("#D34436"))
            iv_lawyer_level_num.setBackgroundResource(R.drawable.bg_lawyer_vip_level_on)
            iv_lawyer_level_vip.setImageResource(R.drawable.ic_lawyer_vip_on)
        }
        iv_lawyer_level_num.text = String.format("LV%d", attorneyBean.rand)
        // A voice length of 0 or less hides the voice block. Otherwise the length is formatted as
        // a time label.
        if (attorneyBean.voice_duration <= 0) {
            cl_lawyer_voice_info.visibility = View.GONE
        } else {
            tv_voice_time.text = Utils.secRecordToTime(attorneyBean.voice_duration)
            cl_lawyer_voice_info.visibility = View.VISIBLE
        }
        // Autoplay needs autoplay == 1 and a voice_url that differs from URLConstant.HOST_IMG.
        // stopPlaying runs first, so startPlayer always builds a fresh player from this profile's
        // URL.
        if (attorneyBean.autoplay == 1 && !attorneyBean.voice_url.equals(URLConstant.HOST_IMG)) {
            stopPlaying()
            vpa_voice_play_anim.visibility = View.VISIBLE
            iv_voice_play_bt.visibility = View.GONE
            iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_pause)
            startPlayer()
        }
        // Trends are loaded by the lawyer's uid; loadDynamics receives them.
        presenter.getShopTrends(attorneyBean.uid.toString() + "")
    }

    /**
     * Fills both bottom buttons for the current goodsType and goods, so both must be set first, as
     * setGoods does. Types 1 and 2 show an in-person meeting on the left, and differ only in the
     * right label. Types 3 and 4 show the reference price and order it on click. Any other type
     * turns the left button off.
     */
    private fun setButtonText() {
        when (goodsType!!.id) {
            1 -> {
                if (mAttorneyBean!!.meetGoodsId != 0 && mAttorneyBean!!.meetGoodsPrice.isNotEmpty() && !(mAttorneyBean!!.meetGoodsPrice.toDouble() <= 0)) {
                    btn_meet_lawyer.setBackgroundResource(R.drawable.shape_rangle_black_bg)
                    tv_meet_money.setTextColor(Color.parseColor("#333333"))
                    tv_meet_name.setTextColor(Color.parseColor("#333333"))

                    tv_meet_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(mAttorneyBean!!.meetGoodsPrice))
                } else {
                    btn_meet_lawyer.setBackgroundResource(R.drawable.circular_rim_f999)
                    tv_meet_money.setTextColor(Color.parseColor("#999999"))
                    tv_meet_name.setTextColor(Color.parseColor("#999999"))

                    tv_meet_money.text = "暂未开通"
                }
                // The listener is replaced on every setGoods, and it checks the same condition
                // again when tapped. A true result from isSingleClick counts as a repeat within
                // 1000 ms and is ignored, the same as in onViewClicked.
                btn_meet_lawyer.setOnClickListener {
                    if (!SingleClickUtils.isSingleClick("btn_meet_lawyer", 1000)) {
                        if (mAttorneyBean!!.meetGoodsId != 0 && mAttorneyBean!!.meetGoodsPrice.isNotEmpty() && !(mAttorneyBean!!.meetGoodsPrice.toDouble() <= 0)) {
                            // The dialog gets the whole profile, which carries the meeting good
                            // and its price.
                            val dialogMeetLawyer = DialogMeetLawyerFragment(this)
                            dialogMeetLawyer.lawyerBean = mAttorneyBean!!
                            dialogMeetLawyer.show(supportFragmentManager, "meet")
                        } else {
                            ToastUtils.showShort("该律师暂不支持线下约见")
                        }
                    }
                }
                tv_buy_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(goods!!.price))
                tv_meet_name.text = "见面咨询"
                tv_buy_name.text = "在线咨询"
            }
            2 -> {
                if (mAttorneyBean!!.meetGoodsId != 0 && mAttorneyBean!!.meetGoodsPrice.isNotEmpty() && !(mAttorneyBean!!.meetGoodsPrice.toDouble() <= 0)) {
                    btn_meet_lawyer.setBackgroundResource(R.drawable.shape_rangle_black_bg)
                    tv_meet_money.setTextColor(Color.parseColor("#333333"))
                    tv_meet_name.setTextColor(Color.parseColor("#333333"))

                    tv_meet_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(mAttorneyBean!!.meetGoodsPrice))
                } else {
                    btn_meet_lawyer.setBackgroundResource(R.drawable.circular_rim_f999)
                    tv_meet_money.setTextColor(Color.parseColor("#999999"))
                    tv_meet_name.setTextColor(Color.parseColor("#999999"))

                    tv_meet_money.text = "暂未开通"
                }
                btn_meet_lawyer.setOnClickListener {
                    if (!SingleClickUtils.isSingleClick("btn_meet_lawyer", 1000)) {
                        if (mAttorneyBean!!.meetGoodsId != 0 && mAttorneyBean!!.meetGoodsPrice.isNotEmpty() && !(mAttorneyBean!!.meetGoodsPrice.toDouble() <= 0)) {
                            val dialogMeetLawyer = DialogMeetLawyerFragment(this)
                            dialogMeetLawyer.lawyerBean = mAttorneyBean!!
                            dialogMeetLawyer.show(supportFragmentManager, "meet")
                        } else {
                            ToastUtils.showShort("该律师暂不支持线下约见")
                        }
                    }
                }
                tv_buy_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(goods!!.price))
                tv_meet_name.text = "见面咨询"
                tv_buy_name.text = "电话咨询"
            }
            3 -> {
                btn_meet_lawyer.setOnClickListener {
                    // The click reads goods when it happens, so it orders whichever good is
                    // current at that moment, at its ref_price, with assistant_uid attached.
                    presenter.loadRefOrderAdd(goods!!.id.toString(), "1", assistant_uid.toString() + "", goods!!.ref_price)
                }
                btn_meet_lawyer.setBackgroundResource(R.drawable.shape_rangle_black_bg)
                tv_meet_money.setTextColor(Color.parseColor("#333333"))
                tv_meet_name.setTextColor(Color.parseColor("#333333"))

                tv_meet_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(goods!!.ref_price))
                tv_buy_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(goods!!.price))
                tv_meet_name.text = "律所价格"
                tv_buy_name.text = "平台专享价"
            }
            4 -> {
                btn_meet_lawyer.setOnClickListener {
                    presenter.loadRefOrderAdd(goods!!.id.toString(), "1", assistant_uid.toString() + "", goods!!.ref_price)
                }
                btn_meet_lawyer.setBackgroundResource(R.drawable.shape_rangle_black_bg)
                tv_meet_money.setTextColor(Color.parseColor("#333333"))
                tv_meet_name.setTextColor(Color.parseColor("#333333"))

                tv_meet_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(goods!!.ref_price))
                tv_buy_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(goods!!.price))
                tv_meet_name.text = "律所价格"
                tv_buy_name.text = "平台专享价"
            }
            else -> {
                // The listener is removed, so the left button does nothing for other types.
                btn_meet_lawyer.setOnClickListener(null)
                tv_meet_money.text = "暂未开通"
                btn_meet_lawyer.setBackgroundColor(Color.parseColor("#999999"))
                tv_buy_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(goods!!.price))
                tv_meet_name.text = "见面咨询"
                tv_buy_name.text = "立即购买"
            }
        }

        // The dialog starts from the current typePosition and durationPosition. onGoodsSelect moves both
        // position fields and the selective flags to the type and duration it returns.
        details_buy.setOnClickListener {
            // Records an activity entry before the purchase dialog opens.
            if (!SingleClickUtils.isSingleClick("details_buy", 1000)) {
                UserActiveUtils.instant.addActiveBean(502)
                val dialog = BottomDialogFragment()
                dialog.initData(mGoods!!, mAttorneyBean!!, typePosition, durationPosition, assistant_uid.toString() + "" + "")
                dialog.onSelectListener = object: BottomDialogFragment.onGoodsSelectListener{
                    override fun onGoodsSelect(t: Int, d: Int) {
                        val data = mGoods!!.types!![t]
                        // A null type at index t leaves the selection untouched.
                        if (data == null) {
                            return
                        }
                        mGoods!!.types!![typePosition].selective = 0
                        mGoods!!.types!![typePosition].goods!![durationPosition].selective = 0
                        data.selective = 1
                        data.goods!![d].selective = 1
                        typePosition = t
                        durationPosition = d
                        mGoodsTypesAdapter.setNewData(mGoods!!.types)
                        mGoodsDurationAdapter.setNewData(data.goods)
                        setGoods(data,data.goods!![d])
                    }

                }
                dialog.show(supportFragmentManager, BottomDialogFragment::class.java.simpleName)
            }
        }
    }

    /**
     * Opens PayActivity for the new order and stores the chat context in Config before starting
     * it. For three specific attorney ids, LVSHI_ID is set instead of the pay_from extra; every
     * other attorney gets pay_from "fromDetails".
     */
    override fun onAddMeetOrderSuccess(data: AddOrderBean) {
        val order_id = data.order_id
        val intent = Intent(this, PayActivity::class.java)
        intent.putExtra("order_id", order_id)
        intent.putExtra("order_type", "SO")
        Config.details_Order_Id = mAttorneyBean!!.id
        if (mAttorneyBean!!.id == 6332) {
            Config.LVSHI_ID = mAttorneyBean!!.id
        } else if (mAttorneyBean!!.id == 6204) {
            Config.LVSHI_ID = mAttorneyBean!!.id
        } else if (mAttorneyBean!!.id == 5148) {
            Config.LVSHI_ID = mAttorneyBean!!.id
        } else {
            intent.putExtra("pay_from", "fromDetails")
        }
        // These Config values must be written before startActivity, since they are the only place
        // the chat context is kept.
        Config.chat_Uid = mAttorneyBean!!.uid
        Config.chat_Name = mAttorneyBean!!.real_name
        Config.CHAT_LAWYER_ID = mAttorneyBean!!.id.toString() + ""
        Config.chat_Order_Id = order_id
        Config.chat_Order_Type = "SO"
        startActivity(intent)
    }

    /**
     * Does nothing when the bean or its types are empty, so the grids stay empty. Otherwise it
     * files the flat goods list under each type by t_id. For example, types [1, 3] with goods
     * t_ids [1, 3, 1] give type 1 goods 0 and 2, and type 3 good 1. A good whose t_id matches no
     * type is dropped.
     */
    override fun addGoods(goods: GoodsBean) {
        if (ObjectUtils.isNotEmpty(goods) && ObjectUtils.isNotEmpty(goods.types)) {
            for (i in goods.types!!.indices) {
                val durations: MutableList<Goods> = ArrayList()
                for (j in goods.goods!!.indices) {
                    if (goods.types!![i].id == goods.goods!![j].t_id) {
                        durations.add(goods.goods!![j])
                    }
                }
                goods.types!![i].goods = durations
            }
            // The last type matching typeId wins. With no match, typePosition keeps its previous
            // value, which is 0 on the first load.
            if (typeId != 0) {
                for (i in goods.types!!.indices) {
                    if (goods.types!![i].id == typeId) {
                        typePosition = i
                    }
                }
            }
            // The duration index j is counted inside the type chosen above, and the last match
            // wins.
            if (serveId != 0) {
                for (j in goods.types!![typePosition].goods!!.indices) {
                    if (goods.types!![typePosition].goods!![j].d_id == serveId) {
                        durationPosition = j
                    }
                }
            }
            // The flags are set on the fresh bean, and mGoods is assigned only at the end. No grid
            // click can run on the main thread in between.
            goods.types!![typePosition].selective = 1
            mGoodsTypesAdapter.setNewData(goods.types)
            goods.types!![typePosition].goods!![durationPosition].selective = 1
            mGoodsDurationAdapter.setNewData(goods.types!![typePosition].goods)
            setGoods(goods.types!![typePosition], goods.types!![typePosition].goods!![durationPosition])
            mGoods = goods
        }
    }

    /**
     * Shows only the first five comments of the page. For example, 12 results show items 0 to 4.
     * subList is a view backed by the received list.
     */
    override fun addComment(list: MutableList<CommentBean>) {
        if (list.size > 5) {
            mCommentAdapter!!.setNewData(list.subList(0, 5))
        } else {
            mCommentAdapter!!.setNewData(list)
        }
        onWindowFocusChanged(false)
    }

    /**
     * countSum is converted to Int. A total of 0 or less hides the comment section; the heading is
     * set either way.
     */
    override fun showCommentTabs(data: CommentTabsBean) {
        if (data.countSum.toInt() <= 0) {
            ll_lawyer_comment_layout.visibility = View.GONE
        } else {
            ll_lawyer_comment_layout.visibility = View.VISIBLE
        }
        mark_comment.text = String.format("服务评价(%s)", data.countSum)
    }

    /**
     * The one place that changes the displayed good. Both fields are set before setButtonText,
     * which reads them. It also records a visit for every good shown, including a reselection.
     */
    fun setGoods(goodsType: Types?, goods: Goods?) {
        this.goods = goods
        this.goodsType = goodsType
        setButtonText()
        tv_lawyer_title.text = goods!!.title
        price.text = UIHelper.checkPointNoPrice(goods.price!!)
        val lyPrice = String.format("律所价格:¥%s", UIHelper.checkPointNoPrice(goods.ref_price!!))
        val spannableString = SpannableString(lyPrice)
        // The strike starts at index 5, just after the five-character "律所价格:" prefix, so only the
        // ¥ amount is struck. For example, "律所价格:¥300" strikes characters 5 to 8.
        spannableString.setSpan(StrikethroughSpan(), 5, lyPrice.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ref_price.text = spannableString
        // cash_deposit is split on "·" and trailing empty parts are dropped. For example, "A·B·"
        // gives ["A", "B"] and shows two tags. An empty string gives no parts and changes nothing,
        // and more than three parts match no branch. This method only ever makes the tags visible.
        val str = goods.cash_deposit!!.split("·".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        when (str.size) {
            1 -> {
                details_attorney_service.visibility = View.VISIBLE
                details_attorney_service.text = str[0]
            }
            2 -> {
                details_attorney_service.visibility = View.VISIBLE
                details_attorney_service1.visibility = View.VISIBLE
                details_attorney_service.text = str[0]
                details_attorney_service1.text = str[1]
            }
            3 -> {
                details_attorney_service.visibility = View.VISIBLE
                details_attorney_service1.visibility = View.VISIBLE
                details_attorney_service2.visibility = View.VISIBLE
                details_attorney_service.text = str[0]
                details_attorney_service1.text = str[1]
                details_attorney_service2.text = str[2]
            }
        }
        goodsID = goods.id.toString() + ""
        initCollect(goods.collect)
        // The memo is indented with two full-width spaces.
        tv_lawyer_server_content.text = String.format("　　%s", goods.memo)
        mservice_imgAdapter!!.setNewData(goods.images)
        presenter.addVisit(shopId.toString() + "", goods.id.toString() + "")
    }

    /**
     * Sets the like icon and label from the server's collect value and stores it, so the next
     * ll_like tap knows which way to toggle.
     */
    private fun initCollect(collect: Int) {
        if (collect == 0) {

            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.xiangqingye_ic_like_no)
            findViewById<TextView>(R.id.tv_like).text = "收藏"
        } else {
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.xiangqingye_ic_like_in)
            findViewById<TextView>(R.id.tv_like).text = "已收藏"
        }
        this.collect = collect
    }

    /**
     * mNextRequestPage is fixed at 1, so only finishRefresh is reached.
     */
    fun hideProgress() {
        if (swipeLayout != null) {
            if (mNextRequestPage == 1) {
                swipeLayout.finishRefresh()
            } else {
                swipeLayout.finishLoadMore()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lawyer_details
    }
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        details_shop.setOnClickListener { onViewClicked(it) }   // the given LawyerDetailsActivity_ViewBinding wires only its ten views
    }

    /**
     * Shows the coupon again on each resume. Its remaining times value, in seconds, is turned into
     * milliseconds; for example, 90 becomes a 90000 ms countdown. With no coupon left, the block
     * is hidden and any running countdown is dropped.
     */
    override fun onResume() {
        super.onResume()
        if (Config.coupons != null && Config.coupons!!.times > 0) {
            coupons.visibility = View.VISIBLE
            lawyer_tv_coupons_money.text = Config.coupons!!.value
            setTimeString(lawyer_tv_coupons_time, Config.coupons!!.times * 1000)
        } else {
            coupons.visibility = View.GONE
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            countDownTimer = null
        }
    }

    /**
     * Any earlier countdown is cancelled first, so only one timer updates the label. The label
     * shows the remaining whole seconds through Utils.secRecordToTime, and the coupon block hides
     * when the countdown ends.
     */
    fun setTimeString(text: TextView, initTime: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(initTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                text.text = Utils.secRecordToTime((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                coupons.visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }

    /**
     * Two guards come first: a repeat tap on the same view within 1000 ms, and a page whose
     * profile or current good has not arrived yet.
     */
    @SingleClick
    @OnClick(R.id.ll_like, R.id.details_attorney_img, R.id.service_guarantee, R.id.ll_ls_papers, R.id.ll_ls_honour, R.id.tv_look_lawyer_comment, R.id.bt_look_lawyer_comment, R.id.iv_voice_play_bt, R.id.details_consult,R.id.cl_lawyer_zizhi)
    fun onViewClicked(view: View) {
        if (SingleClickUtils.isSingleClick(view.id, 1000)) {
            return
        }
        if (mAttorneyBean == null || goods == null) {
            return
        }
        when (view.id) {
            // The avatar toggles following the lawyer: action "1" when not followed, "2"
            // otherwise, both keyed by the lawyer's uid. onSuccessUserCollect receives the result.
            R.id.details_attorney_img -> {
                //头像
                val user_uid = mAttorneyBean!!.uid
                if (isColloct == "0") {
                    presenter.loadCollect("1", "1", user_uid.toString() + "")
                } else {
                    presenter.loadCollect("2", "", user_uid.toString() + "")
                }
            }
            // Reuses the activity's own intent. It keeps every original extra, gains these, and
            // setClass points it at LawyerCardActivity.
            R.id.ll_ls_papers -> {
                intent.setClass(this, LawyerCardActivity::class.java)
                intent.putExtra("lawyer_id", lawyer_id.toString() + "")
                intent.putExtra("from", "1")
                startActivity(intent)
            }
            R.id.ll_ls_honour -> {
                intent.setClass(this, LawyerCardActivity::class.java)
                intent.putExtra("lawyer_id", lawyer_id.toString() + "")
                intent.putExtra("from", "2")
                startActivity(intent)
            }
            // Both comment links open the full comment list with a fresh intent that carries only
            // the lawyer id.
            R.id.tv_look_lawyer_comment, R.id.bt_look_lawyer_comment -> {
                val intent = Intent(this, LawyerCommentDetailsActivity::class.java)
                intent.putExtra("id", lawyer_id)
                startActivity(intent)
            }
            R.id.cl_lawyer_zizhi -> {
                val intent = Intent(this, LawyerCardActivity::class.java)
                intent.putExtra("lawyer_id", lawyer_id.toString())
                startActivity(intent)
            }
            // details_shop is not in the @OnClick list; it reaches this branch through the
            // listener set in onCreate.
            R.id.details_shop -> startActivity(Intent(this, ShopDetailsActivity::class.java).putExtra("lawyer_id", lawyer_id).putExtra("shopId", mAttorneyBean!!.shop_id).putExtra("UID", mAttorneyBean!!.uid.toString()))
            // Stores the display name before the chat-user load, because showChatUserView uses it
            // when the result arrives.
            R.id.details_consult -> {
                chatLawyerName = mAttorneyBean!!.real_name!!
                presenter.loadChatUser(lawyer_id.toString() + "", goodsID!!)
            }
            // Pausing also calls stopPlaying, which releases the player. The next tap therefore
            // builds a new player in startPlayer and plays from the start. The resume branch of
            // startPlayer is reached only while a player still exists, such as after playback
            // completes.
            R.id.iv_voice_play_bt -> if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.pause()
                stopPlaying()
                vpa_voice_play_anim.visibility = View.GONE
                vpa_voice_play_anim.stop()
                iv_voice_play_bt.visibility = View.VISIBLE
                iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
            } else {
                vpa_voice_play_anim.visibility = View.VISIBLE
                iv_voice_play_bt.visibility = View.GONE
                iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_pause)
                startPlayer()
                UserActiveUtils.instant.addActiveBean(562)
            }
            // Opens the reusable explain dialog with the lawyer's cash value and the current good.
            R.id.service_guarantee -> {
                mBottomDialogExplainFragment!!.initData(mAttorneyBean!!.cash!!, goods!!)
                mBottomDialogExplainFragment!!.show(supportFragmentManager, BottomDialogExplainFragment::class.java.simpleName)
            }
            // Collects the current good by goodsID when collect is 0. Otherwise it removes the
            // stored collect record by its id.
            R.id.ll_like -> if (collect == 0) {
                presenter.loadUserCollect("1", "2", goodsID!!)
            } else {
                presenter.loadUserCollect("2", "", collect.toString() + "")
            }
        }
    }

    /**
     * Seconds left in the current playback. Each timer tick updates it, and each finish resets it
     * to the full voice_duration. The resume branch of startPlayer starts its timer from this
     * value.
     */
    private var outCenterTime = 0
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val contentlocation = IntArray(2)
        ll_lawyer_comment_layout.getLocationOnScreen(contentlocation)
        ll_lawyer_server_layout.getLocationOnScreen(contentlocation)
        val detailslocation = IntArray(2)
        ll_lawyer_details_layout.getLocationOnScreen(detailslocation)
        val containerlocation = IntArray(2)
        item_detail_container.getLocationOnScreen(containerlocation)
    }

    /**
     * Stops 100 px above the section, matching the scroll listener's ranges. For example, a
     * comment top at 1500 scrolls to 1400, which the listener maps to tab 2.
     */
    fun scrollByDistance(view: View) {
        item_detail_container.scrollTo(0, view.top - 100)
    }

    /**
     * With no player, it builds one from voice_url and prepares it asynchronously. Playback and
     * the timer start only in onPrepared, so the timer never runs ahead of the audio.
     */
    private fun startPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            try {
                mMediaPlayer!!.setDataSource(mAttorneyBean!!.voice_url)
                mMediaPlayer!!.setOnPreparedListener { mp: MediaPlayer? ->
                    mMediaPlayer!!.start()
                    if (playTimerUtils != null) {
                        playTimerUtils!!.start()
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                mMediaPlayer!!.setOnErrorListener { _, _, _ ->
                    stopPlaying()
                    true
                }
                mMediaPlayer!!.prepareAsync()
            } catch (e: Exception) {
                stopPlaying()
                vpa_voice_play_anim.stop()
                vpa_voice_play_anim.visibility = View.GONE
                iv_voice_play_bt.visibility = View.VISIBLE
                iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                return
            }
            mMediaPlayer!!.setOnCompletionListener { mediaPlayer: MediaPlayer? ->
                if (mMediaPlayer!!.isPlaying) {
                    stopPlaying()
                }
                if (playTimerUtils != null) {
                    playTimerUtils!!.onFinish()
                }
            }
            // The timer spans the whole voice length. For example, 45 s gives 45000 ms, and a tick
            // with 30000 ms left shows 15 s elapsed.
            playTimerUtils = TimerUtils.init(mAttorneyBean!!.voice_duration * 1000.toLong(), 1000)
            playTimerUtils!!.setListener(object  : TimerUtils.OnTimerListener {
                override fun onFinish() {
                    outCenterTime = mAttorneyBean!!.voice_duration
                    vpa_voice_play_anim.stop()
                    vpa_voice_play_anim.visibility = View.GONE
                    iv_voice_play_bt.visibility = View.VISIBLE
                    iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                }

                override fun onTick(millisUntilFinished: Long) {
                    outCenterTime = (millisUntilFinished / 1000.toDouble()).toInt()
                    tv_voice_time.text = Utils.secRecordToTime(((mAttorneyBean!!.voice_duration * 1000.toLong() - millisUntilFinished) / 1000.toDouble()).toInt())
                }
            })
            vpa_voice_play_anim.start()
        } else {
            vpa_voice_play_anim.start()
            if (playTimerUtils != null) {
                playTimerUtils!!.cancel()
            }
            playTimerUtils = TimerUtils.init(outCenterTime * 1000.toLong(), 1000)
            playTimerUtils!!.setListener(object : TimerUtils.OnTimerListener {
                override fun onFinish() {
                    outCenterTime = mAttorneyBean!!.voice_duration
                    vpa_voice_play_anim.stop()
                    vpa_voice_play_anim.visibility = View.GONE
                    iv_voice_play_bt.visibility = View.VISIBLE
                    iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                }
                override fun onTick(millisUntilFinished: Long) {
                    outCenterTime = (millisUntilFinished / 1000.toDouble()).toInt()
                    tv_voice_time.text = Utils.secRecordToTime(((mAttorneyBean!!.voice_duration * 1000.toLong() - millisUntilFinished) / 1000.toDouble()).toInt())
                }
            })
            playTimerUtils!!.start()
            mMediaPlayer!!.start()
        }
    }

    /**
     * Leaving the page releases the player, so no audio keeps playing in the background.
     */
    override fun onStop() {
        super.onStop()
        stopPlaying()
    }

    /**
     * Cancels the coupon countdown so its callbacks no longer touch this page's views.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * If no auto event id is pending or the profile never loaded, the page only sets AUTO_EVENT_ID
     * to 14. Otherwise it asks the presenter to call autoNoPaySendMessage for this attorney. Both
     * paths then finish the activity.
     */
    fun autoFinish() {
        if (Config.AUTO_EVENT_ID == -1 || mAttorneyBean == null) {
            Config.AUTO_EVENT_ID = 14
        } else {
            presenter.autoNoPaySendMessage(mAttorneyBean!!.id.toString() + "")
        }
        finish()
    }

    /**
     * Does nothing when no player exists, so onStop and addDetailsAttorney can call it at any
     * time. Otherwise it finishes the timer, then stops, resets and releases the player and clears
     * the reference.
     */
    fun stopPlaying() {
        if (mMediaPlayer != null) {
            if (playTimerUtils != null) {
                playTimerUtils!!.onFinish()
            }
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    /**
     * Load failures reported through the view are ignored on this page.
     */
    override fun onFault(error: String) {

    }

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {}
    }

    /**
     * A tab entry for the title strip that supplies only a title; both icon ids are 0.
     */
    inner class TabEntity(private val title: String) : CustomTabEntity {
        override fun getTabTitle(): String {
            return title
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }

    /**
     * Set in initView and reused for every service_guarantee tap.
     */
    private var mBottomDialogExplainFragment: BottomDialogExplainFragment? = null

    companion object {
        /**
         * Sent as the type argument of the first-page loadComment call.
         */
        private const val commentType = 0
    }
}
