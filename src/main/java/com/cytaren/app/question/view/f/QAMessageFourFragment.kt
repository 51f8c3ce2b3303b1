/*
 * Shows a paged list of QAFansMessageBean rows with pull-to-refresh and load-more, requesting
 * pages of PAGE_SIZE through QAPresenter.loadQAFansMessageList and receiving them in onSuccess or
 * onFault. mNextRequestPage is the state that ties these steps together. The listeners set or
 * increment it before each request. The callbacks then read it to choose between replacing and
 * appending rows, and between finishing the refresh and finishing the load-more indicator. A first
 * load starts from autoRefresh in initView and can also start from lazyLoad when the fragment is
 * reported visible.
 */
package com.cytaren.app.question.view.f

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.base.BaseIView
import com.cytaren.app.question.adapter.QAMessageFourAdapter
import com.cytaren.app.question.bean.QAFansMessageBean
import com.cytaren.app.question.net.QAPresenter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class QAMessageFourFragment: BaseFragment<BaseIView, QAPresenter<BaseIView>>(), BaseIView {

    private var mAdapter: QAMessageFourAdapter? = null
    private var status = "0"
    /**
     * Set when the fragment is reported visible, and cleared after a lazy load or when it is
     * hidden.
     */
    private var isUIVisible = false
    /**
     * Becomes true only in initView, so lazyLoad does nothing before the view exists and
     * requireView would fail.
     */
    private var isFirst = false
    /**
     * Set true after the first lazy load and never reset in this class, so lazyLoad requests at
     * most once per instance.
     */
    private var isLoading = false
    /**
     * A value of 1 means the next result replaces the list; any higher value means the result is
     * appended as a further page.
     */
    private var mNextRequestPage = 1
    private val PAGE_SIZE = 20


    override fun getLayoutId() = R.layout.fragment_order

    override fun createPresenter()=QAPresenter<BaseIView>()
    override fun onOtherFault(other: Any?) {
        super.onOtherFault(other)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        isFirst = true
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
        refreshLayout.setRefreshHeader(MaterialHeader(activity))
        refreshLayout.setRefreshFooter(ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale))
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        val orderList = requireView().findViewById<RecyclerView>(R.id.rx_order)
        orderList.layoutManager = LinearLayoutManager(context)
        mAdapter = QAMessageFourAdapter(R.layout.item_qa_message_four, mutableListOf<QAFansMessageBean>())
        orderList.adapter = mAdapter
        refreshLayout.setOnRefreshListener(mOnRefreshListener())
        refreshLayout.setOnLoadMoreListener(mOnLoadMoreListener())

        mAdapter!!.setOnItemClickListener{ _, _, _ ->
        }
        // autoRefresh shows the header and calls mOnRefreshListener, which requests page 1.
        refreshLayout.autoRefresh()

    }

    override fun onFault(error: String) {
        hideProgress()
        // hideProgress runs first because it reads mNextRequestPage to pick the indicator. The
        // rollback then makes load-more retry the same page: for example, a failed request for
        // page 3 leaves 2, so the next load-more asks for 3 again.
        if (mNextRequestPage > 1) mNextRequestPage--
    }

    override fun onSuccess(result: Any?) {
        hideProgress()
        // Only list results are handled; any other result just stops the spinner.
        if (result is MutableList<*>) {
            if (ObjectUtils.isNotEmpty(requireView().findViewById<TextView>(R.id.noData))) requireView().findViewById<TextView>(R.id.noData)?.visibility = View.GONE
            if (ObjectUtils.isNotEmpty(result)) {
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(result as MutableList<QAFansMessageBean>?)
                } else {
                    mAdapter?.addData(result as MutableList<QAFansMessageBean>)
                }
                // For example, 12 rows against PAGE_SIZE 20 marks the last page and stops the
                // footer from loading more, while a full page of 20 leaves load-more enabled.
                if (result.size < PAGE_SIZE) {
                    if (ObjectUtils.isNotEmpty(requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)))
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
                            ?.finishLoadMoreWithNoMoreData()
                }
            } else {
                // An empty first page clears old rows and shows the empty-state text; an empty
                // later page keeps the rows and only ends load-more.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(null)
                    requireView().findViewById<TextView>(R.id.noData)?.run {
                        text = "您还没有相关服务"
                        visibility = View.VISIBLE

                    }
                }
                 if (ObjectUtils.isNotEmpty(requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)))
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMoreWithNoMoreData()
            }
        }

    }

    fun hideProgress() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) == null) return//判断xml下是否有刷新布局
        if (mNextRequestPage == 1)
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishRefresh()//表示从1处刷新
        else requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
            ?.finishLoadMore()//表示是下拉刷新后跟着上拉刷新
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
        // Not loading, just made visible and view initialised must all hold. Afterwards
        // isUIVisible is cleared so a visibility report alone cannot repeat the load, and
        // isLoading blocks it from then on.
        if (!isLoading && isUIVisible && isFirst) {
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.autoRefresh()
            mNextRequestPage = 1
            presenter.loadQAFansMessageList(mNextRequestPage,PAGE_SIZE)
            isLoading = true
            isUIVisible = false
        }
    }
    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            mNextRequestPage = 1
            presenter.loadQAFansMessageList(mNextRequestPage,PAGE_SIZE)
        }
    }

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Incremented before the request so the callbacks see the page being loaded; onFault
            // undoes the increment if the request fails.
            mNextRequestPage++
            presenter.loadQAFansMessageList(mNextRequestPage,PAGE_SIZE)

        }
    }
}
