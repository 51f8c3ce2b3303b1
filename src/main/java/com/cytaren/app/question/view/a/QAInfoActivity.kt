/*
 * Shows one question with its details and a paged list of its answers, and lets the user follow
 * the question, invite others to answer, write an answer, share, or preview the question's images.
 * initView reads the question id and asks QAPresenter for the question info and the first answer
 * page. Results come back through onSuccess (question info, or the follow-toggle response),
 * onLoadAnswers (an answer page) and onFault (any failed request). pageIndex is shared by the
 * refresh and load-more listeners, the answer dialog, onLoadAnswers and onFault, so each of them
 * must agree on which page is pending. questionBean stays null until the first onSuccess, and most
 * click handlers do nothing until then.
 */
package com.cytaren.app.question.view.a

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.question.adapter.QAItemImgAdapter
import com.cytaren.app.question.adapter.QuestionInfoAnswersAdapter
import com.cytaren.app.question.bean.AnswersBean
import com.cytaren.app.question.bean.QuestionInfoBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.d.EditAnswersDialog
import com.cytaren.app.question.view.d.QAShareDialogFragment
import com.cytaren.app.question.view.v.QASquareIView
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import com.scwang.smartrefresh.layout.constant.RefreshState
import java.io.File
import kotlinx.android.synthetic.main.activity_qa_info.*
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus

class QAInfoActivity : BaseActivity<BaseIView, QAPresenter<BaseIView>>(), QASquareIView {
    private var mContext: Activity? = null
    private var questionBean: QuestionInfoBean? = null
    private var files: List<File>? = null
    private var selectList: List<LocalMedia> = ArrayList()

    private val pageSize = 10
    /**
     * One-based page number of the answer page that is pending or was last loaded. Refresh and
     * posting an answer reset it to 1, and load-more increments it before the request is made.
     */
    private var pageIndex = 1
    private var q_id: String = ""
    /**
     * Lets the scroll listener grow the bottom bar. It turns false once the bar reaches full
     * height and true again after scrolling back above the answer count header.
     */
    private var canScroll = true
    /**
     * Number of answers posted from this screen. It is added to the server's answer_num for the
     * header text, which is never re-fetched here.
     */
    private var postedAnswers = 0
    private var mAnswersAdapter = QuestionInfoAnswersAdapter(
        R.layout.item_questio_answers_layout,
        ArrayList<AnswersBean>()
    )
    override fun initView() {
        mContext = this
        initImmersionBar()
        // Kotlin's toString on a null String? gives the text "null", so a missing extra yields
        // that id rather than a crash.
        q_id = intent.getStringExtra("ACTIVITY_BIND_KEY_0").toString()
        presenter.loadQAInfo(q_id)
        // Both requests start together, so onSuccess and onLoadAnswers may arrive in either order.
        presenter.loadQInfoAList(q_id, pageSize, pageIndex)
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(true)
        swipeLayout.setOnRefreshListener {
            pageIndex = 1
            // Re-enables load-more, because onLoadAnswers switches it off after a short or empty
            // page.
            swipeLayout.setEnableLoadMore(true)
            presenter.loadQInfoAList(q_id, pageSize, pageIndex)
        }
        swipeLayout.setOnLoadMoreListener {
            // Bumped before the request. onFault undoes the bump if this load fails, so the next
            // load-more asks for the same page again.
            pageIndex++
            presenter.loadQInfoAList(q_id, pageSize, pageIndex)
        }
        rc_qa_info_a_list.adapter = mAnswersAdapter
        // For the question's author this opens the invite screen. For anyone else it asks the
        // presenter to toggle following; the AnyX response then flips is_followers in onSuccess.
        ll_top_question_yaoqing.setOnClickListener {
            if (questionBean != null) {
                if (!SingleClickUtils.isSingleClick("tv_qa_about", 1000)) {
                    if (questionBean!!.is_author == 1) {
                        startActivity4Value(QAInviteActivity::class.java, q_id)
                    } else {
                        presenter.sendQuestionFollowers(q_id)
                    }
                }
            }
        }
        // Same behavior as the top invite/follow button, except that it also records activity code
        // 6510 through UserActiveUtils first.
        ll_bottom_question_yaoqing.setOnClickListener {
            if (questionBean != null) {
                if (!SingleClickUtils.isSingleClick("tv_qa_about", 1000)) {
                    val activeBeans = UserActiveUtils.getInstant()
                    activeBeans.addActiveBean(6510)
                    if (questionBean!!.is_author == 1) {
                        startActivity4Value(QAInviteActivity::class.java, q_id)
                    } else {
                        presenter.sendQuestionFollowers(q_id)
                    }
                }
            }
        }
        // The bottom button checks for loaded info and debounces with key "tv_qa_about" before
        // calling showEditAnswers, which runs its own checks with key "tv_qa_edit_q".
        ll_bottom_edit_answers.setOnClickListener {
            if (questionBean != null) {
                if (!SingleClickUtils.isSingleClick("tv_qa_about", 1000)) {
                    showEditAnswers()
                }
            }
        }
        ll_top_edit_answers.setOnClickListener { showEditAnswers() }
        // Expands the bottom action bar as the answer count header scrolls past the top, and collapses it when scrolling back.
        nsv_qa_info.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > tv_total_a_num.top && canScroll && oldScrollY < scrollY) {
                // Example, assuming 56dp converts to 168px: with the header top at 500, a downward
                // scroll to 560 sets the bar height to 60. A scroll to 700 gives 200, which is at
                // least 168, so the height is clamped to 168 and further growth stops.
                if (scrollY - tv_total_a_num.top < AutoSizeUtils.dp2px(
                        this,
                        56f
                    )
                ) {
                    val barParams = ll_bottom_qa_info_bt.layoutParams
                    barParams.height = (scrollY - tv_total_a_num.top)
                    ll_bottom_qa_info_bt.layoutParams = barParams
                } else if (scrollY - tv_total_a_num.top >= AutoSizeUtils.dp2px(
                        this,
                        56f
                    )
                ) {
                    val barParams = ll_bottom_qa_info_bt.layoutParams
                    barParams.height = AutoSizeUtils.dp2px(this, 56f)
                    ll_bottom_qa_info_bt.layoutParams = barParams
                    canScroll = false
                }
            } else if (scrollY < tv_total_a_num.top) {
                // Collapsing only happens while scrolling up above the header and only if the bar
                // is still visible. Re-arming canScroll lets the next downward pass grow it again.
                if (ll_bottom_qa_info_bt.height > 0) {
                    canScroll = true
                    if (oldScrollY > scrollY) {
                        val barParams = ll_bottom_qa_info_bt.layoutParams
                        barParams.height = 0
                        ll_bottom_qa_info_bt.layoutParams = barParams
                    }
                }
            }
        })
        // Opens the detail screen of the tapped answer, passing the question id and that answer's
        // id from the adapter data at the clicked position. It also records activity code 6509.
        mAnswersAdapter.setOnItemClickListener { adapter, view, position ->
            if (questionBean != null) {
                if (!SingleClickUtils.isSingleClick("tv_qa_about", 1000)) {
                    val activeBeans = UserActiveUtils.getInstant()
                    activeBeans.addActiveBean(6509)
                    startActivity4Value(
                        QAAnswersInfoActivity::class.java,
                        q_id,
                        mAnswersAdapter.getData()[position].id
                    )
                }
            }
        }
    }

    /**
     * Opens the answer editor for this question, with the question id and title. Closing the
     * dialog reloads the answer list from page 1, so a new answer appears at once.
     */
    private fun showEditAnswers() {
        if (questionBean != null) {
            if (!SingleClickUtils.isSingleClick("tv_qa_edit_q", 1000)) {
                val fragmentDialogEdit = EditAnswersDialog()
                fragmentDialogEdit.setData(q_id, questionBean!!.info.title)
                fragmentDialogEdit.setOnDialogClickListener(object :
                    EditAnswersDialog.OnDialogClickListener {
                    override fun onOkClick() {}
                    override fun close() {
                        pageIndex = 1
                        swipeLayout.setEnableLoadMore(true)
                        // The header count is bumped locally without changing answer_num, by one
                        // per posted answer. With answer_num 3, the first post reads "全部4个回答".
                        postedAnswers++
                        tv_total_a_num.text =
                            String.format("全部%d个回答", questionBean!!.info.answer_num + postedAnswers)
                        presenter.loadQInfoAList(q_id, pageSize, pageIndex)
                    }
                })
                fragmentDialogEdit.show(
                    supportFragmentManager,
                    "tv_qa_edit_q"
                )
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val location = IntArray(2)
        tv_total_a_num.getLocationOnScreen(location)
        ll_bottom_qa_info_bt.getLocationOnScreen(location)
        ll_qa_info_bt.getLocationOnScreen(location)
    }

    /**
     * Styles the status bar white with automatic dark icons at the 0.2 threshold, keeps the soft
     * keyboard hidden without resizing the layout, and wires the toolbar back and share actions.
     */
    fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .init()
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        title_top_text.text = ""
        toolbar.setNavigationOnClickListener {
            val activeBeans = UserActiveUtils.getInstant()
            activeBeans.addActiveBean(6513)
            finish()
        }
        // Sharing only works after the question info has loaded. The dialog receives the question
        // id and type 1.
        title_top_right_text.setOnClickListener {
            if (questionBean != null) {
                if (!SingleClickUtils.isSingleClick("tv_qa_about", 1000)) {
                    val activeBeans = UserActiveUtils.getInstant()
                    activeBeans.addActiveBean(6503)
                    val fragmentDialogShare = QAShareDialogFragment()
                    fragmentDialogShare.setData(q_id, 1)
                    fragmentDialogShare.show(
                        supportFragmentManager, "1"
                    )
                }
            }
        }
    }

    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_qa_info

    /**
     * Handles failures from every presenter request: it stops any refresh or load-more spinner and
     * shows the error text as a toast.
     */
    override fun onFault(error: String) {
        // Other requests fail here too; only a failed load-more gives its page back.
        if (swipeLayout.state == RefreshState.Loading && pageIndex > 1) pageIndex--
        swipeLayout.finishRefresh()
        swipeLayout.finishLoadMore()
        ToastUtils.toast(error)
    }

    /**
     * Page 1 replaces the list and later pages are appended. A page shorter than pageSize ends
     * paging. For example, pages of 10 then 4 give 14 rows and turn off load-more.
     */
    override fun onLoadAnswers(beans: MutableList<AnswersBean>) {
        swipeLayout.finishLoadMore()
        swipeLayout.finishRefresh()
        if (beans.size > 0) {
            tv_total_a_num.visibility = View.VISIBLE
            tv_no_a_tips.visibility = View.GONE
            if (pageIndex == 1) {
                mAnswersAdapter.setNewData(beans)
            } else {
                mAnswersAdapter.addData(beans)
            }
            if (beans.size < pageSize) {
                swipeLayout.setEnableLoadMore(false)
            }
        } else {
            // An empty later page only stops paging. An empty first page hides the count header
            // and shows the no-answers tip.
            if (pageIndex == 1) {
                tv_total_a_num.visibility = View.GONE
                tv_no_a_tips.visibility = View.VISIBLE
            }
            swipeLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Two response types arrive here. A QuestionInfoBean fills the screen. An AnyX response comes
     * from the follow toggle and flips is_followers locally, so the button changes state without
     * reloading the question.
     */
    override fun onSuccess(result: Any?) {
        if (result is QuestionInfoBean) {
            questionBean = result
            // The author sees the invite style on both action bars, and other users see the follow
            // state.
            if (questionBean!!.is_author == 1) {
                setAboveData();
            } else {
                setFollowersData()
            }
            tv_question_title.text = questionBean!!.info.title
            tv_qa_text_content.text = questionBean!!.info.introduction
            // The count header is shown only when answer_num is above 1. For example, 2 shows
            // "2个回答" and 1 hides it, though onLoadAnswers makes it visible again once answers
            // arrive.
            if (questionBean!!.info.answer_num > 1) {
                tv_total_a_num.visibility = View.VISIBLE
                tv_total_a_num.text = String.format(
                    "%d个回答",
                    questionBean!!.info.answer_num
                )
            } else {
                tv_total_a_num.visibility = View.GONE
            }
            // More than one thumbnail uses the grid list, exactly one uses the single rounded
            // image with an 8 radius, and none hides the image area.
            if (questionBean!!.info.thumb.size > 1) {
                ll_img_content.visibility = View.VISIBLE
                rv_qa_item_img.visibility = View.VISIBLE
                iv_qa_item_img.visibility = View.GONE
                setAdapter(rv_qa_item_img, questionBean!!.info.thumb)
            } else if (questionBean!!.info.thumb.size == 1) {
                ll_img_content.visibility = View.VISIBLE
                rv_qa_item_img.visibility = View.GONE
                iv_qa_item_img.visibility = View.VISIBLE
                iv_qa_item_img.setOnClickListener {
                    // Builds a one-item preview list from the first thumbnail URL and opens the
                    // preview at index 0.
                    val selectList = ArrayList(
                        listOf(
                            LocalMedia.generateHttpAsLocalMedia(
                                result.info.thumb[0]
                            )
                        )
                    )
                    PictureUtils.openPreview(0, selectList)
                }
                ImageLoaderUtils.displayRounded(
                    this,
                    iv_qa_item_img,
                    result.info.thumb[0],
                    8
                )
            } else {
                ll_img_content.visibility = View.GONE
                rv_qa_item_img.visibility = View.GONE
                iv_qa_item_img.visibility = View.GONE
            }
            onWindowFocusChanged(false)
        } else if (result is AnyX) {
            if (questionBean!!.is_followers == 1) {
                questionBean!!.is_followers = 0
            } else {
                questionBean!!.is_followers = 1
            }
            setFollowersData()
        }
    }

    /**
     * Author style: both the top and bottom buttons show the invite label in orange with the
     * answer icon visible.
     */
    private fun setAboveData() {
        iv_top_qa_yaoqing.visibility = View.VISIBLE
        iv_bottom_qa_yaoqing.visibility = View.VISIBLE
        tv_top_qa_yaoqing.text = "邀请回答"
        tv_bottom_qa_yaoqing.text = "邀请回答"
        tv_top_qa_yaoqing.setTextColor(Color.parseColor("#ff8600"));
        tv_bottom_qa_yaoqing.setTextColor(Color.parseColor("#ff8600"));
        iv_top_qa_yaoqing.setImageResource(R.drawable.ic_huida)
        iv_bottom_qa_yaoqing.setImageResource(R.drawable.ic_huida)
    }

    /**
     * The top and bottom buttons are always set to the same state. Followed shows a grey label
     * with the icon hidden, and not followed shows an orange label with the follow icon.
     */
    private fun setFollowersData() {
        if (questionBean!!.is_followers == 1) {
            tv_top_qa_yaoqing.text = "已关注"
            tv_bottom_qa_yaoqing.text = "已关注"
            tv_top_qa_yaoqing.setTextColor(Color.parseColor("#999999"));
            tv_bottom_qa_yaoqing.setTextColor(Color.parseColor("#999999"));
            iv_top_qa_yaoqing.visibility = View.GONE
            iv_bottom_qa_yaoqing.visibility = View.GONE
        } else {
            iv_top_qa_yaoqing.visibility = View.VISIBLE
            iv_bottom_qa_yaoqing.visibility = View.VISIBLE
            tv_top_qa_yaoqing.text = "关注问题"
            tv_bottom_qa_yaoqing.text = "关注问题"
            tv_top_qa_yaoqing.setTextColor(Color.parseColor("#ff8600"));
            tv_bottom_qa_yaoqing.setTextColor(Color.parseColor("#ff8600"));
            iv_top_qa_yaoqing.setImageResource(R.drawable.ic_guanzhuwenti)
            iv_bottom_qa_yaoqing.setImageResource(R.drawable.ic_guanzhuwenti)
        }
    }

    /**
     * The preview list is built from the same data in the same order as the adapter, so the tapped
     * position selects the matching image. data!! throws if data is null. The refresh is posted so
     * it runs on a later main-thread pass.
     */
    fun setAdapter(recyclerView: RecyclerView, data: List<String?>?) {
        val adapter = QAItemImgAdapter(R.layout.item_qa_list_img, data)
        recyclerView.adapter = adapter
        val selectList = ArrayList<LocalMedia>()
        for (url in data!!) {
            selectList.add(LocalMedia.generateHttpAsLocalMedia(url))
        }
        recyclerView.post { adapter.notifyDataSetChanged() }
        adapter.setOnItemClickListener { adapter, view, position ->
            PictureUtils.openPreview(
                position,
                selectList
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for PictureConfig.CHOOSE_REQUEST are forwarded on the default EventBus, and
        // data may be null.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            EventBus.getDefault().post(data)
        }
    }
}
