/*
 * Shows a paged list of question items in a pull-to-refresh RecyclerView and opens a detail screen
 * for the tapped item. initView wires the refresh header, footer, adapter and listeners, then
 * starts an auto refresh. The refresh and load-more listeners set mNextRequestPage and call
 * presenter.loadUserQAQuestion, and the results come back through onSuccess or onFault.
 * mNextRequestPage is the shared state: it decides whether a result replaces or extends the list
 * and which spinner hideProgress stops. Each visible hint calls lazyLoad, which reloads page one
 * only after initView has run.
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
import com.cytaren.app.question.adapter.UserQAFastQuestionAdapter
import com.cytaren.app.question.bean.UserFastQuestionBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.a.QAInfoActivity
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_order.view.*

class QAMessageZeroFragment : BaseFragment<BaseIView, QAPresenter<BaseIView>>(),BaseIView{

    private var mAdapter : UserQAFastQuestionAdapter? = null
    private var status = "0"
    // Set by setUserVisibleHint and cleared again once lazyLoad has fired, so each reload needs a
    // fresh visible hint.
    private var isUIVisible = false
    // Only lazyLoad sets this, to true, so after its first reload later visible hints do nothing.
    private var isLoading =false
    // Set by initView so lazyLoad waits until the list widgets exist.
    private var isFirst = false

    // Page numbers start at 1, and 1 means a refresh: the result replaces the list and the refresh
    // spinner is the one stopped.
    private var mNextRequestPage = 1

    // A page shorter than this is taken as the last one. With 20, a page of 12 items ends
    // load-more.
    private val PAGE_SIZE = 20//每页大小

    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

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
        isFirst = true
        requireView().swipe_refresh_widget.setRefreshHeader(MaterialHeader(activity))
        requireView().swipe_refresh_widget.setRefreshFooter(ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale))

        // Keeps the footer after the last item once no more data is reported.
        requireView().swipe_refresh_widget.setEnableFooterFollowWhenNoMoreData(true)

        requireView().rx_order.layoutManager = LinearLayoutManager(context)

        // The adapter starts empty, and onSuccess fills it.
        mAdapter =
            UserQAFastQuestionAdapter(
                R.layout.item_user_qa_fast_question,
                ArrayList<UserFastQuestionBean>()
            )

        requireView().rx_order.adapter = mAdapter
        requireView().swipe_refresh_widget.setOnRefreshListener(mOnRefreshListener())
        requireView().swipe_refresh_widget.setOnLoadMoreListener(mOnLoadMoreListener())

        mAdapter?.run {

            // Item clicks and child-view clicks both open QAInfoActivity with that row's id.
            setOnItemClickListener { adapter, view, position ->
                startActivity4Value(QAInfoActivity::class.java,mAdapter!!.data[position].id)
            }
            setOnItemChildClickListener { _, _, position ->
                startActivity4Value(QAInfoActivity::class.java,mAdapter!!.data[position].id)
            }
        }
        // The listeners are set above, so this auto refresh reaches mOnRefreshListener and loads
        // page 1.
        requireView().swipe_refresh_widget.autoRefresh()
    }

    // On failure the spinner stops and a failed load-more page is handed back to the counter,
    // so the next load-more asks for it again. The list stays as it was.
    override fun onFault(error: String) {
        hideProgress()
        if (mNextRequestPage > 1) {
            mNextRequestPage -= 1
        }
    }

    override fun onSuccess(`object`: Any?) {
        hideProgress()
        // A result that is not a list only stops the spinner and leaves the list as it was.
        if(`object` is MutableList<*>){

            if (ObjectUtils.isNotEmpty(requireView().noData)){
                requireView().noData?.visibility = View.GONE
            }

            if (ObjectUtils.isNotEmpty(`object`)) {

                // Page 1 replaces the data and any later page is appended.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(`object` as MutableList<UserFastQuestionBean>)
                } else {
                    mAdapter?.addData(`object` as MutableList<UserFastQuestionBean>)
                }


                // For example, 20 items keep load-more enabled, but 19 mark the end.
                if (`object`.size < PAGE_SIZE) {
                    if (ObjectUtils.isNotEmpty(requireView().swipe_refresh_widget)) {
                        requireView().swipe_refresh_widget.finishLoadMoreWithNoMoreData()
                    }
                }
            } else {
                // An empty first page clears the list and shows the noData text. An empty later
                // page only ends load-more.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(null)
                    requireView().noData?.text = "您还没有发布问题"
                    requireView().noData?.visibility = View.VISIBLE
                }
                if (ObjectUtils.isNotEmpty(requireView().swipe_refresh_widget)) {
                    requireView().swipe_refresh_widget.finishLoadMoreWithNoMoreData()
                }
            }
        }


    }

    /**
     * 隐藏加载动画
     *
     */
    fun hideProgress() {
        if (requireView().swipe_refresh_widget != null) {
            // This reads the page that was just requested, which is why onFault calls it before it
            // steps the counter back. For example, a failed page 3 stops the load-more spinner and
            // then sets the counter to 2.
            if (mNextRequestPage == 1) {
                requireView().swipe_refresh_widget?.finishRefresh()
            } else {
                requireView().swipe_refresh_widget?.finishLoadMore()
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
        if (!isLoading && isUIVisible) {
            // The pager can show this page again before it rebuilds the view it let go; initView
            // then loads the list, so requireView() is reached only while the view exists.
            if (isFirst && view != null) {
                if (requireView().swipe_refresh_widget != null){
                    requireView().swipe_refresh_widget?.autoRefresh()
                }
                mNextRequestPage = 1
                presenter.loadUserQAQuestion(mNextRequestPage)
                isLoading = true
                // Clearing visibility means a repeated visible hint will not start another request
                // until setUserVisibleHint sets it again.
                isUIVisible = false
            }
        }
    }

    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Resetting to 1 makes onSuccess replace the list and hideProgress finish the refresh
            // spinner.
            mNextRequestPage = 1
            presenter.loadUserQAQuestion(mNextRequestPage)
        }
    }

    /**
     * 加载更多回调
     *
     */
    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The counter is raised before the request, and onFault lowers it again if the request
            // fails.
            mNextRequestPage += 1
            presenter.loadUserQAQuestion(mNextRequestPage)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

}
