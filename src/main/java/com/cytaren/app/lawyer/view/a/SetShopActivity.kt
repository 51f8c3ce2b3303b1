/*
 * Lets a lawyer create a shop profile or edit an existing one: portrait image, law office, region,
 * up to three service tabs, announcement, representative cases and a recorded voice intro. Unless
 * the "from" extra is 1, initView asks the presenter for the current shop, and loadShopBeanSuccess
 * renders it through initData; while mShopBean is null or empty, the screen is in create mode.
 * Saving runs through submitData. If a new image was picked it is uploaded first, and showFile
 * then calls loadEditShop or loadShopAdd; otherwise loadEditShop is called directly. The
 * MediaPlayer and TimerUtils fields play the stored voice clip together, and stopPlaying tears
 * both down.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import butterknife.OnClick
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.bean.AddShopBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.bean.ShopBean
import com.cytaren.app.lawyer.presenter.SetShopPresenter
import com.cytaren.app.lawyer.view.v.SetShopIView
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.widget.AddressPickTask
import com.cytaren.app.widget.dialog.CommonDialogFragment
import com.cytaren.app.widget.dialog.DialogShopFragment
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_shop_set.*
import org.greenrobot.eventbus.EventBus

/**
 * Implements DialogShopFragment.CallBackValue so the tab picker dialog can report its choice
 * through SendMessageValue; the SetShopIView callbacks receive presenter results.
 */
class SetShopActivity : BaseActivity<SetShopIView, SetShopPresenter<SetShopIView>>(),
    DialogShopFragment.CallBackValue, SetShopIView {

    /**
     * Only the value 1 skips loading the existing shop; any other value, including a missing
     * extra, triggers the load.
     */
    var from = 0
    /**
     * Filled from the loaded shop or from the address picker as a stringified id; create mode
     * refuses to submit while either one is null.
     */
    private var cityId: String? = null
    private var provinceId: String? = null
    private var dialogShopFragment: DialogShopFragment? = null
    private var law_office: String? = null
    /**
     * Holds at most the one image picked last; a non-empty list makes submitData upload before
     * saving.
     */
    private val files: ArrayList<File> = ArrayList()
    /**
     * Comma-joined tab ids, rebuilt by each submitData call; submitTabs holds the tab names in the
     * same order.
     */
    private var tabs: String? = null
    private var submitTabs: String? = null
    private var announcement: String? = null
    private var example: String? = null
    /**
     * Parsed from the loaded shop's tabs_name and tabs strings to fill the three tab slots.
     */
    private var tabsName: Array<String>? = null
    private var tabsNameId: Array<String>? = null
    /**
     * The tab slot (1 to 3) the open picker dialog edits; SendMessageValue and pdCase2Again treat
     * any value other than 1 or 2 as slot 3.
     */
    private var tabsPosition = 0

    val requestImgCode = 100
    val requestTxCode = 101
    /**
     * Runs initImmersionBar first, because it hides the right-hand title text, which initData
     * shows again in edit mode.
     */
    override fun initView() {
        initImmersionBar()
        dialogShopFragment = DialogShopFragment()
        if (intent != null) {
            from = intent.getIntExtra("from", 0)
        }
        if (from != 1) {
            // The lawyer id is stored as a number and read with default 0; the result arrives
            // later through loadShopBeanSuccess.
            presenter.loadShopDetails(
                PreferencesUtil.getValue(
                    Config.LAWYER_ID,
                    0
                ).toString()
            )
        }
        // Returning "" discards the whole inserted chunk, and null keeps it. The match runs on the
        // entire source, so pasting "ab@c" drops all four characters, not just "@".
        val editFilter =
            InputFilter { source, start, end, dest, dstart, dend ->
                val p =
                    Pattern.compile(speChat)
                val ms = p.matcher(source.toString())
                if (ms.find()) {
                    ""
                } else if (source == " " || source.toString()
                        .contentEquals("\n")
                ) { //空格和换行 不上传
                    ""
                } else {
                    null //上传
                }
            }

        // mShopBean has not been assigned yet at this point unless the load has already returned,
        // so this first pass shows the create layout, and loadShopBeanSuccess re-renders with the
        // data.
        initData(mShopBean)
        // setFilters replaces any filters the field already had, so this one is the only filter on
        // the law office field.
        shop_set_law_office.setFilters(arrayOf(editFilter))
    }

    /**
     * A regex character class of ASCII and full-width punctuation; find() succeeds on any single
     * one of these characters.
     */
    val speChat =
        "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"

    private var mShopBean: ShopBean? = null
    /**
     * Renders either mode and remembers the bean, which submitData, isNoEdit, showFile and
     * onSuccess use to decide between editing and creating.
     */
    fun initData(shopBean: ShopBean?) {
        mShopBean = shopBean
        // The location and announcement fields cannot take focus, so a tap only reaches
        // onViewClicked, which opens the picker or the editor screen instead of the keyboard.
        shop_set_announcement_location.isCursorVisible = false
        shop_set_announcement_location.isFocusable = false
        shop_set_announcement_location.isFocusableInTouchMode = false
        shop_set_announcement.isCursorVisible = false
        shop_set_announcement.isFocusable = false
        shop_set_announcement.isFocusableInTouchMode = false

        // ObjectUtils.isNotEmpty is false for null, so the first initData(null) call always takes
        // the create branch.
        if (ObjectUtils.isNotEmpty(mShopBean)) {
            title_top_right_text.visibility = View.VISIBLE
            cl_lawyer_voice_create.visibility = View.VISIBLE
            // Status -1 disables the button as frozen; status 1 makes it close the shop; every
            // other value makes it open the shop, matching the branches in the submit click
            // handler.
            if (mShopBean!!.status == -1) {
                submit.text = "店铺已冻结"
                submit.isEnabled = false
                submit.setBackgroundResource(R.drawable.dianpushezhi_anniu1)
            } else if (mShopBean!!.status == 1) {
                submit.text = "关闭店铺"
                submit.setBackgroundResource(R.drawable.dianpushezhi_anniu1)
            } else {
                submit.text = "开启店铺"
                submit.setBackgroundResource(R.drawable.bg_consulting_btn)
            }

            shop_set_title.text = mShopBean!!.title
            shop_set_law_office.setText(mShopBean!!.law_office)
            // Moves the caret to the end of the loaded law office text.
            shop_set_law_office.setSelection(shop_set_law_office.text.length)
            shop_set_announcement.text = mShopBean!!.announcement
            shop_set_announcement_location.setText(
                String.format(
                    "%s-%s",
                    mShopBean!!.province_name,
                    mShopBean!!.city_name
                )
            )
            provinceId = mShopBean!!.province
            cityId = mShopBean!!.city
            // A single full-width comma anywhere selects that separator; otherwise ASCII commas
            // split. Trailing empty pieces are dropped, so "a,b," gives [a, b].
            tabsName = if (mShopBean!!.tabs_name!!.contains("，")) {
                mShopBean!!.tabs_name!!.split("，").dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            } else {
                mShopBean!!.tabs_name!!.split(",").dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            }
            // Ids are always split on ASCII commas, and each id pairs with the name at the same
            // index.
            tabsNameId = mShopBean!!.tabs!!.split(",").dropLastWhile { it.isEmpty() }
                .toTypedArray()

            try { //只有三个标签，不足三个时越界异常在此捕获
                // A slot's tag carries the id; submitData includes only slots whose tag is set, so
                // unfilled slots are left out of the submitted tabs.
                shop_set_tab1.text = tabsName!![0]
                shop_set_tab1.tag = tabsNameId!![0]
                shop_set_tab2.text = tabsName!![1]
                shop_set_tab2.tag = tabsNameId!![1]
                shop_set_tab3.text = tabsName!![2]
                shop_set_tab3.tag = tabsNameId!![2]

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Shows the stored avatar with corner radius 2; a newly picked image replaces it on
            // screen through the picker callback.
            ImageLoaderUtils.displayRounded(
                this@SetShopActivity,
                apply_img,
                mShopBean!!.avatar!!,
                2
            )
            toolbar.setNavigationOnClickListener {
                finish()
            }
            shop_set_daibiao.text = mShopBean!!.example
            title_top_right_text.text = "保存"
            title_top_right_text.visibility = View.VISIBLE
            // voice_duration is in seconds, as the timer below multiplies it by 1000; zero or
            // negative means no recording, so only the tip is shown.
            if (mShopBean!!.voice_duration <= 0) {
                tv_voice_tips.visibility = View.VISIBLE
                iv_voice_play_bt.visibility = View.GONE
                iv_voice_play_bg.visibility = View.GONE
                sk_voice_pross.visibility = View.GONE
                tv_voice_time.visibility = View.GONE
                iv_voice_again_bt.setImageResource(R.drawable.ic_voice_btn_yuyin)
            } else {
                // initData(null) hid the player: a recording shows it again in place of the tip.
                tv_voice_tips.visibility = View.GONE
                iv_voice_play_bt.visibility = View.VISIBLE
                iv_voice_play_bg.visibility = View.VISIBLE
                sk_voice_pross.visibility = View.VISIBLE
                tv_voice_time.visibility = View.VISIBLE
                // The seek bar counts whole seconds, matching the progress written in onTick.
                sk_voice_pross.max = mShopBean!!.voice_duration
                tv_voice_time.text = Utils.secRecordToTime(mShopBean!!.voice_duration)
            }
        } else {
            tv_voice_tips.visibility = View.VISIBLE
            iv_voice_play_bt.visibility = View.GONE
            iv_voice_play_bg.visibility = View.GONE
            sk_voice_pross.visibility = View.GONE
            tv_voice_time.visibility = View.GONE
            iv_voice_again_bt.setImageResource(R.drawable.ic_voice_btn_yuyin)
            // In create mode the title comes from the stored user name; it is read back in
            // submitData as the shop title.
            shop_set_title.text = PreferencesUtil.getValue("USERNAME", "").toString()
            // In create mode this button goes straight to submitData rather than changing the shop
            // status.
            submit.text = "下一步"
            title_top_right_text.visibility = View.GONE
            cl_lawyer_voice_create.visibility = View.GONE
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    @OnClick(
        R.id.title_top_right_text,
        R.id.iv_voice_play_bt,
        R.id.iv_voice_again_bt,
        R.id.toolbar,
        R.id.shop_set_title,
        R.id.shop_set_law_office,
        R.id.shop_set_announcement,
        R.id.shop_set_announcement_location,
        R.id.shop_set_tab1,
        R.id.shop_set_tab2,
        R.id.shop_set_tab3,
        R.id.submit,
        R.id.apply_img,
        R.id.shop_set_daibiao
    )

    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.apply_img -> {
                // Asks the picker for one image; the callback keeps only that file and previews it
                // at once.
                PictureUtils.showPictureSelect(
                    1,
                    ArrayList(),
                    object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                            // Takes the first result's real path; clearing the list first ensures
                            // only this image is uploaded.
                            val path: String? = result!![0].realPath
                            files.clear()
                            files.add(File(path))
                            ImageLoaderUtils.displayRounded(
                                this@SetShopActivity,
                                apply_img,
                                path!!,
                                2
                            )
                        }

                        override fun onCancel() {}
                    })
            }
            R.id.iv_voice_again_bt -> { //录音记录
                startActivity(LawyerRecordActivity::class.java)
            }
            R.id.iv_voice_play_bt -> { //播放
                // A tap during playback stops and releases the player; the next tap builds a new
                // one from scratch.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer!!.isPlaying) {
                        stopPlaying()
                        return
                    }
                }
                // Swaps the button for the animation before playback starts; the timer's onFinish
                // swaps them back.
                vpa_voice_play_anim.visibility = View.VISIBLE
                iv_voice_play_bt.visibility = View.GONE
                iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_pause)
                startPlayer()
            }
            R.id.shop_set_daibiao -> {
                // Passes the current text so the editor opens pre-filled; empty text is left out
                // of the bundle.
                val bundle1 = Bundle()
                if ((shop_set_daibiao.text.toString() != "")) {
                    bundle1.putString("shopSetAnnouncement", shop_set_daibiao.text.toString())
                }
                bundle1.putString("title", "代表案例")
                // The edited text returns to onActivityResult under requestTxCode.
                startActivity(ShopProclamationActivity::class.java, bundle1, requestTxCode)
            }
            R.id.shop_set_announcement -> {
                val bundle = Bundle()
                if ((shop_set_announcement.text.toString() != "")) {
                    bundle.putString("shopSetAnnouncement", shop_set_announcement.text.toString())
                }
                bundle.putString("title", "店铺公告")
                startActivity(ShopProclamationActivity::class.java, bundle, Config.requestCode)
            }
            R.id.shop_set_tab1 -> {
                // Set before the dialog opens so SendMessageValue knows which slot to fill.
                tabsPosition = 1
                // The same dialog instance is reused for all three slots, each time primed with
                // that slot's current text.
                dialogShopFragment!!.setData(
                    "擅长服务",
                    shop_set_tab1.getText().toString()
                )
                dialogShopFragment!!.show(
                    supportFragmentManager, DialogShopFragment::class.java
                        .name
                )
            }
            R.id.shop_set_tab2 -> {
                tabsPosition = 2
                dialogShopFragment!!.setData(
                    "擅长服务",
                    shop_set_tab2.getText().toString()
                )
                dialogShopFragment!!.show(
                    supportFragmentManager, DialogShopFragment::class.java
                        .name
                )
            }
            R.id.shop_set_tab3 -> {
                tabsPosition = 3
                dialogShopFragment!!.setData(
                    "擅长服务",
                    shop_set_tab3.getText().toString()
                )
                dialogShopFragment!!.show(
                    supportFragmentManager, DialogShopFragment::class.java
                        .name
                )
            }
            R.id.shop_set_announcement_location -> {
                // The county level is hidden; only province and city are picked.
                val task = AddressPickTask(this)
                task.setHideCounty(true)
                task.setCallback(object : AddressPickTask.Callback {
                    override fun onAddressInitFailed() {
                        ToastUtils.showShort("数据地址失败,请重试")
                    }

                    override fun onAddressPicked(
                        province: Province,
                        city: City,
                        county: County
                    ) {
                        shop_set_announcement_location.setText(
                            String.format(
                                "%s-%s",
                                province.getAreaName(),
                                city.getAreaName()
                            )
                        )
                        // Ids are kept as strings so isNoEdit can compare them with the bean's
                        // province and city.
                        provinceId = province.getId().toString()
                        cityId = city.getId().toString()
                    }
                })
                // Pre-selects the shop's saved region when one is loaded, otherwise a default
                // city.
                if (ObjectUtils.isNotEmpty(mShopBean)) {
                    task.execute(
                        mShopBean!!.province_name,
                        mShopBean!!.city_name
                    )
                } else {
                    task.execute("北京", "北京市")
                }
            }
            // Visible only in edit mode, so this saves an existing shop.
            R.id.title_top_right_text -> {
                submitData()
            }
            R.id.submit -> {
                // In edit mode the button toggles status: an open shop (status 1) asks for
                // confirmation before sending "0"; other statuses send "1" at once. In create mode
                // it submits the form.
                if (ObjectUtils.isNotEmpty(mShopBean)) {
                    if (mShopBean!!.status == 1) {
                        // 显示dialog
                        val commonDialog = CommonDialogFragment()
                        // Flushes pending fragment transactions so isAdded reflects the current
                        // state before the dialog is shown.
                        supportFragmentManager.executePendingTransactions()
                        if (!commonDialog.isAdded) {
                            commonDialog.show(
                                supportFragmentManager,
                                CommonDialogFragment::class.java.simpleName
                            )
                            // Texts and listener are set after show() is called.
                            commonDialog.setData(
                                "提示",
                                "确定关闭店铺吗？",
                                "确定",
                                "取消"
                            )
                            commonDialog.setOnDialogClickListener(object :
                                CommonDialogFragment.OnDialogClickListener {
                                override fun onOkClick() {
                                    presenter.loadShopStatus("0")
                                }

                                override fun onCancelClick() {
                                }
                            })
                        }
                        return
                    } else {
                        presenter.loadShopStatus("1")
                    }
                } else {
                    submitData()
                }

            }
        }
    }

    private var mMediaPlayer: MediaPlayer? = null
    /**
     * The first call creates the player, prepares voice_url asynchronously and starts playback,
     * timer and animation in onPrepared. A later call with a player still present, such as a
     * replay after completion, just restarts all three.
     */
    private fun startPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            try {
                mMediaPlayer!!.setDataSource(mShopBean!!.voice_url)
                mMediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer) {
                        mMediaPlayer!!.start()
                        playTimerUtils?.start()
                        vpa_voice_play_anim.start()
                    }
                })
                mMediaPlayer!!.setOnErrorListener { _, _, _ ->
                    stopPlaying()
                    true
                }
                // Returns at once; onPrepared runs later on the main looper, by which time the
                // completion listener and the timer below are in place.
                mMediaPlayer!!.prepareAsync()
            } catch (e: Exception) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
                vpa_voice_play_anim.visibility = View.GONE
                iv_voice_play_bt.visibility = View.VISIBLE
                iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                ToastUtils.showShort("语音播放失败")
                return
            }
            mMediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    // At completion isPlaying is normally false, so the player is usually kept,
                    // and the next tap takes the resume branch of startPlayer.
                    if (mMediaPlayer!!.isPlaying) {
                        stopPlaying()
                    }
                    playTimerUtils?.onFinish()
                }
            })
            // The timer runs for the whole clip in milliseconds and ticks once a second; for
            // example, a 10-second clip gives 10000 ms.
            playTimerUtils = TimerUtils.init(mShopBean!!.voice_duration * 1000L, 1000)
            playTimerUtils!!.setListener(object : TimerUtils.OnTimerListener {
                override fun onFinish() {
                    tv_voice_time.text = Utils.secRecordToTime(mShopBean!!.voice_duration)
                    vpa_voice_play_anim.stop()
                    vpa_voice_play_anim.visibility = View.GONE
                    iv_voice_play_bt.visibility = View.VISIBLE
                    iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                }

                override fun onTick(time: Long) {
                    // With voice_duration 10 and time 7400, progress is ceil(10 - 7.4) = 3, while
                    // the label shows (10000 - 7400) / 1000 = 2 seconds, because integer division
                    // rounds down.
                    sk_voice_pross.progress =
                        Math.ceil(mShopBean!!.voice_duration - time / 1000.0).toInt()
                    tv_voice_time.text = Utils.secRecordToTime(((mShopBean!!.voice_duration * 1000L - time) / 1000).toInt())
                }
            })
        } else {
            playTimerUtils?.start()
            vpa_voice_play_anim.start()
            mMediaPlayer!!.start()
        }
    }

    /**
     * Stops playback whenever the activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        stopPlaying()
    }

    private var playTimerUtils: TimerUtils? = null
    /**
     * Runs the timer's onFinish to reset the UI, then stops, resets and releases the player; it
     * does nothing when no player exists.
     */
    fun stopPlaying() {
        if (mMediaPlayer != null) {
            playTimerUtils?.onFinish()
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    /**
     * Copies the form into fields that isNoEdit and the later showFile call read, so these
     * assignments must happen before any upload starts.
     */
    private fun submitData() {
        title = shop_set_title.text.toString() + ""
        law_office = shop_set_law_office.text.toString() + ""
        if (TextUtils.isEmpty(law_office)) {
            ToastUtils.showShort("请填写任职律所")
            return
        }
        // Example: tab1 tag "3", tab2 without tag, tab3 tag "7" gives "3,7,", and the trailing
        // comma is cut below, leaving "3,7".
        tabs = ""
        submitTabs = ""
        if (shop_set_tab1.getTag() != null) {
            tabs = tabs.toString() + shop_set_tab1.tag + ","
            submitTabs = submitTabs.toString() + shop_set_tab1.text + ","
        }
        if (shop_set_tab2.getTag() != null) {
            tabs = tabs.toString() + shop_set_tab2.tag + ","
            submitTabs = submitTabs.toString() + shop_set_tab2.text + ","
        }
        if (shop_set_tab3.getTag() != null) {
            tabs = tabs.toString() + shop_set_tab3.tag + ","
            submitTabs = submitTabs.toString() + shop_set_tab3.text + ","
        }
        if (tabs != "") {
            tabs = tabs!!.substring(0, tabs!!.length - 1)
            submitTabs = submitTabs!!.substring(0, submitTabs!!.length - 1)
        }
        announcement = shop_set_announcement.text.toString() + ""
        example = shop_set_daibiao.text.toString() + ""
        // Create mode needs a picked image; edit mode can keep the existing avatar.
        if (files.size == 0 && mShopBean == null) {
            ToastUtils.showLong("请先选择形象照")
            return
        }
        // The region is required only in create mode, because edit mode already has the bean's
        // ids.
        if (mShopBean == null && (provinceId == null || cityId == null)) {
            ToastUtils.showLong("请选择所在地区")
            return
        }
        // The upload result comes back through showFile, which finishes the save.
        if (files.size > 0) {
            presenter.loadUpLoadFile("lawyer", "1", files)
        } else {
            // This point is reached only with a loaded shop, since create mode without an image
            // returned earlier, so isNoEdit can read mShopBean.
            if (isNoEdit()) {
                finish()
            } else {
                // The empty string is passed as the image argument because no new image was
                // picked.
                presenter.loadEditShop(
                    title!!,
                    law_office!!,
                    provinceId!!,
                    cityId!!,
                    tabs!!,
                    submitTabs!!,
                    announcement!!,
                    "",
                    example!!
                )
            }
        }
    }

    /**
     * True only when every submitted field equals the loaded shop's value; then saving just closes
     * the screen.
     */
    private fun isNoEdit(): Boolean {
        return title!! == mShopBean!!.title && law_office!! == mShopBean!!.law_office && provinceId!! == mShopBean!!.province && cityId!! == mShopBean!!.city && tabs!! == mShopBean!!.tabs && submitTabs!! == mShopBean!!.tabs_name && announcement!! == mShopBean!!.announcement && example!! == mShopBean!!.example
    }

    override fun loadShopBeanSuccess(shopBean: ShopBean?) {
        initData(shopBean)
    }

    private var title: String? = null
    /**
     * Receives the upload result and passes it as the image argument, editing when a shop is
     * loaded and adding one otherwise.
     */
    override fun showFile(data: String) {
        if (mShopBean != null) {
            presenter.loadEditShop(
                title!!,
                law_office!!,
                provinceId!!,
                cityId!!,
                tabs!!,
                submitTabs!!,
                announcement!!,
                data,
                example!!
            )
        } else {
            presenter.loadShopAdd(
                title!!,
                law_office!!,
                provinceId!!,
                cityId!!,
                tabs!!,
                submitTabs!!,
                announcement!!,
                data,
                example!!
            )
        }
    }

    override fun createPresenter(): SetShopPresenter<SetShopIView> {
        return SetShopPresenter<SetShopIView>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_set
    }

    /**
     * Also sets the screen title and hides the right-hand action, which initData re-shows only in
     * edit mode.
     */
    fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色
            .statusBarColor(R.color.white).autoDarkModeEnable(true, 0.2f).init()
        title_top_text.text = "店铺设置"
        title_top_right_text.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Config.requestCode is the request code of the announcement editor, and
        // requestTxCode is that of the representative-case editor.
        if (resultCode == Config.resultCode_OK && requestCode == Config.requestCode) {
            // An OK result is expected to carry the edited text in the "proclamation_text" extra.
            shop_set_announcement.setText(data!!.getStringExtra("proclamation_text"))
        }
        if (resultCode == Config.resultCode_OK && requestCode == requestTxCode) {
            shop_set_daibiao.setText(data!!.getStringExtra("proclamation_text"))
        }
    }

    /**
     * Fills the active slot with the picked name and its id string, unless another slot already
     * holds that id.
     */
    override fun SendMessageValue(strValue: CaseBean) {
        if (pdCase2Again(strValue.id.toString())) {
            ToastUtils.showLong("已有相同擅长类型")
        } else {
            if (tabsPosition == 1) {
                shop_set_tab1.text = strValue.name
                shop_set_tab1.tag = strValue.id.toString()
            } else if (tabsPosition == 2) {
                shop_set_tab2.text =
                    strValue.name
                shop_set_tab2.tag = strValue.id.toString()
            } else {
                shop_set_tab3.text =
                    strValue.name
                shop_set_tab3.tag = strValue.id.toString()
            }
        }
    }

    /**
     * Tags are set as strings, so the comparisons match equal ids, and an empty slot's null tag
     * never matches. Example: editing slot 2 while slot 1 has tag "5" and picking id 5 returns
     * true.
     */
    fun pdCase2Again(tag: String): Boolean {
        var pd: Boolean = false
        if (tabsPosition == 1) {
            pd = if ((tag == shop_set_tab2.tag || tag == shop_set_tab3.tag)) true else false
        } else if (tabsPosition == 2) {
            pd = if ((tag == shop_set_tab1.tag || tag == shop_set_tab3.tag)) true else false
        } else {
            pd = ((tag == shop_set_tab1.tag || tag == shop_set_tab2.tag))
        }
        return pd
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code 301 is matched with an empty branch; no other error code has any handling here.
     */
    override fun onOtherFault(error: Any?) {
        if (error is BaseResponse<*>) {
            when (error.code) {
                301 -> {}
            }
        }
    }

    /**
     * For an existing shop, reports success and posts "refreshAccountShop" so other screens
     * reload. For a new shop, data must be an AddShopBean: its shop_id is saved and the goods
     * release screen is opened. Both branches then set the shop flag and reach the finish call
     * below.
     */
    override fun onSuccess(data: Any?) {
        if (ObjectUtils.isNotEmpty(mShopBean)) {
            ToastUtils.showShort("修改成功")
            EventBus.getDefault().post(MessageEvent("refreshAccountShop"))
        } else {
            val addShopBean = data as AddShopBean
            PreferencesUtil.saveValue("SHOP_ID", addShopBean.shop_id)
            ToastUtils.showShort(addShopBean.msg)
            startActivity(
                Intent(this, ReleaseGoodsActivity::class.java)
            )
            finish()
        }
        Config.LAWYER_SHOP_ID = 1
        finish()
    }

    /**
     * Shows the presenter's error text as a long toast.
     */
    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }
}
