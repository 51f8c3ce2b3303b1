/*
 * Shows one answer to a question: the question header, the answer body and images, like and follow
 * state, and the first page of comments. It also lets the user step to neighbouring answers.
 * initView reads the ids from the intent and asks the presenter for the answer. Every presenter
 * result arrives in onSuccess, which picks its handling by the result's runtime type. An
 * AnswersInfoBean fills questionBean and answersBean; initAnswersData then requests comments,
 * which come back as a list for onLoadAnswersComment. Most click handlers do nothing until
 * questionBean is set by the first successful load.
 */
package com.cytaren.app.question.view.a

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.DragEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.question.adapter.QACommentAdapter
import com.cytaren.app.question.adapter.QAItemImgAdapter
import com.cytaren.app.question.bean.AnswersBean
import com.cytaren.app.question.bean.AnswersInfoBean
import com.cytaren.app.question.bean.Info
import com.cytaren.app.question.bean.QAAnswersCommentPBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.d.EditAnswersDialog
import com.cytaren.app.question.view.d.QACommentDialog
import com.cytaren.app.question.view.d.QAShareDialogFragment
import com.cytaren.app.question.view.w.ThemeTextViewUtil
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.LogUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.utils.aspectjx.SingleClickUtils

import kotlinx.android.synthetic.main.activity_qa_answers_info.*

import me.jessyan.autosize.utils.ScreenUtils

import org.greenrobot.eventbus.EventBus

/**
 * One presenter serves all requests. The activity is its view, so every result and error comes
 * back through onSuccess, onFault and onOtherFault.
 */
class QAAnswersInfoActivity : BaseActivity<BaseIView, QAPresenter<BaseIView>>(), BaseIView {
    /**
     * Index 0 is compared against widths and index 1 against heights when clamping the dragged
     * button, so it holds the screen width and height in pixels.
     */
    private var mScreenSize: IntArray? = null
    /**
     * Pending margins for the draggable next button. They are updated while the drag moves and
     * applied only when the drag ends.
     */
    private var mDragX = 0
    private var mDragY = 0

    override fun onOtherFault(any: Any?) {
        super.onOtherFault(any)
    }

    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    /**
     * pageIndex is never changed in this class, so each comment request asks for page 1 with 5
     * items.
     */
    private val pageSize = 5
    private var pageIndex = 1
    private var questionBean: Info? = null
    private var answersBean: AnswersBean? = null
    private var q_id = ""
    private var a_id = ""
    /**
     * Created with an empty list. Its data is replaced wholesale by setNewData in
     * onLoadAnswersComment, and item positions index into that data for like requests.
     */
    private var mAnswersAdapter = QACommentAdapter(R.layout.item_answers_comment_layout, ArrayList<QAAnswersCommentPBean>())
    private var mContext: Activity? = null
    /**
     * Arms the load-more gesture: the first pull-up only sets this flag, and the next pull-up
     * actually loads the following answer.
     */
    private var isScorll = false
    /**
     * Tells onSuccess that the load came from forward navigation, so it should adjust the header
     * and scroll to the top. Nothing in this class sets it back to false.
     */
    private var isNext = false
    override fun initView() {
        mContext = this
        mScreenSize = ScreenUtils.getScreenSize(this)
        initImmersionBar()
        // Kotlin's toString on a null String gives the text "null", so a missing extra becomes
        // that id instead of throwing.
        q_id = intent.getStringExtra("ACTIVITY_BIND_KEY_0").toString()
        a_id = intent.getStringExtra("ACTIVITY_BIND_KEY_1").toString()
        presenter.loadAnswersInfo(a_id)
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(true)
        // Pull-to-refresh navigates backward: it loads the answer whose id is last_id, and only
        // when that id is above zero. Otherwise it ends the refresh and shows a toast.
        swipeLayout.setOnRefreshListener {
            if (answersBean != null && answersBean!!.last_id.toInt() > 0) {
                presenter.loadAnswersInfo(answersBean!!.last_id)
            } else {
                swipeLayout.finishRefresh()
                ToastUtils.toast("没有更新的回答了，去看看其他问题吧")
            }
        }
        // Example: the first pull-up sets isScorll true and finishes at once. The second pull-up,
        // if next_id is above zero, loads that answer and clears the flag again.
        swipeLayout.setOnLoadMoreListener {
            if (!isScorll) {
                isScorll = true
                swipeLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // The isScorll check is always true here, because the early return above handles the
            // false case.
            if (answersBean != null && answersBean!!.next_id.toInt() > 0 && isScorll) {
                isNext = true
                isScorll = false
                presenter.loadAnswersInfo(answersBean!!.next_id)
            } else {
                swipeLayout.finishLoadMore()
                ToastUtils.toast("没有更多的回答了，去看看其他问题吧")
            }

        }
        rc_qa_answers_comment_list.adapter = mAnswersAdapter
        ll_question_yaoqing.setOnClickListener {
            // Like the other guarded clicks, this proceeds only once the question has loaded and
            // isSingleClick returns false for its key within the 1000 ms window.
            if (questionBean != null && !SingleClickUtils.isSingleClick("tv_qa_about", 1000L)) {
                UserActiveUtils.getInstant().addActiveBean(6700)
                startActivity4Value(QAInviteActivity::class.java, q_id)
            }
        }
        ll_question_edit.setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6701)
            showEditAnswers()
        }
        // Tapping anywhere on a comment row opens the full comment dialog rather than acting on
        // that single comment.
        mAnswersAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            UserActiveUtils.getInstant().addActiveBean(6705)
            showComment()
        }
        // A child view click in a row sends a like for that row's comment id. The reply comes back
        // through onSuccess.
        mAnswersAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            presenter.sendAnswersLikeComment(mAnswersAdapter.data[position].id)
        }
        ImageLoaderUtils.displayCircleImageView(this, iv_user_head, PreferencesUtil.getString(Config.USER_AVATAR, ""))
        tv_user_think_talk.setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6715)
            showComment()
        }
        tv_see_all_comment.setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6714)
            showComment()
        }
        tv_all_answers_num.setOnClickListener {
            startActivity4Value(QAInfoActivity::class.java, q_id)
        }
        iv_answers_next.setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6713)
            if (answersBean != null && answersBean!!.next_id.toInt() > 0) {
                isNext = true
                presenter.loadAnswersInfo(answersBean!!.next_id)
            } else {
                ToastUtils.toast("没有更多的回答了，去看看其他问题吧")
            }
        }
        ll_share_answers.setOnClickListener {
            if (questionBean != null && !SingleClickUtils.isSingleClick("ll_share_answers", 1000L)) {
                UserActiveUtils.getInstant().addActiveBean(6703)
                val dialog = QAShareDialogFragment()
                dialog.setData(a_id, 4)
                dialog.show(supportFragmentManager, "1")
            }

        }
        // A long press starts a global drag that uses the button itself as the shadow and as local
        // state. The drop is handled by the layout's drag listener below.
        iv_answers_next.setOnLongClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                iv_answers_next.startDragAndDrop(null, View.DragShadowBuilder(iv_answers_next), it, View.DRAG_FLAG_GLOBAL)
            } else {
                iv_answers_next.startDrag(null,
                        View.DragShadowBuilder(iv_answers_next), it, View.DRAG_FLAG_GLOBAL);
                false
            }
        }
        // Always returns true, so the layout keeps receiving every drag event, including
        // ACTION_DRAG_ENDED.
        cl_layout.setOnDragListener(View.OnDragListener { v, event ->
            when (event.action) {
                // Clamps the button so it stays on screen and centres it under the finger. Example
                // with width 1080 and button width 120: x 1050 exceeds 960, giving 960. x 40 is
                // below 60, giving 0. x 500 gives 440.
                DragEvent.ACTION_DRAG_LOCATION -> {
                    if (event.x > mScreenSize!![0] - iv_answers_next.width) {
                        mDragX = mScreenSize!![0] - iv_answers_next.width;
                    } else if (event.x < iv_answers_next.width / 2) {
                        mDragX = 0;
                    } else {
                        mDragX = event.x.toInt() - iv_answers_next.width / 2;
                    }
                    // The same clamping applies vertically, using the screen height and the button
                    // height.
                    if (event.y > mScreenSize!![1] - iv_answers_next.height) {
                        mDragY = mScreenSize!![1] - iv_answers_next.height;
                    } else if (event.y < iv_answers_next.height / 2) {
                        mDragY = 0;
                    } else {
                        mDragY = event.y.toInt() - iv_answers_next.height / 2;
                    }
                }
                // The real button is hidden while only its shadow moves, and shown again when the
                // drag ends.
                DragEvent.ACTION_DRAG_STARTED -> {
                    iv_answers_next.visibility = View.INVISIBLE
                }
                // New constraint params pin the button to the parent's start and top edges. The
                // last clamped margins place it where the finger was released.
                DragEvent.ACTION_DRAG_ENDED -> {
                    val layoutParams =  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.topMargin = mDragY;
                    layoutParams.marginStart = mDragX;
                    iv_answers_next.setLayoutParams(layoutParams)
                    iv_answers_next.invalidate()
                    iv_answers_next.visibility = View.VISIBLE
                }
            }
            true
        })
        // After 2 seconds the label's text and drawable padding are cleared, leaving only its
        // icon.
        tv_answers_next.postDelayed({
            runOnUiThread(Runnable {
                tv_answers_next.text = ""
                tv_answers_next.compoundDrawablePadding = 0
            })
        },2000)
        // At the very top the page title shows. Once the scroll passes the top of the answer
        // block, the question title and the right-hand action show instead. Between those two
        // points the bar keeps whatever state it had.
        nsv_qa_info.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY <= 0) {
                title_top_text.visibility = View.VISIBLE
                title_top_right_text.visibility = View.GONE
                tv_question_title_top_text.visibility = View.GONE
            } else if (scrollY > ll_answers_info.top) {
                title_top_text.visibility = View.GONE
                tv_question_title_top_text.visibility = View.VISIBLE
                title_top_right_text.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Needs questionBean, but passes answersBean to the dialog together with this activity.
     */
    private fun showComment() {
        if (questionBean != null && !SingleClickUtils.isSingleClick("", 1000L)) {
            val dialog = QACommentDialog()
            dialog.setData(answersBean, this)
            dialog.show(supportFragmentManager, "tv_user_think_talk")
        }
    }

    /**
     * Passes the current question id and title to the edit dialog. questionBean is checked first
     * because its title is read with a non-null assertion.
     */
    private fun showEditAnswers() {
        if (questionBean != null && !SingleClickUtils.isSingleClick("tv_qa_edit_q", 1000L)) {
            val dialog = EditAnswersDialog()
            dialog.setData(q_id, questionBean!!.title)
            dialog.show(supportFragmentManager, "tv_qa_edit_q")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qa_answers_info
    }

    /**
     * Called from initView before any data arrives. The right-hand title action therefore stays
     * inert until questionBean is set.
     */
    fun initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init()
        // With ADJUST_NOTHING the window does not resize or pan when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        title_top_text.text = "回答详情"
        val imageView: ImageView = findViewById(R.id.iv_fanhui)
        imageView.setOnClickListener {
            finish()
        }
        title_top_right_text.setOnClickListener {
            if (questionBean != null && !SingleClickUtils.isSingleClick("tv_qa_about", 1000L)) {
                showEditAnswers()
            }
        }
    }

    /**
     * Ends both refresh and load-more indicators, so a failed request in either direction does not
     * leave a spinner running.
     */
    override fun onFault(error: String) {
        swipeLayout.finishRefresh()
        swipeLayout.finishLoadMore()
        ToastUtils.toast(error)
    }

    /**
     * Each result type comes from a different request. AnswersInfoBean comes from loading an
     * answer, a list holds comments, an Int reports a like or follow change, and AnyX triggers a
     * comment reload.
     */
    override fun onSuccess(result: Any?) {
        if (result is AnswersInfoBean) {
            swipeLayout.finishLoadMore()
            questionBean = result.questions
            // Both parts are asserted non-null. initAnswersData must run here because it sets
            // answersBean, which later comment and toggle handling depends on.
            initQuestionData(result.questions!!)
            initAnswersData(result.answers!!)
            // Posted to ll_answers_info so it runs after the new content has been laid out.
            if (isNext) {
                ll_answers_info.post(Runnable {
                    // An answer with a previous answer (last_id above zero) hides the question
                    // block and shows its title in the bar. The first answer shows the full
                    // question again.
                    if (result.answers!!.last_id.toInt() > 0) {
                        ll_question_content.visibility = View.GONE
                        title_top_text.visibility = View.GONE
                        title_top_right_text.visibility = View.VISIBLE
                        tv_question_title_top_text.visibility = View.VISIBLE
                    } else {
                        title_top_text.visibility = View.VISIBLE
                        tv_question_title_top_text.visibility = View.GONE
                        title_top_right_text.visibility = View.GONE
                        ll_question_content.visibility = View.VISIBLE
                    }
                    LogUtils.d("ll_answers_info", nsv_qa_info.top.toString() + "______" + ll_answers_info.top)

                    // Scrolls back to the top so the newly loaded answer starts at the top of the
                    // screen.
                    nsv_qa_info.smoothScrollTo(0, 0)
                })

            }
        } else if (result is MutableList<*>) {
            // The element type is not checked at runtime. This branch relies on the presenter
            // returning comment lists only for comment requests.
            onLoadAnswersComment(result as MutableList<QAAnswersCommentPBean>)
        } else if (result is Int) {
            // 1：点赞状态切换，2：关注状态切换
            when (result) {
                // The local like state and count are flipped to match the request sent with the
                // opposite flag. Example: is_like 1 with 5 likes becomes is_like 0 with 4.
                1 -> {
                    if (answersBean!!.is_like == 1) {
                        answersBean!!.is_like = 0
                        answersBean!!.endorse_num = answersBean!!.endorse_num - 1
                        tv_answers_like_num.text = answersBean!!.endorse_num.toString()
                        tv_answers_like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dianzana_no, 0, 0, 0)
                    } else {
                        answersBean!!.is_like = 1
                        answersBean!!.endorse_num = answersBean!!.endorse_num + 1
                        tv_answers_like_num.text = answersBean!!.endorse_num.toString()
                        tv_answers_like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dianzana_in, 0, 0, 0)
                    }
                }
                // Follow state is flipped locally. Following shows a grey label with no icon, and
                // unfollowing restores the orange button with its icon.
                2 -> {
                    if (answersBean!!.is_followers == 0) {
                        answersBean!!.is_followers = 1
                        tv_answers_above.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        tv_answers_above.text = "已关注"
                        tv_answers_above.setTextColor(Color.parseColor("#999999"))
                        tv_answers_above.setBackgroundResource(R.drawable.bg_ffccc_kong_r4_bt)
                    } else {
                        answersBean!!.is_followers = 0
                        tv_answers_above.text = "关注"
                        tv_answers_above.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_guanzhu, 0, 0, 0)
                        tv_answers_above.setTextColor(Color.parseColor("#ff8600"))
                        tv_answers_above.setBackgroundResource(R.drawable.bg_ff8600_a5_r4)
                    }

                }

            }
        } else if (result is AnyX) {
            // Reloads the first page of comments for the current answer, so an AnyX result
            // refreshes the visible comment list.
            presenter.loadAnswersInfoComment(a_id, pageIndex, pageSize)
        }
    }

    /**
     * Ends the refresh indicator and replaces the adapter data, so each load shows only this page.
     */
    private fun onLoadAnswersComment(beans: MutableList<QAAnswersCommentPBean>) {
        swipeLayout.finishRefresh()
        mAnswersAdapter.setNewData(beans)
        if (beans.size > 0) {
            // Example: comment_num 12 with 5 rows loaded shows the link with the total of 12.
            // comment_num 5 with 5 rows hides it.
            if (answersBean!!.comment_num > beans.size) {
                tv_see_all_comment.visibility = View.VISIBLE
                tv_see_all_comment.text = String.format("全部%d条评论", answersBean!!.comment_num)
            } else {
                tv_see_all_comment.visibility = View.GONE
            }
        } else {
            tv_see_all_comment.visibility = View.GONE
        }
    }

    /**
     * Overwrites q_id with the id from the loaded question, so later invite, edit and answer-list
     * actions use the server's question id.
     */
    private fun initQuestionData(bean: Info) {
        q_id = bean.id
        tv_question_title.text = bean.title
        tv_question_title_top_text.text = bean.title
        tv_question_title.text = bean.title
        tv_question_content.text = bean.introduction
        // The collapsed content is built with a tag label and the value 35, both passed through to
        // ThemeTextViewUtil.
        ThemeTextViewUtil().addTagToTextView(this, tv_question_content, bean.introduction, "展开", 35)
        tv_all_answers_num.text = String.format("全部 %s 个回答", bean.answer_num)
        // Several images go into a list. A single image gets its own rounded view that opens a
        // preview when tapped. With no images the whole image area is hidden.
        if (bean.thumb.size > 1) {
            ll_img_content.visibility = View.VISIBLE
            rv_qa_item_img.visibility = View.VISIBLE
            iv_qa_item_img.visibility = View.GONE
            setAdapter(rv_qa_item_img, bean.thumb)
        } else if (bean.thumb.size == 1) {
            ll_img_content.visibility = View.VISIBLE
            rv_qa_item_img.visibility = View.GONE
            iv_qa_item_img.visibility = View.VISIBLE
            iv_qa_item_img.setOnClickListener {
                val mData = arrayListOf<LocalMedia>()
                val media = LocalMedia.generateHttpAsLocalMedia(bean.thumb[0])
                mData.add(media)
                PictureUtils.openPreview(0, mData)
            }
            ImageLoaderUtils.displayRounded(this, iv_qa_item_img, bean.thumb[0], 8)
        } else {
            ll_img_content.visibility = View.GONE
            rv_qa_item_img.visibility = View.GONE
            iv_qa_item_img.visibility = View.GONE
        }

        onWindowFocusChanged(false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val location = IntArray(2)
        // 获取在屏幕上的绝对坐标
        ll_answers_info.getLocationOnScreen(location)
    }

    /**
     * Must run before any comment result or like or follow toggle is handled, because those read
     * answersBean with non-null assertions.
     */
    private fun initAnswersData(bean: AnswersBean) {
        answersBean = bean
        a_id = bean.id
        ImageLoaderUtils.displayCircleImageView(this, iv_answers_user_head, bean.author.user_avatar)
        tv_answers_user_name.text = bean.author.nick_name
        // create_time is multiplied by 1000 before formatting, so it is treated as seconds.
        tv_answers_create_time.text = Utils.formatTime(bean.create_time * 1000, "MM月dd HH:mm")
        tv_answers_text_content.text = bean.content
        tv_answers_pinlun_num.text = if (bean.comment_num > 0) bean.comment_num.toString() else "评论"
        tv_answers_share_num.text = if (bean.collect_num > 0) bean.collect_num.toString() else "分享"
        tv_answers_like_num.text = if (bean.endorse_num > 0) bean.endorse_num.toString() else "点赞"
        // The stored uid is an Int and is compared as text, which hides the follow button on the
        // user's own answer.
        if (bean.uid == PreferencesUtil.getInt(Config.USER_UID).toString()) {
            tv_answers_above.visibility = View.GONE
        } else {
            tv_answers_above.visibility = View.VISIBLE
            if (bean.is_followers == 1) {
                tv_answers_above.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv_answers_above.text = "已关注"
                tv_answers_above.setTextColor(Color.parseColor("#999999"))
                tv_answers_above.setBackgroundResource(R.drawable.bg_ffccc_kong_r4_bt)
            } else {
                tv_answers_above.text = "关注"
                tv_answers_above.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_guanzhu, 0, 0, 0)
                tv_answers_above.setTextColor(Color.parseColor("#FF8600"))
                tv_answers_above.setBackgroundResource(R.drawable.bg_ff8600_a5_r4)
            }
        }
        if (bean.is_like == 1) {
            tv_answers_like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dianzana_in, 0, 0, 0)
        } else {
            tv_answers_like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dianzana_no, 0, 0, 0)
        }
        // Sends the opposite of the current like flag. The actual toggle of the view happens only
        // when the presenter reports result 1.
        tv_answers_like_num.setOnClickListener {
            if (questionBean != null && !SingleClickUtils.isSingleClick("tv_answers_above", 1000L)) {
                presenter.sendAnswersLike(a_id, if (answersBean!!.is_like == 1) 0 else 1)
            }
        }
        // Follows by the author's id rather than the answer's id. The view changes only when
        // result 2 arrives.
        tv_answers_above.setOnClickListener {
            if (questionBean != null && !SingleClickUtils.isSingleClick("tv_answers_above", 1000L)) {
                presenter.sendAnswersFollowers(answersBean!!.author.id)
            }
        }
        if (bean.thumb.size > 1) {
            rv_qa_answers_img.visibility = View.VISIBLE
            iv_qa_answers_img.visibility = View.GONE
            setAdapter(rv_qa_answers_img, bean.thumb)
        } else if (bean.thumb.size == 1) {
            rv_qa_answers_img.visibility = View.GONE
            iv_qa_answers_img.visibility = View.VISIBLE
            iv_qa_answers_img.setOnClickListener {
                val localMedia = LocalMedia.generateHttpAsLocalMedia(bean.thumb[0])
                val listData = arrayListOf<LocalMedia>(localMedia)
                PictureUtils.openPreview(0, listData)
            }
            ImageLoaderUtils.displayRounded(this, iv_qa_answers_img, bean.thumb[0], 8)
        } else {
            rv_qa_answers_img.visibility = View.GONE
            iv_qa_answers_img.visibility = View.GONE
        }
        tv_answers_pinlun_num.setOnClickListener {
            showComment()
        }
        // Requests comments with the id of the answer just shown, so comments always match the
        // displayed answer even after navigation.
        presenter.loadAnswersInfoComment(bean.id, pageIndex, pageSize)

    }

    /**
     * Shows several image URLs in a list and opens a preview at the tapped position.
     */
    fun setAdapter(recyclerView: RecyclerView, data: List<String>?) {
        val mAdapter = QAItemImgAdapter(R.layout.item_qa_list_img, data)
        recyclerView.adapter = mAdapter
        val mediaList = ArrayList<LocalMedia>()
        // data is asserted non-null. The media list is built in the same order as the URLs, so an
        // adapter position maps to the same preview index.
        for (item in data!!) {
            val media = LocalMedia.generateHttpAsLocalMedia(item)
            mediaList.add(media)
        }
        // The refresh is posted so it runs after the RecyclerView has attached the new adapter.
        recyclerView.post {
            mAdapter.notifyDataSetChanged()
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            PictureUtils.openPreview(position, mediaList)
        }
    }

    /**
     * A successful picture-chooser result is posted whole on the default EventBus, leaving its
     * handling to whichever subscriber receives it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    EventBus.getDefault().post(data)
                }

            }
        }
    }

}
