/*
 * Shows a chat's message history in a reversed RecyclerView and pages through it in two directions
 * from a starting point taken from the launching intent. Pull-to-refresh calls the presenter's
 * getUpDay; the answer arrives in getUpSuccess and is appended, so it shows at the top. Load-more
 * calls getDwonDay or getImDay with push true; the answer arrives in getNextSuccess or
 * getDaySuccess and is prepended, so it shows at the bottom. Each direction keeps its own page
 * number, index, item id and time key. The up time walks a de-duplicated key list toward its first
 * entry, and the down time walks toward the last entry. String flags record when a cursor reaches
 * the end of its list, and under the right conditions the matching gesture is then switched off.
 */
package com.cytaren.app.message.view.a

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.message.adapter.HistoryMessageAdapter
import com.cytaren.app.message.bean.HistoryMessageBean
import com.cytaren.app.message.bean.UpMessageBean
import com.cytaren.app.message.presenter.IMHistoryPresenter
import com.cytaren.app.message.view.f.VideoFrgment
import com.cytaren.app.message.view.v.ImHistoryView
import com.cytaren.app.utils.MediaManager
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 历史消息界面
 */
class HistoryMessageActivity : BaseActivity<ImHistoryView, IMHistoryPresenter<ImHistoryView>>(),
    ImHistoryView, OnLoadMoreListener, OnRefreshListener {


    /**
     * Created with null data in initView. Every presenter callback and click handler dereferences
     * it with !!, so initView must run before any of them.
     */
    private var mHistoryMessageAdapter: HistoryMessageAdapter? = null

    private val PAGE_SIZE = 30//每页要请求的数据数

    private var mUpPage = 1//向上拉后刷新界面时数据的页数

    private var mDownPage = 1//向下拉后刷新界面时数据的页数

    private var index = ""//向上请求加载的索引

    /**
     * Down-direction counterpart of index. getNextSuccess replaces it with the server's index when
     * a new key list arrives, and sets it to "-1" once the down side is exhausted.
     */
    private var downIndex = ""

    private var itemId = ""//向上请求加载id

    /**
     * Down-direction counterpart of itemId, taken from datas.item_id whenever a new down key list
     * is adopted.
     */
    private var downItemId = ""

    private var time = ""//向上请求加载的时间

    /**
     * Current down key. It moves forward through downMothList, and becomes "-1" once it is past
     * the last entry, which lets getNextSuccess adopt the next key list from the server.
     */
    private var downTime = ""

    private var from_uid: String? = null//发送者id

    private var target_uid: String? = null//接受者id

    private var from_avatar: String = ""//发送者头像

    private var to_avatar: String = ""//接受者头像

    private var content = ""//上下拉请求加载的数据

    /**
     * "1" means time has reached mothList[0]. A short page with empty content while this is "1"
     * turns refresh off in getUpSuccess.
     */
    private var isMark = "0"//用于控制向上拉状态，

    /**
     * "1" means downTime has reached the last entry of downMothList. It is passed to getDwonDay
     * and gates turning load-more off.
     */
    private var isMarkDown = "0"//用于控制向下拉状态

    /**
     * Set to true by getDaySuccess after a page of fewer than 20 items. onLoadMore then switches
     * from page-based getImDay calls to key-walking getDwonDay calls.
     */
    var isDown = false//切换向下拉或向上拉时用于告诉系统请求的状态

    /**
     * One instance is reused for every video tap, and showVideoFragment shows it only when it is
     * not already added.
     */
    private var videoFrgment = VideoFrgment()//视频窗

    override fun initView() {
        // from_uid and target_uid stay null when the extra is missing. The fields below call
        // toString on the result instead, so a missing extra becomes the text "null".
        from_uid = intent.getStringExtra("targetId")
        target_uid = intent.getStringExtra("aidId")
        index = intent.getStringExtra("index").toString()
        downIndex = index
        itemId = intent.getStringExtra("itemId").toString()
        downItemId = itemId
        time = intent.getStringExtra("msgTime").toString()
        downTime = time
        from_avatar = intent.getStringExtra("from_avatar").toString()

        to_avatar = intent.getStringExtra("to_avatar").toString()

        content = intent.getStringExtra("content").toString()
        //作为切割
        val list = content.split(",") as MutableList<String>
        // The LinkedHashSet drops repeated keys and keeps first-occurrence order, e.g. "a,b,b,c"
        // gives [a, b, c].
        val eList: LinkedHashSet<String> = LinkedHashSet()
        for (i in list) {
            eList.add(i)
        }
        for (n in eList) {
            mothList.add(n)
        }
        // Both names now point to the same list object. The two directions share one key list
        // until getUpSuccess or getNextSuccess assigns a new list to either field.
        downMothList = mothList
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TextView>(R.id.title_top_text).text = "历史记录"
        val layoutManager = LinearLayoutManager(this)
        // With reverseLayout, adapter position 0 is drawn at the bottom. addData(0, …) therefore
        // shows rows at the bottom, and appending shows rows at the top.
        layoutManager.reverseLayout = true
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        mHistoryMessageAdapter = HistoryMessageAdapter(null)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mHistoryMessageAdapter
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshHeader(MaterialHeader(this)) //刷新头部
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshFooter(
            ClassicsFooter(this).setSpinnerStyle(
                SpinnerStyle.Scale
            )
        ) //刷新尾部

        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnLoadMoreListener(this)
        setOnAdapterItemClick()

        // First request, page 1, push false. The result goes to the non-push branch of
        // getDaySuccess, which also advances the up cursor.
        presenter.getImDay(index, itemId, time, mUpPage.toString(), false)
        mHistoryMessageAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                //左边图片
                R.id.iv_left_img -> {
                    setSelectPictrue(position)
                }
                //右边图片
                R.id.iv_right_img -> {
                    setSelectPictrue(position)
                }
                //左边视频
                R.id.rl_left_vidio -> {
                    showVideoFragment(mHistoryMessageAdapter!!.data[position].src)
                }
                //右边视频
                R.id.rl_right_vidio -> {
                    showVideoFragment(mHistoryMessageAdapter!!.data[position].src)
                }
                //左边文件点击跳转
                R.id.tv_left_txtmessage -> {
                    if (mHistoryMessageAdapter!!.data[position].objectName == "RC:FileMsg") {
                        // File messages carry JSON content, and only its fileUrl value is passed
                        // on.
                        val url = JSON.parseObject(mHistoryMessageAdapter!!.data[position].content).getString("fileUrl")
                        // This reuses the activity's own intent, so DownFileActivity receives the
                        // extras this screen was opened with, plus url.
                        intent.putExtra("url", url)
                        intent.setClass(this, DownFileActivity::class.java)
                        startActivity(intent)
                    }
                }
                //右边文件点击跳转
                R.id.tv_right_txtmessage -> {
                    if (mHistoryMessageAdapter!!.data[position].objectName == "RC:FileMsg") {
                        val url = JSON.parseObject(mHistoryMessageAdapter!!.data[position].content).getString("fileUrl")
                        intent.putExtra("url", url)
                        intent.setClass(this, DownFileActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }


    /**
     * 控制区分上下拉的每次请求加载的数据间隔
     */
    var mothList: MutableList<String> = ArrayList()
    /**
     * Starts as the same object as mothList (see initView). It becomes a separate list only when
     * getNextSuccess assigns a new one.
     */
    var downMothList: MutableList<String> = ArrayList()


    /**
     * 视频窗跳转
     */
    var bundle = Bundle()
    private fun showVideoFragment(url: String) {
        MediaManager.pause()
        bundle.putString("url", url)
        videoFrgment.arguments = bundle
        // Flushes a show that may still be pending from an earlier quick tap, so that isAdded is
        // current and the dialog is not shown twice.
        supportFragmentManager.executePendingTransactions()
        if (!videoFrgment.isAdded) {
            videoFrgment.show(supportFragmentManager, VideoFrgment::class.java.simpleName)
        }
    }

    /**
     * 图片轮播跳转
     */
    val mediaList = ArrayList<LocalMedia>()
    private fun setSelectPictrue(position: Int) {
        MediaManager.pause()
        // The loop compares every path in the reversed copy with the clicked message's src and
        // keeps the last matching position; with no match the preview opens at 0. Example:
        // mediaList [A, B, C] and a tap on C gives previewList [C, B, A] and i = 0.
        val previewList = ArrayList(mediaList.reversed())
        var i = 0
        var k = 0
        for (j in mediaList) {
            if (previewList[k].path == mHistoryMessageAdapter!!.data[position].src) {
                i = k
            }
            k++
        }
        PictureUtils.openPreview(
            i,
            previewList
        )
    }

    /**
     * 设置状态栏颜色
     */
    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Annotation binding runs after super.onCreate.
        ButterKnife.bind(this) //绑定注解
    }

    override fun createPresenter(): IMHistoryPresenter<ImHistoryView> {
        return IMHistoryPresenter()
    }

    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }

    fun hideProgress() {
        // Both animations are finished because the callbacks do not track which gesture started
        // the request.
        if (findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) != null) {
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishRefresh()
        }
    }

    /**
     * Handles getImDay results. push false is the initial load and also steps the up key; push
     * true is a load-more page and touches only the down cursor. Both kinds update the down page
     * and key.
     */
    override fun getDaySuccess(datas: MutableList<HistoryMessageBean>, push: Boolean) {
        hideProgress()
        if (datas.isNotEmpty()) {
            for (bean in datas) {
                if (bean.objectName == "RC:ImgMsg") {
                    // Image URLs from push pages go to the front of mediaList, and all others go
                    // to the end.
                    if (push) mediaList.add(0, LocalMedia.generateHttpAsLocalMedia(bean.src))
                    else mediaList.add(LocalMedia.generateHttpAsLocalMedia(bean.src))
                }
                //如果链接的id为空 则不用区分人
                if (TextUtils.isEmpty(from_uid)) {
                    //并根据发送者和接受者区分头像
                    if (bean.fromUserId == PreferencesUtil.getValue(Config.USER_UID, 0).toString()) bean.avr =
                        from_avatar
                    else bean.avr = to_avatar
                } else {
                    //如果链接的id不为空 则区分发送消息者
                    if (bean.fromUserId == from_uid) bean.avr = from_avatar
                    else bean.avr = to_avatar
                }
            }
            if (push) {
                //倒序后添加到列表头部
                val list = datas
                // reverse works in place on the caller's list before it is handed to the adapter.
                list.reverse()
                mHistoryMessageAdapter!!.addData(0, list)
            } else {
                //如果接口返回的数据不为空  先对数据进行倒序拼接
                val list = datas
                list.reverse()
                //再将拼接好的数据使用头部刷新接口请求获得的数据 添加加入到对应的adapter中
                mHistoryMessageAdapter!!.addData(list)
                //如果历史记录的frgment中下拉请求条件满足 就初始化记录下次拉取的时间
                if (time == mothList[0]) {
                    time = "-1"
                    mUpPage = 1
                    isMark = "1"
                } else {
                    //在这里往设置下次拉取历史信息的时间
                    var index = 0
                    // Keeps the last position whose key equals time.
                    for ((i, j) in mothList.withIndex()) {
                        if (time == j) index = i
                    }
                    time = mothList[index - 1]
                    if (time == mothList[0]) isMark = "1"
                }
            }
        }

        // Fewer than 20 items counts as a short page. It sends onLoadMore to getDwonDay, resets
        // the page, and moves downTime one key toward the end, or to "-1" if it was already last.
        // A full page keeps getImDay paging with mDownPage + 1.
        if (datas.size < 20) {
            mDownPage = 1
            isDown = true
            // The condition is always true, so this step runs for push and non-push results alike.
            if (true || push) {
                if (downTime == downMothList[downMothList.size - 1]) downTime = "-1"
                else {
                    var index = 0
                    for ((i, j) in downMothList.withIndex()) {
                        if (downTime == j) index = i
                    }
                    downTime = downMothList[index + 1]
                    if (downTime == downMothList[downMothList.size - 1]) isMarkDown = "1"
                }
            }
        } else {
            isDown = false
            mDownPage++
        }
    }

    /**
     * Handles getDwonDay results. The batch is reversed and prepended so it shows at the bottom,
     * and its image URLs go to the front of mediaList.
     */
    override fun getNextSuccess(datas: UpMessageBean) {
        hideProgress()

        if (datas.list.isNotEmpty()) {
            val list = datas.list
            list.reverse()
            for (bean in list) {
                if (bean.objectName == "RC:ImgMsg") mediaList.add(
                    0,
                    LocalMedia.generateHttpAsLocalMedia(bean.src)
                )
                //并根据发送者和接受者区分头像
                if (bean.fromUserId == PreferencesUtil.getValue(
                        Config.USER_UID,
                        0
                    ).toString()
                ) bean.avr = from_avatar
                else bean.avr = to_avatar
            }
            mHistoryMessageAdapter!!.addData(0, list)
            // A short page with no further keys, while already at the last key, ends the down
            // side. downIndex becomes "-1", load-more is disabled, and the method returns before
            // any cursor bookkeeping.
            if (datas.list.size < 20 && datas.content.isEmpty() && isMarkDown == "1") downIndex =
                "-1"

            if (datas.list.size < 20 && datas.content.isEmpty() && isMarkDown == "1") {
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setEnableLoadMore(false)
                return
            }
        }
        // When the old keys are used up and the server sends a new list, the cursor adopts that
        // list and starts at its last entry, so the check below always sets isMarkDown to "1". The
        // next page is then requested at once, without waiting for a gesture.
        if (downTime == "-1" && datas.content.isNotEmpty()) {
            val list = datas.content.split(",") as MutableList<String>
            val eList: LinkedHashSet<String> = LinkedHashSet()
            for (i in list) {
                eList.add(i)
            }
            downMothList = eList.toMutableList()
            isMarkDown = "0"
            downTime = downMothList[downMothList.size - 1]
            downIndex = datas.index
            downItemId = datas.item_id
            if (downTime == downMothList[downMothList.size - 1]) isMarkDown = "1"
            presenter.getDwonDay(downIndex, downItemId, downTime, mDownPage.toString(), isMarkDown)
            return
        } else {
            // On a short page the page resets and downTime steps to the next key. If downTime is
            // already last, it stays put and isMarkDown becomes "1". If it is "-1", nothing more
            // is done.
            if (datas.list.size < 20) {
                mDownPage = 1
                if (downTime == "-1") return
                var index = 0
                for ((i, j) in downMothList.withIndex()) {
                    if (downTime == j) index = i
                }
                if (index == downMothList.size - 1) {
                    downTime = downMothList[index]
                    isMarkDown = "1"
                } else {
                    downTime = downMothList[index + 1];
                    isMarkDown = "0"
                }
            } else {
                mDownPage++
            }
            // A server key list replaces downMothList and moves downTime to its last entry.
            // Because duplicates were removed, the first entry equals the last only when the list
            // has a single entry, so only then is isMarkDown "1".
            if (datas.content.isNotEmpty()) {
                val list = datas.content.split(",") as MutableList<String>
                val eList: LinkedHashSet<String> = LinkedHashSet()
                for (i in list) {
                    eList.add(i)
                }
                downMothList = eList.toMutableList()
                downTime = downMothList[downMothList.size - 1]
                downItemId = datas.item_id
                downIndex = datas.index
                if (downTime == downMothList[0]) isMarkDown = "1"
                else isMarkDown = "0"
            }
        }
    }

    /**
     * Handles getUpDay results. The batch is appended so it shows at the top, and its image URLs
     * go to the end of mediaList.
     */
    override fun getUpSuccess(
        datas: UpMessageBean
    ) {
        hideProgress()
        if (datas.list.isNotEmpty()) {
            val list = datas.list
            for (bean in list) {
                if (bean.objectName == "RC:ImgMsg") mediaList.add(
                    LocalMedia.generateHttpAsLocalMedia(bean.src)
                )
                //并根据发送者和接受者区分头像
                if (bean.fromUserId == PreferencesUtil.getValue(
                        Config.USER_UID,
                        0
                    ).toString()
                ) bean.avr = from_avatar
                else bean.avr = to_avatar
            }

            mHistoryMessageAdapter!!.addData(datas.list)
            // A short page with no further keys, while already at the first key, ends the up side
            // by disabling pull-to-refresh.
            if (datas.list.size < 20 && datas.content.isEmpty() && isMark == "1") {
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setEnableRefresh(false)
                return
            }
        }
        // When the old up keys are used up and the server sends a new list, time starts at its
        // last entry and the next page is requested immediately with the current mUpPage.
        if (time == "-1" && datas.content.isNotEmpty()) {
            //作为切割
            val list = datas.content.split(",") as MutableList<String>
            val eList: LinkedHashSet<String> = LinkedHashSet()
            for (i in list) {
                eList.add(i)
            }
            mothList = eList.toMutableList()
            isMark = "0"
            time = mothList[mothList.size - 1]
            index = datas.index
            itemId = datas.item_id
            if (time == mothList[0]) isMark = "1"
            presenter.getUpDay(index, itemId, time, mUpPage.toString(), isMark)
        } else {
            // With no key left and no new list, there is nothing further to request.
            if (time == "-1" && datas.content.isEmpty()) return
            if (datas.list.size < 20) {
                mUpPage = 1
                var index = 0
                for ((i, j) in mothList.withIndex()) {
                    if (time == j) {
                        index = i
                    }
                }
                // index is also 0 when time is not found in mothList; time then snaps to
                // mothList[0] with isMark "1". Example: for [d1, d2, d3], time d3 and a short page
                // give time d2 with isMark "0".
                if (index == 0) {
                    time = mothList[0]
                    isMark = "1"
                } else {
                    time = mothList[index - 1]
                    if (time == mothList[0]) isMark = "1"
                    else isMark = "0"
                }
            } else {
                mUpPage++
            }
            // A new server list replaces mothList and moves time to its last entry, from which
            // later short pages walk toward the start.
            if (datas.content.isNotEmpty()) {
                //作为切割
                val list = datas.content.split(",") as MutableList<String>
                val eList: LinkedHashSet<String> = LinkedHashSet()
                for (i in list) {
                    eList.add(i)
                }
                mothList = eList.toMutableList()
                time = mothList[mothList.size - 1]
                itemId = datas.item_id
                index = datas.index
                if (time == mothList[0]) isMark = "1"
                else isMark = "0"
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Uses only the up cursor; the answer arrives in getUpSuccess.
        presenter.getUpDay(index, itemId, time, mUpPage.toString(), isMark)

    }

    //加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // isDown picks key-walking getDwonDay or plain paging through getImDay. Both calls use the
        // down cursor.
        if (isDown)
            presenter.getDwonDay(
                downIndex,
                downItemId,
                downTime,
                mDownPage.toString(), isMarkDown
            )
        else {
            // push true makes getDaySuccess prepend the page and leave the up cursor untouched.
            presenter.getImDay(
                downIndex,
                downItemId,
                downTime,
                mDownPage.toString(), true
            )
        }
    }

    private fun setOnAdapterItemClick() {

    }

    override fun getLayoutId(): Int {
        // initView looks up toolbar, title_top_text, recyclerView and swipe_refresh_widget by id,
        // so this layout must contain them.
        return R.layout.activity_fans
    }

    override fun onSuccess(result: Any?) {

    }

    override fun onPause() {
        super.onPause()
        // Pauses MediaManager playback when the screen leaves the foreground, as the image and
        // video taps also do.
        MediaManager.pause()
    }

    override fun onResume() {
        super.onResume()

    }
}
