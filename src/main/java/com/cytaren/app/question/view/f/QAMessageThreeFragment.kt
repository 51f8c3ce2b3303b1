/*
 * Shows a pull-to-refresh, paged list of question-and-answer messages, requested through
 * QAPresenter.loadQAMessageList with the type argument "3" and 20 rows per page. The refresh and
 * load-more listeners set the page counter and send the request. The presenter answers through
 * onSuccess or onFault, which first close the spinner that fits the current page and then replace,
 * append or clear the adapter rows. Tapping a row opens QAAnswersInfoActivity with that row's qid
 * and content_id.
 */
package com.cytaren.app.question.view.f

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.base.BaseIView
import com.cytaren.app.question.adapter.QAMessageThreeAdapter
import com.cytaren.app.question.bean.QAMessageBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.a.QAAnswersInfoActivity
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_order.*

class QAMessageThreeFragment : BaseFragment<BaseIView, QAPresenter<BaseIView>>(), BaseIView {

    private var status = "0"
    // This is the page of the request in flight, shared by every path: refresh sets it to 1 and
    // load-more raises it by one. A failed load-more lowers it again. hideProgress and onSuccess
    // read it to tell a refresh reply from a load-more reply.
    private var mNextRequestPage = 1 //下一次开始的页数
    private val PAGE_SIZE = 20 //页大小(每页数据)
    private var mAdapter: QAMessageThreeAdapter? = null

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun createPresenter() = QAPresenter<BaseIView>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        // lazyLoad requires this flag, so it cannot reach the refresh widget before the views here
        // are set up.
        isFirst = true
        //数据初始化。
        swipe_refresh_widget.setRefreshHeader(MaterialHeader(activity))
        swipe_refresh_widget.setRefreshFooter(
            ClassicsFooter(
                activity
            ).setSpinnerStyle(SpinnerStyle.Scale)
        )
        swipe_refresh_widget.setEnableFooterFollowWhenNoMoreData(true)
        rx_order.layoutManager = LinearLayoutManager(context)
        mAdapter = QAMessageThreeAdapter(R.layout.item_qa_message_three, ArrayList())
        rx_order.adapter = mAdapter
        swipe_refresh_widget.setOnRefreshListener(mOnRefreshListener())
        swipe_refresh_widget.setOnLoadMoreListener(mOnLoadMoreListener())
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity4Value(
                QAAnswersInfoActivity::class.java,
                mAdapter!!.data[position].qid, mAdapter!!.data[position].content_id
            )
        }
        //首次进入刷新数据
        swipe_refresh_widget.autoRefresh()
    }

    private var isLoading = false
    private var isUIVisible = false
    private var isFirst = false
    // hideProgress runs before the rollback so it still sees the failed page and closes the
    // footer, not the header. Lowering the counter, say from 3 to 2, makes the next load-more ask
    // for page 3 again, and page 1 is never lowered.
    override fun onFault(error: String) {
        hideProgress()
        if (mNextRequestPage > 1) {
            mNextRequestPage -= 1
        }
    }

    override fun onSuccess(result: Any?) {
        hideProgress()
        if (result is MutableList<*>) {
            if (ObjectUtils.isNotEmpty(noData)) {
                noData?.visibility = View.GONE
            }
            if (ObjectUtils.isNotEmpty(result)) {
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(result as MutableList<QAMessageBean>)
                } else {
                    mAdapter?.addData(result as MutableList<QAMessageBean>)
                }
                // A short page ends paging: a reply of 13 rows is shown and the footer switches to
                // no-more-data, while exactly 20 rows keep load-more active.
                if (result.size < PAGE_SIZE) {
                    //加载数据完成
                    if (ObjectUtils.isNotEmpty(swipe_refresh_widget)) {
                        swipe_refresh_widget?.finishLoadMoreWithNoMoreData()
                    }
                }
            } else {
                // An empty first page clears the list and shows the empty-state text. An empty
                // later page keeps the rows already shown.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(null)
                    noData?.text = "您还没有相关服务"
                    noData?.visibility = View.VISIBLE
                }
                //加载数据完成
                if (ObjectUtils.isNotEmpty(swipe_refresh_widget)) {
                    swipe_refresh_widget?.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    // Page 1 ends the pull-to-refresh header and any later page ends the load-more footer. The
    // null check covers a reply that arrives after the view is gone.
    fun hideProgress() {
        if (swipe_refresh_widget != null) {
            if (mNextRequestPage == 1) {
                //刷新数据完成
                swipe_refresh_widget?.finishRefresh()
            } else {
                //加载数据完成
                swipe_refresh_widget?.finishLoadMore()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {//用户可见时刷新本界面的数据
            isUIVisible = true
            lazyLoad()
        } else {
            isUIVisible = false
        }
    }

    // Needs isFirst from initView, visibility and no earlier run. Nothing here clears isLoading,
    // so the body runs at most once per instance, and isUIVisible is reset until the next visible
    // hint.
    private fun lazyLoad() {
        if (!isLoading && isUIVisible && isFirst) {//只有当用户可见时才加载数据
            swipe_refresh_widget?.autoRefresh()
            mNextRequestPage = 1
            presenter.loadQAMessageList(mNextRequestPage, PAGE_SIZE,"3")
            isLoading = true
            isUIVisible = false
        }
    }

    /**
     * 滚动刷新监听容器
     */
    inner class mOnRefreshListener : OnRefreshListener {
        /**
         * Going back to page 1 makes onSuccess replace the rows instead of appending them.
         */
        override fun onRefresh(refreshLayout: RefreshLayout) {
            //下拉刷新，每次都清空数据，然后重置页数
            mNextRequestPage = 1
            presenter.loadQAMessageList(mNextRequestPage, PAGE_SIZE,"3")
        }
    }

    /**
     * 滚动加载监听容器
     */
    inner class mOnLoadMoreListener : OnLoadMoreListener {
        /**
         * The counter is raised before the request, so the reply is appended and hideProgress
         * closes the footer.
         */
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            mNextRequestPage += 1
            presenter.loadQAMessageList(mNextRequestPage, PAGE_SIZE,"3")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }
}
