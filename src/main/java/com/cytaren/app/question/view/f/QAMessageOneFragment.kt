/*
 * Shows a paged list of message items with pull-to-refresh and load-more, fetching each page of
 * PAGE_SIZE rows through the presenter's loadQAMessageList with the fixed argument "1".
 * mNextRequestPage is the shared state: the listeners set or advance it before a request, and
 * onSuccess, onFault and hideProgress read it to choose between replacing and appending rows and
 * between ending the refresh and ending the load-more. Tapping a row opens QAInfoActivity with its
 * id. Tapping a child view opens QAAnswersInfoActivity with its qid and content_id. lazyLoad does
 * nothing until initView has set isFirst.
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
import com.cytaren.app.question.adapter.QAMessageOneAdapter
import com.cytaren.app.question.bean.QAMessageBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.a.QAAnswersInfoActivity
import com.cytaren.app.question.view.a.QAInfoActivity
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_order.*

class QAMessageOneFragment : BaseFragment<BaseIView, QAPresenter<BaseIView>>(), BaseIView {
    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private var mAdapter: QAMessageOneAdapter? = null
    // Set only by initView, so lazyLoad cannot send a request before the views and adapter exist.
    private var isFirst = false
    private var status = "0"
    /**
     * 记录下次请求第几页数据
     */
    private var mNextRequestPage = 1
    private val PAGE_SIZE = 20
    /**
     * 是否已经初始化并正在加载数据
     */
    private var isLoading = false
    // Follows setUserVisibleHint and is cleared again by lazyLoad once it has started a load.
    private var isUIVisible = false

    override fun initView() {
        isFirst = true
        swipe_refresh_widget!!.setRefreshHeader(MaterialHeader(activity))
        swipe_refresh_widget!!.setRefreshFooter(ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale))
        swipe_refresh_widget!!.setEnableFooterFollowWhenNoMoreData(true)
        rx_order!!.layoutManager = LinearLayoutManager(context)
        mAdapter = QAMessageOneAdapter(R.layout.item_qa_message_one, ArrayList())
        rx_order!!.adapter = mAdapter
        swipe_refresh_widget!!.setOnRefreshListener(mOnRefreshListener())
        swipe_refresh_widget!!.setOnLoadMoreListener(mOnLoadMoreListener())
        // The position indexes the adapter's current data, so the id comes from the row that was
        // tapped.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity4Value(
                    QAInfoActivity::class.java,
                    mAdapter!!.data.get(position).id
            )
        }
        // Passes both qid and content_id of the same row to the answers screen.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            startActivity4Value(
                    QAAnswersInfoActivity::class.java,
                    mAdapter!!.data.get(position).qid,
                    mAdapter!!.data.get(position).content_id
            )
        }
        // Triggers the refresh listener, which resets the page to 1 and requests the first page.
        swipe_refresh_widget!!.autoRefresh()
    }
    // The indicator is stopped and the list keeps its values; a failed later page is requested
    // again next time.
    override fun onFault(error: String) {
        hideProgress()
        // A failed page 1 stays at 1, so the page number never drops below 1.
        if (mNextRequestPage > 1) {
            mNextRequestPage--
        }
    }

    override fun onSuccess(result: Any?) {
        hideProgress()
        // Non-list results still stop the indicator in hideProgress but leave the list unchanged.
        if (result is MutableList<*>) {
            if (ObjectUtils.isNotEmpty(noData))
                noData?.visibility = View.GONE
            if (ObjectUtils.isNotEmpty(result)) {
                // Page 1 replaces all rows (a refresh), while page 3 appends to the rows already
                // shown.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(result as MutableList<QAMessageBean>)
                } else {
                    mAdapter?.addData(result as MutableList<QAMessageBean>)
                }
                // a page shorter than PAGE_SIZE means there is nothing more to load
                if (result!!.size < PAGE_SIZE) {
                    if (ObjectUtils.isNotEmpty(swipe_refresh_widget))
                        swipe_refresh_widget?.finishLoadMoreWithNoMoreData()
                }
            } else {
                // An empty later page keeps the rows already loaded, and only an empty first page
                // clears the list and shows the message.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(null);
                    noData?.setText("您还没有相关服务")
                    noData?.visibility = View.VISIBLE
                }
                if (ObjectUtils.isNotEmpty(swipe_refresh_widget))
                    swipe_refresh_widget?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    fun hideProgress() {
        if (swipe_refresh_widget != null) {
            // The page number tells which gesture started the request: 1 came from a refresh, and
            // 2 or more came from load-more.
            if (mNextRequestPage == 1) {
                swipe_refresh_widget?.finishRefresh()
            } else {
                swipe_refresh_widget?.finishLoadMore()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isUIVisible = true
            lazyLoad()
        } else {
            isUIVisible = false
        }
    }

    private fun lazyLoad() {
        // Runs only after initView, only while visible, and only if no lazy load has started yet;
        // isLoading is never cleared in this class.
        if (isLoading || !isUIVisible || !isFirst)
            return
        else {
            swipe_refresh_widget?.autoRefresh()
            // The page is reset before the request so the reply replaces the list instead of
            // appending to it.
            mNextRequestPage = 1
            presenter.loadQAMessageList(mNextRequestPage, PAGE_SIZE, "1")
            isLoading = true
            isUIVisible = false
        }
    }

    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Resetting to 1 makes onSuccess replace the rows and hideProgress end the refresh.
            mNextRequestPage = 1
            presenter.loadQAMessageList(mNextRequestPage, PAGE_SIZE, "1")
        }
    }

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Advances before the request, so after page 1 this asks for page 2; onFault steps
            // back on failure.
            mNextRequestPage++
            presenter.loadQAMessageList(mNextRequestPage, PAGE_SIZE, "1")
        }
    }

    override fun getLayoutId(): Int {
        // This layout supplies swipe_refresh_widget, rx_order and noData through the synthetic
        // import.
        return R.layout.fragment_order
    }
}
