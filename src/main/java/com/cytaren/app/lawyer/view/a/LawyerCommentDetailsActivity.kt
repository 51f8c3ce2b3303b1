/*
 * Shows a paged list of service comments for one lawyer, filtered by four tabs whose counts come
 * from a separate request. initView reads the lawyer id, sets up the load-more footer and adapter,
 * then requests the tab counts and page 1 of type 0. Two fields drive every request:
 * mNextRequestPage and commentType. Load-more raises the page number before it asks for the next
 * page, and a tab click resets it to 1. addComment replaces the list when the page is 1 and
 * appends on any later page, while onFault steps a failed later page back. hideProgress picks
 * which spinner to stop from the same page number.
 */
package com.cytaren.app.lawyer.view.a

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean
import com.cytaren.app.lawyer.presenter.CommentDetailsPresenter
import com.cytaren.app.lawyer.view.v.LawyerCommentDetailsIView
import com.cytaren.app.taldevex.CommentAdapter
import com.cytaren.app.utils.UserActiveUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 律师评论界面
 */
class LawyerCommentDetailsActivity : BaseActivity<LawyerCommentDetailsIView, CommentDetailsPresenter<LawyerCommentDetailsIView>>(), LawyerCommentDetailsIView {

    /**
     * Taken from the "id" extra, defaulting to 0, and sent to the presenter as a string.
     */
    private var lawyer_id: Int = 0

    private var mCommentAdapter: CommentAdapter? = null
    /**
     * One-based page of the pending request; the value 1 means the response replaces the list
     * instead of extending it.
     */
    private var mNextRequestPage = 1
    private val PAGE_SIZE = 20

    /**
     * Filter sent with each request: 0 all, 1 hot, 2 new, 3 add, matching the tab mapping in
     * onViewClicked.
     */
    private var commentType: Int = 0

    override fun createPresenter(): CommentDetailsPresenter<LawyerCommentDetailsIView> {
        return CommentDetailsPresenter()
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_text).setText("服务评价")
        lawyer_id = intent.getIntExtra("id", 0)
        findViewById<SmartRefreshLayout>(R.id.swipeLayout).setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        initCommentAdapter()
        presenter.loadCommentTabs("$lawyer_id")
        presenter.loadComment("$lawyer_id", "$mNextRequestPage", "$PAGE_SIZE", "$commentType")
    }

    /**
     * Pull-to-refresh is turned off, so the only gesture that pages is load-more.
     */
    private fun initCommentAdapter() {
        (findViewById<RecyclerView>(R.id.rv_comment).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<SmartRefreshLayout>(R.id.swipeLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.swipeLayout).setOnLoadMoreListener(mOnLoadMoreListener())
        findViewById<RecyclerView>(R.id.rv_comment).layoutManager = LinearLayoutManager(this)
        mCommentAdapter = CommentAdapter(R.layout.item_comment, ArrayList())
        findViewById<RecyclerView>(R.id.rv_comment).adapter = mCommentAdapter
    }

    //上拉加载更多
    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The increment comes before the request so addComment sees a page above 1 and
            // appends. If it fails, onFault steps back, for example 2 back to 1.
            mNextRequestPage += 1
            // Page 2 records 2106 and page 19 records 2123. From page 20 onward the value is
            // always 2024.
            UserActiveUtils.getInstant().addActiveBean(if (mNextRequestPage < 20) 2104 + mNextRequestPage else 2024)
            presenter.loadComment("$lawyer_id", "$mNextRequestPage", "$PAGE_SIZE", "$commentType")
        }
    }

    override fun onSuccess(result: Any?) {
    }

    /**
     * On page 1 the list is cleared and the empty view shown. On later pages the counter rolls
     * back, so the next load-more asks for the same page again.
     */
    override fun onFault(error: String) {
        hideProgress()
        hideProgress()
        if (mNextRequestPage == 1) {
            mCommentAdapter!!.setNewData(null)
            mCommentAdapter!!.setEmptyView(R.layout.no_comment_data_view, findViewById<RecyclerView>(R.id.rv_comment))
        } else {
            mNextRequestPage -= 1
        }
    }

    /**
     * Page 1 scrolls to the top and replaces the data; later pages append. An empty later page
     * leaves the current list unchanged.
     */
    override fun addComment(list: MutableList<CommentBean>) {
        hideProgress()
        if (ObjectUtils.isNotEmpty(list)) {
            if (mNextRequestPage == 1) {
                findViewById<RecyclerView>(R.id.rv_comment).scrollToPosition(0)
                mCommentAdapter!!.setNewData(list)
            } else {
                mCommentAdapter!!.addData(list)
            }
        } else {
            if (mNextRequestPage == 1) {
                mCommentAdapter!!.setNewData(null)
                mCommentAdapter!!.setEmptyView(R.layout.no_comment_data_view, findViewById<RecyclerView>(R.id.rv_comment))
            }
        }
    }

    /**
     * Each tab label shows its count from the bean, for example "全部(12)" when countSum is 12.
     */
    override fun showCommentTabs(data: CommentTabsBean) {
        findViewById<TextView>(R.id.comment_all).text = String.format("全部(%s)", data.countSum)
        findViewById<TextView>(R.id.comment_hot).text = String.format("热门(%s)", data.likeSum)
        findViewById<TextView>(R.id.comment_add).text = String.format("追加(%s)", data.addSum)
        findViewById<TextView>(R.id.comment_new).text = String.format("最新(%s)", data.newSum)
    }

    /**
     * Stops the spinner that matches the current request: finishRefresh on page 1, finishLoadMore
     * otherwise. onFault calls it before rolling the page back, so the right spinner is stopped.
     */
    fun hideProgress() {
        if (findViewById<SmartRefreshLayout>(R.id.swipeLayout) != null) {
            if (mNextRequestPage == 1) {
                findViewById<SmartRefreshLayout>(R.id.swipeLayout).finishRefresh()
            } else {
                findViewById<SmartRefreshLayout>(R.id.swipeLayout).finishLoadMore()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the @OnClick handler below to the four tab views.
        ButterKnife.bind(this)
    }

    override fun getLayoutId() = R.layout.activity_lawyer_comment

    @OnClick(R.id.comment_all, R.id.comment_hot, R.id.comment_new, R.id.comment_add)
    fun onViewClicked(view: View) {
        // Maps each tab view to its commentType value; "new" is 2 and "add" is 3.
        when (view.id) {
            R.id.comment_all -> intoComment(0)
            R.id.comment_hot -> intoComment(1)
            R.id.comment_new -> intoComment(2)
            R.id.comment_add -> intoComment(3)
        }
    }

    /**
     * Records 2100 plus the tab (2102 for "new"), resets paging, reloads, then restyles the tabs.
     */
    private fun intoComment(tabType: Int) {
        UserActiveUtils.getInstant().addActiveBean(2100 + tabType)
        // Resetting to 1 makes the coming response replace the old tab's list instead of appending
        // to it.
        mNextRequestPage = 1
        commentType = tabType
        presenter.loadComment("$lawyer_id", "$mNextRequestPage", "$PAGE_SIZE", "$commentType")
        // All four tabs are reset to the unselected style first, so only the chosen one ends up
        // highlighted.
        findViewById<TextView>(R.id.comment_all).setBackgroundResource(R.drawable.shop_comment_wxz)
        findViewById<TextView>(R.id.comment_all).setTextColor(resources.getColor(R.color.goods_wxz))
        findViewById<TextView>(R.id.comment_hot).setBackgroundResource(R.drawable.shop_comment_wxz)
        findViewById<TextView>(R.id.comment_hot).setTextColor(resources.getColor(R.color.goods_wxz))
        findViewById<TextView>(R.id.comment_new).setBackgroundResource(R.drawable.shop_comment_wxz)
        findViewById<TextView>(R.id.comment_new).setTextColor(resources.getColor(R.color.goods_wxz))
        findViewById<TextView>(R.id.comment_add).setBackgroundResource(R.drawable.shop_comment_wxz)
        findViewById<TextView>(R.id.comment_add).setTextColor(resources.getColor(R.color.goods_wxz))
        when (tabType) {
            0 -> {
                findViewById<TextView>(R.id.comment_all).setBackgroundResource(R.drawable.shop_comment_xz)
                findViewById<TextView>(R.id.comment_all).setTextColor(resources.getColor(R.color.goods_xz))
            }
            1 -> {
                findViewById<TextView>(R.id.comment_hot).setBackgroundResource(R.drawable.shop_comment_xz)
                findViewById<TextView>(R.id.comment_hot).setTextColor(resources.getColor(R.color.goods_xz))
            }
            2 -> {
                findViewById<TextView>(R.id.comment_new).setBackgroundResource(R.drawable.shop_comment_xz)
                findViewById<TextView>(R.id.comment_new).setTextColor(resources.getColor(R.color.goods_xz))
            }
            else -> {
                findViewById<TextView>(R.id.comment_add).setBackgroundResource(R.drawable.shop_comment_xz)
                findViewById<TextView>(R.id.comment_add).setTextColor(resources.getColor(R.color.goods_xz))
            }
        }
    }
}
