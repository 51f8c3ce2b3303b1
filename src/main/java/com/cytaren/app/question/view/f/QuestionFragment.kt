/*
 * Shows a paged question list in a pull-to-refresh view, fetched through the presenter for the
 * userStateType given in the arguments. A refresh resets the page counter to 1, and a load-more
 * raises it before each request. onSuccess then replaces or appends adapter data based on that
 * counter, and a page shorter than PAGE_SIZE ends paging. hideProgress reads the same counter to
 * pick which spinner to close, so the counter must still hold the requested page when the reply
 * arrives.
 */
package com.cytaren.app.question.view.f

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.base.BaseIView
import com.cytaren.app.question.adapter.QAQuestionAdapter
import com.cytaren.app.question.bean.QAQuestionListBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.a.QAInfoActivity
import com.cytaren.app.question.view.d.QAListUnlikePopupWindow
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class QuestionFragment : BaseFragment<BaseIView, QAPresenter<BaseIView>>(), BaseIView {

    private var isFirst: Boolean = false
    private var isLoading: Boolean = false

    /**
     * Read from the arguments on every access; it is 0 when no "userStateType" was put there, as
     * getInstance does.
     */
    private val userStateType get() = arguments?.getInt("userStateType") ?: 0
    private var userType = 0
    private var status = "0"
    /**
     * Tells refresh (1) from load-more (above 1); the empty-list fallback sets it to 0.
     */
    private var mNextRequestPage = 1
    private val PAGE_SIZE = 20

    var mAdapter: QAQuestionAdapter = QAQuestionAdapter(R.layout.item_question_layout, arrayListOf())

    companion object {
        fun getInstance(userStateType: Int): QuestionFragment {
            val fragment = QuestionFragment()
            fragment.arguments = Bundle().apply { putInt("userStateType", userStateType) }
            return fragment
        }
    }

    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh()//第一次进入触发自动刷新
       requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshHeader(MaterialHeader(activity!!))
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshFooter(
            ClassicsFooter(activity!!)
                .setSpinnerStyle(SpinnerStyle.Scale)
        )
        // Keeps the footer's no-more-data state shown right under the last item.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setEnableFooterFollowWhenNoMoreData(true)

        requireView().findViewById<RecyclerView>(R.id.rx_order).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rx_order).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnRefreshListener(mOnRefreshListener())
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnLoadMoreListener(mOnLoadMoreListener())
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity4Value(QAInfoActivity::class.java, mAdapter.data[position].id.toString())
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var popupWindow = QAListUnlikePopupWindow(view.context)
            popupWindow.onLongClickItemListener = object : QAListUnlikePopupWindow.LongClickItemListener{
                override fun topClick() {
                    // The position is captured at click time, and the removal below shifts every
                    // later position, so the whole list is redrawn.
                    presenter.sendUnlikeQa(mAdapter.data[position].id.toString(),4)
                    // Removed locally without waiting for the request's result.
                    mAdapter.data.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                }

                override fun bomClick() {

                }
            }
           popupWindow.showAsLocation(view)
        }
        isFirst = true
        // Called after both listeners are attached, so this refresh runs onRefresh and requests
        // page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh()

    }

    fun hideProgress() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) != null) {
            // A counter of 1 means the reply answers a refresh, so the header closes; any other
            // value, the fallback's 0 included, closes the footer.
            if (mNextRequestPage == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMore()
            }
        }
    }

    override fun onSuccess(result: Any?) {

        hideProgress()
        // Assumes the presenter hands every successful load a list of question beans.
        val data = result as MutableList<QAQuestionListBean>
        if (ObjectUtils.isNotEmpty(data)) {
            // Both page 1 and the fallback page 0 replace the list; page 3, for example, is
            // appended.
            if (mNextRequestPage <= 1) {
                mAdapter.setNewData(data)
            } else {
                mAdapter.addData(data)
            }

            // For example, 12 items (under 20) mark the end of paging, while a full 20 keep
            // load-more on.
            if (data.size < PAGE_SIZE) {
                if (ObjectUtils.isNotEmpty(requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget))) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMoreWithNoMoreData()
                }
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setEnableLoadMore(true)
            }

            // Only a page-1 success hides the empty notice, so it stays visible above the fallback
            // list, whose counter is 0.
            if (mNextRequestPage == 1)
            {
                requireView().findViewById<TextView>(R.id.qa_noData).visibility = View.GONE
            }
        }else{//加载没有数据

            if (mNextRequestPage <= 1) mAdapter.setNewData(null)
            // An empty first page for user state 1 shows the notice and loads page 1 of list "3"
            // instead. Setting the counter to 0 makes that reply replace the list and stops this
            // branch from running again.
            if (mNextRequestPage == 1 && userStateType == 1) {
                requireView().findViewById<TextView>(R.id.qa_noData).visibility = View.VISIBLE
                mNextRequestPage = 0
                presenter.loadQAIndex("3","1",PAGE_SIZE.toString())
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMoreWithNoMoreData()
        }
    }

    override fun onFault(error: String) {
        // Other requests fail here too; only a failed load-more gives its page back.
        val loadingMore = view?.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.state == RefreshState.Loading
        hideProgress()
        // For example, if a load-more for page 3 fails, the counter drops back to 2, so the next
        // load-more asks for page 3 again.
        if (loadingMore) mNextRequestPage--
    }

    override fun onOtherFault(data: Any?) {
        super.onOtherFault(data)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Every refresh restarts from the first page.
            mNextRequestPage = 1
            presenter.loadQAIndex(userStateType.toString(),
                mNextRequestPage.toString(),PAGE_SIZE.toString())
        }
    }

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Raised before the request, so onSuccess sees a value above 1 and appends the
            // results.
            mNextRequestPage += 1
            presenter.loadQAIndex(userStateType.toString(),
                mNextRequestPage.toString(),PAGE_SIZE.toString())
        }
    }

}
