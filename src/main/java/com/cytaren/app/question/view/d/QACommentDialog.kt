/*
 * Shows a bottom-anchored, paged list of comments and replies for one answer, and lets the user
 * like, reply to, copy, report and post comments with at most one image. setData must supply the
 * answer and a context before the fragment is shown. initData then wires the refresh layout and
 * the adapter, and the first refresh asks QAPresenter for page 1, whose results come back through
 * the QACommentIView callbacks. Click handlers store which parent and child rows a like or reply
 * targets in position fields, and the success callbacks read those fields to patch the matching
 * rows in place. A separate input dialog collects the text and image and either hands the picked
 * file to the presenter or calls showFile directly, which posts the comment; unsent text survives
 * in Config.COMMENT_TEXT.
 */
package com.cytaren.app.question.view.d

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.network.AnyX
import com.cytaren.app.question.adapter.QAAnswersCommentAdapter
import com.cytaren.app.question.bean.AnswersBean
import com.cytaren.app.question.bean.QAAnswersCommentCBean
import com.cytaren.app.question.bean.QAAnswersCommentPBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.v.QACommentIView
import com.cytaren.app.question.view.w.XLiveEditView
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.widget.dialog.BaseDialogFragment
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.File

import kotlinx.android.synthetic.main.dailog_qa_answers_comment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QACommentDialog : BaseDialogFragment(), QACommentIView {
    /**
     * Plain Dialog holding the comment input; showReplyDialog builds a new one on every call, and
     * the add and reply success callbacks dismiss it.
     */
    private var bsdialog: Dialog? = null
    /**
     * Action sheet opened by a long press on a comment whose status is "1".
     */
    private var commentDoDialog: BottomSheetDialog? = null
    private var reasonDialog: BottomSheetDialog? = null
    /**
     * Input field of the current reply dialog; showFile, clickImgBtn and clickHtBtn read it, so
     * they depend on a reply dialog having been built, and onDismiss sets it back to null.
     */
    private var commentText: XLiveEditView? = null
    private var videoBean: AnswersBean? = null
    private var adapter: QAAnswersCommentAdapter? = null
    private var resource_id = ""
    private var mContext: Context? = null
    /**
     * Page last requested from the server: 1 means a refresh that replaces the list, and higher
     * values are load-more pages appended to it. hideProgress and onLoadLiveCommentSuccess branch
     * on it, and onFault steps it back after a failed load-more.
     */
    private var mNextRequestPage = 1
    /**
     * Adapter position of the child row whose like was sent, or -1 when the like targets the
     * parent at gPosition; likeSuccess uses this pair to find the row it updates.
     */
    private var cPosition = -1
    /**
     * Adapter position of the parent row for a like or for child-comment paging;
     * onLoadLiveChildCommentSuccess merges fetched children into the parent at this position.
     */
    private var gPosition = 0
    /**
     * Reply target: the parent row position, or -1 for a new top-level comment. commentCPosition
     * holds the child row position, or -1 when replying to the parent itself; showFile and
     * onReplyCommenSuccess read both.
     */
    private var commentGPosition = 0
    private var commentCPosition = 0
    private val presenter: QAPresenter<QACommentIView> = QAPresenter()
    /**
     * Set by the send button: true posts a reply to the target row and false posts a top-level
     * comment; showFile branches on it.
     */
    private var isReply = false
    private var replyContent = ""
    private val PAGE_SIZE = 20
    /**
     * Becomes true once a comment or reply is posted; the reply dialog's dismiss listener keeps a
     * draft only while it is false.
     */
    var isSend = false
    private var isLoadChildComment = false
    private var join_theme_id = ""
    private var join_theme_name = ""
    private var cv_comment_imgs: RecyclerView? = null
    private var rc_cy_ht_type: RecyclerView? = null
    private var imgAdapter: GridImageAdapter? = null
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            clickImgBtn()
        }
    }
    /**
     * Images chosen in the picker, at most one; files mirrors them as File objects.
     */
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Null until the picker first returns; the send buttons treat null and empty the same way and
     * post without an upload.
     */
    private var files: MutableList<File>? = null

    override fun onSuccess(`object`: Any?) {

    }

    /**
     * Requires setData to have been called first, because videoBean and mContext are dereferenced
     * with !!. A refresh pulls page 1 and load-more pulls the following pages, while the adapter's
     * listeners turn taps into reply, like, expand and report actions.
     */
    override fun initData() {
        //设置样式
        swipe_refresh_widget.setRefreshHeader(MaterialHeader(activity))
        //设置 Footer
        swipe_refresh_widget.setRefreshFooter(
            ClassicsFooter(activity)
                .setSpinnerStyle(SpinnerStyle.Scale)
        )
        // Keeps the footer attached below the last item after finishLoadMoreWithNoMoreData has
        // been called.
        swipe_refresh_widget.setEnableFooterFollowWhenNoMoreData(true)
        swipe_refresh_widget.setOnRefreshListener(mOnRefreshListener())
        swipe_refresh_widget.setOnLoadMoreListener(mOnLoadMoreListener())

        // Starts the refresh, which fires mOnRefreshListener and so requests page 1 of the
        // comments.
        swipe_refresh_widget.autoRefresh()
        tv_live_comment_num.text = String.format("%d条评论", videoBean!!.comment_num)
        adapter = QAAnswersCommentAdapter(ArrayList<MultiItemEntity>())
        cel_live_page_comment.adapter = adapter
        // Tapping a row opens the reply dialog for it only when its status is "1"; status "30" and
        // any other status just show a toast. View type 1 rows are cast to the parent bean and
        // type 2 rows to the child bean.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            UserActiveUtils.getInstant().addActiveBean(7001);
            when (adapter!!.getItemViewType(position)) {
                1 -> {
                    commentGPosition = position
                    val bean = adapter!!.getItem(position) as QAAnswersCommentPBean
                    val status = bean.status
                    if (status == "1") {
                        showReplyDialog(commentGPosition, -1, mContext!!)
                    } else if (status == "30") {
                        ToastUtils.showLong("该评论已被作者删除~")
                    } else {
                        ToastUtils.showLong("该评论已被搬到火星上~")
                    }

                }
                2 -> {
                    // A child row's reply still belongs to its parent: commentGPosition gets the
                    // parent's adapter position and commentCPosition the child's own, so both the
                    // hint and the posted reply point at the child.
                    val parentPosition = adapter!!.getParentPosition(adapter!!.getItem(position)!!)
                    commentGPosition = parentPosition
                    commentCPosition = position
                    val bean = adapter!!.getItem(position) as QAAnswersCommentCBean
                    val status = bean.status
                    if (status == "1") {
                        showReplyDialog(commentGPosition, commentCPosition, mContext!!)
                    } else if (status == "30") {
                        ToastUtils.showLong("该评论已被作者删除~")
                    } else {
                        ToastUtils.showLong("该评论已被搬到火星上~")
                    }

                }
            }
        }
        // The like buttons set gPosition and cPosition before sending, so likeSuccess knows which
        // row to toggle; the expand buttons either show a parent's children or page in more of
        // them.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean: QAAnswersCommentPBean
            val childBean: QAAnswersCommentCBean
            var parentPosition: Int
            when (view!!.id) {
                R.id.comment_item_like_num -> {
                    UserActiveUtils.getInstant().addActiveBean(7002);
                    // -1 marks this like as targeting a parent row.
                    cPosition = -1
                    gPosition = position
                    bean = adapter!!.data[gPosition] as QAAnswersCommentPBean
                    presenter!!.sendLikeComment(bean.id)
                }
                R.id.comment_reply_item_like_num -> {
                    UserActiveUtils.getInstant().addActiveBean(7002);
                    parentPosition = adapter!!.getParentPosition(adapter!!.getItem(position)!!)
                    gPosition = parentPosition
                    cPosition = position
                    childBean = adapter!!.getItem(position) as QAAnswersCommentCBean
                    presenter!!.sendLikeComment(childBean.id)
                }
                R.id.cl_comment_expand_bt -> {
                    // Shows this parent's loaded children, with animation.
                    adapter!!.expand(position, true)
                }
                R.id.cl_reply_comment_expand_bt -> {
                    parentPosition = adapter!!.getParentPosition(adapter!!.getItem(position)!!)
                    gPosition = parentPosition
                    val bean:QAAnswersCommentPBean = adapter!!.getItem(gPosition) as QAAnswersCommentPBean
                    // More children exist than are loaded when tread_num exceeds
                    // child_comments.size, so the next page of 10 after the loaded ones is
                    // fetched; once all are loaded the same button collapses the parent instead.
                    if (bean.tread_num > bean.child_comments.size) {
                        isLoadChildComment=true;
                        // Example: with 10 children loaded and tread_num 25, the request is page
                        // 10 / 10 + 1 = 2. With 5 loaded, integer division gives page 1 again, and
                        // onLoadLiveChildCommentSuccess drops the five ids already present.
                        presenter!!.loadAnswersChildComment(videoBean!!.id, bean.id, bean.child_comments.size / 10 + 1, 10)
                    } else {
                        adapter!!.collapse(gPosition)
                    }
                }

            }
        }

        // Long press opens the action sheet for the row. For view type 1, commentCPosition is
        // reset to -1; otherwise both the parent and child positions are stored, so the sheet's
        // reply button targets this row. Returning false leaves the press unconsumed.
        adapter!!.setOnItemLongClickListener { adapter, view, position ->
            when (adapter!!.getItemViewType(position)) {
                1 -> {
                    commentGPosition = position
                    commentCPosition = -1
                    val bean = adapter!!.getItem(position) as QAAnswersCommentPBean
                    showReportDialog(bean.id, bean.uid, bean.content, bean.status)
                }
                else -> {
                    val parentPosition = adapter!!.getParentPosition(adapter!!.getItem(position)!!)
                    commentGPosition = parentPosition
                    commentCPosition = position

                    val bean = adapter!!.getItem(position) as QAAnswersCommentCBean
                    showReportDialog(bean.id, bean.uid, bean.content, bean.status)
                }
            }
            false
        }

    }

    /**
     * Ends whichever indicator the last request started: the refresh header for page 1, otherwise
     * the load-more footer.
     */
    fun hideProgress() {
        if (swipe_refresh_widget != null) {
            if (mNextRequestPage == 1) {
                swipe_refresh_widget?.finishRefresh()
            } else {
                swipe_refresh_widget?.finishLoadMore()
            }

        }
    }

    override fun initView() {

        // The presenter reports its results back through this view's QACommentIView callbacks.
        presenter!!.attachView(this)
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        //在start方法中获取window
        val window = mWindow
        // The window is anchored to the bottom and sized to the full mWidth and 76% of mHeight;
        // with mHeight 2000, the dialog is 1520 tall.
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.take_photo_anim)
        dialog!!.setCanceledOnTouchOutside(true)
        window.setLayout(
            mWidth,
            (mHeight * 0.76).toInt()
        )
        // A transparent window background means only the layout's own background is drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).navigationBarColor(R.color.tab_color_false).init();
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binding here is what makes the @OnClick handler below receive clicks from the inflated
        // layout.
        ButterKnife.bind(this, view!!)
        return view
    }

    @OnClick(R.id.iv_live_comment_delete_bt, R.id.detail_page_do_comment)
    fun onViewClicked(view: View) {

        when (view.id) {
            R.id.iv_live_comment_delete_bt -> {
                UserActiveUtils.getInstant().addActiveBean(7000);
                dismiss()
            }
            R.id.detail_page_do_comment -> {
                UserActiveUtils.getInstant().addActiveBean(7003);
                // Passing -1, -1 opens the dialog for a new top-level comment.
                showReplyDialog(-1, -1, context = mContext!!)
                commentText!!.requestFocus()
                commentText!!.requestFocusFromTouch()
            }
        }
    }

    /**
     * Builds the action sheet only for comments with status "1"; other comments get the same
     * toasts as a tap. Its reply button reuses commentGPosition and commentCPosition, which the
     * long-press listener sets just before calling this.
     */
    private fun showReportDialog(id: String, uid: String, content: String, status: String) {
        if (status == "1") {
            commentDoDialog = BottomSheetDialog(ActivityUtils.getTopActivity())
            val inflate = LayoutInflater.from(mActivity).inflate(R.layout.comment_report_layout, null)
            val btn_reply = inflate.findViewById<TextView>(R.id.tv_comment_report_reply)
            val btn_delete = inflate.findViewById<TextView>(R.id.tv_comment_report_delete)
            val btn_copy = inflate.findViewById<TextView>(R.id.tv_comment_report_copy)
            val btn_cancel = inflate.findViewById<TextView>(R.id.tv_comment_report_cancel)
            commentDoDialog!!.setContentView(inflate)
            val parent: View = inflate.parent as View
            val behavior = BottomSheetBehavior.from(parent)
            // Measuring with zero specs (unspecified) gives the content's natural height, which
            // becomes the peek height so the sheet opens with every button visible.
            inflate.measure(0, 0)
            behavior.peekHeight = inflate.measuredHeight
            parent.setBackgroundResource(R.color.transparent)
            // The delete button is relabelled and instead opens the report flow for this comment
            // id.
            btn_delete!!.text = "举报"
            btn_delete.setOnClickListener {
                showReportDialog(id)
            }
            btn_reply!!.setOnClickListener {
                showReplyDialog(commentGPosition, commentCPosition, mContext!!)
                commentDoDialog!!.dismiss()
            }
            btn_cancel!!.setOnClickListener {
                commentDoDialog!!.dismiss()
            }
            btn_copy!!.setOnClickListener {
                Utils.copyToClipboard(App.appContext!!, content)
                ToastUtils.showShort("复制成功")
                commentDoDialog!!.dismiss()
            }
            commentDoDialog!!.show()
        } else if (status.equals("30")) {
            ToastUtils.showLong("该评论已被作者删除~")
        } else {
            ToastUtils.showLong("该评论已被搬到火星上~")
        }
    }

    /**
     * Opens the report screen for one comment id as a child fragment of this dialog.
     */
    fun showReportDialog(id: String) {
        val qaReportFragment = QAReportFragment()
        qaReportFragment.setData(id, 4, true)
        qaReportFragment.show(childFragmentManager, "ll_share_jb")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            dismiss()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Builds a fresh input dialog on each call. g and c are the adapter positions of the parent
     * and child rows being replied to, with -1 for none; both -1 posts a top-level comment. Images
     * picked in earlier dialogs are cleared, and text that an earlier unsent dialog saved in
     * Config.COMMENT_TEXT is restored.
     */
    fun showReplyDialog(g: Int, c: Int = -1, context: Context) {
        isSend = false
        commentGPosition = g
        commentCPosition = c
        bsdialog = Dialog(context)
        selectList.clear()
        files?.clear()
        val contentView = LayoutInflater.from(context).inflate(R.layout.comment_dialog_layout, null)

        commentText = contentView.findViewById(R.id.dialog_comment_et)
        if (Config.COMMENT_TEXT.isNotEmpty()) {
            commentText!!.setText(Config.COMMENT_TEXT)
        }
        val tv_send = contentView.findViewById<TextView>(R.id.tv_comment_send_btn)
        cv_comment_imgs = contentView.findViewById(R.id.rc_comment_imgs)
        rc_cy_ht_type = contentView.findViewById(R.id.rc_cy_ht_type)
        bsdialog!!.setContentView(contentView)
        commentText!!.maxLeng = 120
        commentText!!.maxTips = "评论长度不能超过"
        val bottomSheetWindow = bsdialog!!.window
        val attributes = bottomSheetWindow!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheetWindow.attributes = attributes
        bottomSheetWindow!!.setGravity(Gravity.BOTTOM)
        bottomSheetWindow!!.setBackgroundDrawableResource(R.color.transparent)
        // Clearing FLAG_ALT_FOCUSABLE_IM and forcing SOFT_INPUT_STATE_ALWAYS_VISIBLE let the soft
        // keyboard open over this dialog as soon as it shows.
        bottomSheetWindow.clearFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        bottomSheetWindow.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        imgAdapter = GridImageAdapter(mContext!!, onAddPicClickListener, R.drawable.gray_tj);
        imgAdapter!!.setList(selectList);
        // At most one image, matching the picker limit in clickImgBtn.
        imgAdapter!!.setSelectMax(1);
        cv_comment_imgs?.adapter = imgAdapter
        imgAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                if (selectList.size > 0) {
                    PictureUtils.openPreview(position, selectList)
                }
            }
        })
        // A non-negative commentGPosition means a reply: the hint names the author of the child
        // row when commentCPosition is set, otherwise the author of the parent row. Each send
        // button stores the text in replyContent and sets isReply, then uploads the picked file if
        // there is one or goes straight to showFile("0").
        if (commentGPosition >= 0) {
            if (commentCPosition >= 0) {
                commentText!!.hint = "回复 " + (adapter!!.getItem(commentCPosition) as QAAnswersCommentCBean).author.nick_name + " 的评论:"

            } else {
                commentText!!.hint = "回复 " + (adapter!!.getItem(commentGPosition) as QAAnswersCommentPBean).author.nick_name + " 的评论:"

            }
            tv_send!!.setOnClickListener(View.OnClickListener {
                var em_str = commentText!!.text.toString()
                if (!TextUtils.isEmpty(em_str)) {
                    isReply = true
                    replyContent = em_str
                    if (files != null) {
                        if (files!!.size > 0) {

                            presenter!!.loadUpLoadFile("lawyer", "1", files!!)
                        } else {
                            showFile("0")
                        }
                    } else {
                        showFile("0")
                    }
                } else {
                    Toast.makeText(mActivity, "回复内容不能为空", Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            commentText!!.hint = "我有话想说..."


            tv_send!!.setOnClickListener(View.OnClickListener {

                var em_str = commentText!!.text.toString()
                if (!TextUtils.isEmpty(em_str)) {
                    isReply = false
                    replyContent = em_str
                    if (files != null) {
                        if (files!!.size > 0) {

                            presenter!!.loadUpLoadFile("lawyer", "1", files!!)
                        } else {
                            showFile("0")
                        }
                    } else {
                        showFile("0")
                    }
                } else {
                    ToastUtils.showShort("评论内容不能为空")
                }

            })
        }

        // The send label turns grey while the field is empty and red once it holds text.
        commentText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s) || s.length <= 0) {
                    tv_send.setTextColor(Color.parseColor("#FF999999"))
                } else {
                    tv_send.setTextColor(Color.parseColor("#E53E42"))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        commentText!!.isFocusable = true
        commentText!!.isFocusableInTouchMode = true
        commentText!!.requestFocus()
        val inputManager =
            commentText!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(commentText!!, 0)

        bsdialog!!.show()
        // On dismissal, unsent text is kept in Config.COMMENT_TEXT for the next showReplyDialog;
        // after a successful post isSend is true, so the draft is cleared.
        bsdialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
            if (commentText?.text.toString().length > 0 && !isSend) {
                Config.COMMENT_TEXT = commentText?.text.toString()
            } else {
                Config.COMMENT_TEXT = ""
            }
        })

    }

    /**
     * Page 1 replaces the list and later pages append, with expandAll showing each parent's loaded
     * children. An empty result on page 1 shows the empty view and opens the reply dialog for a
     * first comment, and an empty result on any page marks the footer as having no more data.
     */
    override fun  onLoadLiveCommentSuccess(bean: List<QAAnswersCommentPBean>?) {

        hideProgress()
        if (ObjectUtils.isNotEmpty(bean)) {
            noData.visibility = View.GONE
            if (mNextRequestPage == 1) {
                adapter!!.setNewData(bean)
                adapter!!.expandAll()
            } else {
                adapter?.addData(bean!!)
                adapter!!.expandAll()
            }

        } else {
            if (mNextRequestPage == 1) {
                noData.visibility = View.VISIBLE
                adapter!!.setNewData(null)
                showReplyDialog(-1, -1, context=mContext!!)
            }
            swipe_refresh_widget?.finishLoadMoreWithNoMoreData()
        }

    }
    /**
     * Merges a page of children into the parent at gPosition, skipping ids already present so that
     * re-fetched pages do not duplicate rows. Collapsing and then expanding the parent rebuilds
     * its visible children from the updated list.
     */
    override fun onLoadLiveChildCommentSuccess(bean: List<QAAnswersCommentCBean>?) {
        noData.visibility = View.GONE
        val item = adapter!!.getItem(gPosition) as QAAnswersCommentPBean;
        item.child_comments.addAll(bean!!.filter { c -> item.child_comments.none { it.id == c.id } })
        adapter!!.collapse(gPosition);
        adapter!!.expand(gPosition);
    }

    /**
     * Closes the input, drops the selected images, inserts the new comment at the top of the list
     * and shows the server's all_comment_num as the new total. The local comment_num also rises by
     * one, and the total is broadcast as a MessageEvent.
     */
    override fun  onAddCommentSuccess(commentBean: QAAnswersCommentPBean?) {
        bsdialog!!.dismiss()
        selectList.clear()
        files?.clear()
        UserActiveUtils.getInstant().addActiveBean(3900);
        if (adapter != null) {
            noData?.visibility = View.GONE
            adapter?.getData()!!.add(0, commentBean)
            adapter?.notifyItemInserted(0);
            tv_live_comment_num.text = String.format("%d条评论", commentBean!!.all_comment_num)
        }
        if (videoBean != null) {
            videoBean!!.comment_num = videoBean?.comment_num!! + 1
        }
        EventBus.getDefault()
            .post(MessageEvent("onAddCommentSuccess", commentBean!!.all_comment_num))

        ToastUtils.showShort("评论成功")
        Config.COMMENT_TEXT = ""
        isSend = true
    }

    /**
     * Runs on the main thread for each posted MessageEvent while this fragment is registered from
     * initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(ev: MessageEvent) {
        val a = ev.value
        if (a == Config.LIVE_HT_EDIT) {

        }
    }

    /**
     * The reply is prepended to the parent at commentGPosition, and child_comment_count is set to
     * the size of the local list; collapsing and then expanding redraws that parent's children.
     */
    override fun onReplyCommenSuccess(commentCBean: QAAnswersCommentCBean?) {
        bsdialog!!.dismiss()
        selectList.clear()
        files?.clear()
        UserActiveUtils.getInstant().addActiveBean(3900);
        val item = adapter!!.data[commentGPosition] as QAAnswersCommentPBean;
        item.child_comments.add(0, commentCBean!!)
        (adapter!!.data[commentGPosition] as QAAnswersCommentPBean).child_comment_count =
            (adapter!!.data[commentGPosition] as QAAnswersCommentPBean).child_comments!!.size
        adapter!!.collapse(commentGPosition);
        adapter!!.expand(commentGPosition);
        Config.COMMENT_TEXT = ""
        Toast.makeText(mActivity, "回复成功", Toast.LENGTH_SHORT).show()
        tv_live_comment_num.text = String.format("%d条评论", commentCBean.all_comment_num)
        EventBus.getDefault()
            .post(MessageEvent("onAddCommentSuccess", commentCBean.all_comment_num))
        isSend = true
    }

    /**
     * The state is read before hideProgress because finishing the footer changes it. Example: if
     * loading page 3 fails, mNextRequestPage drops back to 2, so the next load-more asks for page
     * 3 again; a failed refresh stays on page 1.
     */
    override fun onFault(error: String) {
        ToastUtils.showShort(error)
        val loadingMore = swipe_refresh_widget?.state == RefreshState.Loading
        hideProgress()
        if (loadingMore && mNextRequestPage > 1) {
            mNextRequestPage--
        }
    }

    /**
     * Toggles is_like (0 becomes 1, any other value becomes 0) on the row chosen by cPosition, or
     * by gPosition when cPosition is -1, and sets endorse_num to the server's vote_count as text.
     * The bean is passed to notifyItemChanged as the payload.
     */
    override fun likeSuccess(obj: Any?) {
        val obj = obj as AnyX;
        val like_num = "${obj.vote_count}"
        if (cPosition >= 0) {
            (adapter!!.getItem(cPosition) as QAAnswersCommentCBean).is_like =
                if ((adapter!!.getItem(cPosition) as QAAnswersCommentCBean).is_like == 0)
                    1
                else
                    0
            (adapter!!.getItem(cPosition) as QAAnswersCommentCBean).endorse_num = like_num
            adapter!!.notifyItemChanged(cPosition, adapter!!.getItem(cPosition) as QAAnswersCommentCBean)
        } else {
            (adapter?.getItem(gPosition) as QAAnswersCommentPBean).is_like =
                if ((adapter?.getItem(gPosition) as QAAnswersCommentPBean).is_like == 0)
                    1
                else
                    0
            (adapter?.getItem(gPosition) as QAAnswersCommentPBean).endorse_num = like_num
            adapter!!.notifyItemChanged(gPosition, adapter?.getItem(gPosition) as QAAnswersCommentPBean)
        }

    }

    override fun setListener() {

    }

    /**
     * Must be called before the dialog is shown, because initData, the refresh listeners and
     * showReplyDialog dereference both values.
     */
    fun setData(bean: AnswersBean?, mContext: Context?) {
        this.videoBean = bean
        this.mContext = mContext
    }


    /**
     * A refresh resets paging to page 1, which tells hideProgress and onLoadLiveCommentSuccess to
     * replace the list.
     */
    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            mNextRequestPage = 1
            presenter!!.loadAnswersComment(videoBean!!.id, mNextRequestPage, PAGE_SIZE)

        }
    }

    /**
     * The page is incremented before the request, and onFault undoes this if the load fails.
     */
    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            mNextRequestPage++
            presenter!!.loadAnswersComment(videoBean!!.id, mNextRequestPage, PAGE_SIZE)

        }
    }

    /**
     * Opens the picker with a limit of one, seeded with the current selection. On a result the
     * selection is replaced (null gives an empty list), the preview grid is refreshed, and files
     * is rebuilt from each item's realPath for the send buttons to upload.
     */
    fun clickImgBtn() {
        PictureUtils.showPictureSelect(1, selectList, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                cv_comment_imgs!!.visibility = View.VISIBLE
                selectList = result ?: ArrayList<LocalMedia>()
                imgAdapter!!.setList(selectList);
                imgAdapter!!.notifyDataSetChanged()

                files = ArrayList<File>()
                for (i in selectList.indices) {

                    files!!.add(File(selectList[i].realPath))
                }
                commentText!!.requestFocus()
            }

            override fun onCancel() {

            }

        })

    }

    fun clickEmojiBtn() {

    }

    /**
     * Makes the text end with "#": "hi" becomes "hi #", and text already ending in "#" is set
     * again with the same content. The cursor then moves to the end.
     */
    fun clickHtBtn() {
        if ("${commentText!!.text}".endsWith("#")) {
            commentText!!.getText()!!.delete("${commentText!!.text}".length - 1, "${commentText!!.text}".length);
            commentText!!.setText("${commentText!!.text}#")
        } else {
            commentText!!.setText("${commentText!!.text} #")
        }
        commentText!!.setSelection("${commentText!!.text}".length)

    }
    /**
     * Posts the text currently in the input. The XLiveEditView objects become comma-joined lists,
     * so two objects titled A and B give join_theme_id "0,0" and join_theme_name "A,B". isReply
     * then chooses between replying to the child row, replying to the parent row, or posting a
     * top-level comment on the answer.
     */
    override fun showFile(data: String) {


            replyContent = commentText!!.text.toString()
            join_theme_name = "";
            join_theme_id = "";
            for(bean in commentText!!.getObjects()){
                if(join_theme_id.isEmpty()){
                    join_theme_id = "0";
                    join_theme_name = bean.title;
                }else{
                    join_theme_id = join_theme_id+",0";
                    join_theme_name = join_theme_name+","+bean.title;
                }

            }

            if (isReply) {
                if (commentCPosition >= 0) {
                    presenter!!.addAnswersComment(videoBean!!.id, replyContent, ((adapter!!.getItem(commentCPosition) as QAAnswersCommentCBean).id))

                } else {
                    presenter!!.addAnswersComment(videoBean!!.id, replyContent, ((adapter!!.getItem(commentGPosition) as QAAnswersCommentPBean).id));

                }

            } else {
                presenter!!.addAnswersComment(videoBean!!.id, replyContent)

            }

    }

    /**
     * Drops the dialog, adapter and input references and stops EventBus delivery once the fragment
     * is dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        bsdialog = null
        adapter = null
        commentText = null
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * The layout whose views the synthetic import binds, such as swipe_refresh_widget and noData.
     */
    override fun setLayoutId(): Int {
        return R.layout.dailog_qa_answers_comment;
    }
}
