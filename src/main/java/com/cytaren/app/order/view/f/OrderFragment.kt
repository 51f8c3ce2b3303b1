/*
 * Shows one status tab of the user's orders as a paged list and loads pages through the presenter.
 * Pull-to-refresh resets mNextRequestPage to 1 and load-more increments it before calling
 * loadOrderList. The presenter answers through onSuccess or onFault, which fill the adapter,
 * publish pending counts and close the refresh or load-more spinner. mNextRequestPage is shared by
 * both listeners and the callbacks and decides which spinner hideProgress closes. getInstance must
 * set status and userStateType before the fragment starts loading.
 */
package com.cytaren.app.order.view.f

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.base.BaseIView
import com.cytaren.app.message.messagebean.ConsultMessage
import com.cytaren.app.order.adapter.OrderListAdapter
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.bean.OrderListBean
import com.cytaren.app.order.presenter.OrderPresenter
import com.cytaren.app.order.view.a.OrderDetailsActivity
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.UserActiveUtils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_order.*
import org.greenrobot.eventbus.EventBus

class OrderFragment : BaseFragment<BaseIView, OrderPresenter<BaseIView>>(), BaseIView {
    private var mAdapter: OrderListAdapter? = null
    /**
     * Set only by getInstance. It is passed to the adapter and sent to loadOrderList as a string.
     */
    private var userStateType = 0
    private var userType = 0
    /**
     * Unmatched titles in getInstance leave this at "0".
     */
    private var status = "0"//0待付款 1待受理 2 待验收 3 待评价 5售后 100全部

    //页数，第一页为1
    private var mNextRequestPage = 1
    /**
     * A page with fewer orders than this is treated as the last one.
     */
    private val PAGE_SIZE = 20
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun createPresenter(): OrderPresenter<BaseIView> {
        return OrderPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_order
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

    private var isUIVisible = false //判断界面是否可见
    private var isFirst = false //是否进入过界面，赋值
    private var isLoading = false //是否正在下拉数据尚未完成
    override fun initView() {
        // Reads the stored user type, defaulting to -1. Only the value 1 makes onSuccess store
        // counts and post messages.
        userType = PreferencesUtil.getValue("USERTYPE", -1).toString().toInt()
        // Marks the views as built, so lazyLoad may run from then on.
        isFirst = true

        swipe_refresh_widget!!.setRefreshHeader(MaterialHeader(activity))
        swipe_refresh_widget!!.setRefreshFooter(ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale))
        swipe_refresh_widget!!.setEnableFooterFollowWhenNoMoreData(true)

        rx_order!!.layoutManager = LinearLayoutManager(context)
        // The adapter starts empty and keeps the userStateType value it is given at construction.
        mAdapter = OrderListAdapter(R.layout.fragment_order_item, ArrayList<OrderBean>(), userStateType,childFragmentManager)
        rx_order!!.adapter = mAdapter
        swipe_refresh_widget!!.setOnRefreshListener(mOnRefreshListener())
        swipe_refresh_widget!!.setOnLoadMoreListener(mOnLoadMoreListener())
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            UserActiveUtils.getInstant().addActiveBean(604);
            val intent = Intent(activity, OrderDetailsActivity::class.java)
            // Hands the tapped OrderBean to OrderDetailsActivity under the "ORDERBEAN" key.
            intent.putExtra("ORDERBEAN", adapter.data[position] as OrderBean)
            startActivity(intent)
        }

        // Starts the refresh animation, which fires mOnRefreshListener and requests page 1.
        swipe_refresh_widget!!.autoRefresh()
    }

    override fun onFault(error: String) {
        // Closes the spinner while mNextRequestPage still holds the failed page, so the matching
        // finish call is made.
        hideProgress()
        // Steps back from a failed later page so that the next load-more asks for it again. For
        // example, if page 3 fails the counter returns to 2, and the next load-more requests 3.
        // Page 1 is never lowered.
        if (mNextRequestPage > 1) {
            mNextRequestPage -= 1
        }
    }

    override fun onSuccess(result: Any?) {
        hideProgress()
        val data = result as OrderListBean
        if (ObjectUtils.isNotEmpty(data)) {
            if (ObjectUtils.isNotEmpty(noData)) {
                noData?.visibility = View.GONE
            }
            // For user type 1, saves the total for pending payment, check or comment and posts a
            // ConsultMessage for it. Statuses 1, 5 and 100 publish nothing.
            if (userType == 1) {
                if (status == "0") {
                    PreferencesUtil.saveValue("AWAITPAYMENT", data.count)
                    EventBus.getDefault().post(ConsultMessage("system", "0", "","1",""))
                } else if (status == "2") {
                    PreferencesUtil.saveValue("AWAITCHECK", data.count)
                    EventBus.getDefault().post(ConsultMessage("system", "0", "","2",""))
                } else if (status == "3") {
                    PreferencesUtil.saveValue("AWAITCOMMENT", data.count)
                    EventBus.getDefault().post(ConsultMessage("system", "0", "","3",""))
                }
            }
            if (ObjectUtils.isNotEmpty(data.orders)) {
                // Page 1 replaces the list and later pages append to it.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(data.orders)
                } else {

                    mAdapter?.addData(data.orders!!)
                }
                // A short page ends paging. With 20 orders load-more stays on, and with 7 the
                // footer shows that there is no more data.
                if (data.orders!!.size < PAGE_SIZE) {
                    if (ObjectUtils.isNotEmpty(swipe_refresh_widget)) {
                        swipe_refresh_widget?.finishLoadMoreWithNoMoreData()
                    }
                }
            } else {
                // An empty first page clears the list and shows the placeholder text. An empty
                // later page only stops load-more.
                if (mNextRequestPage == 1) {
                    mAdapter?.setNewData(null)
                    noData?.text = "您还没有相关服务"
                    noData?.visibility = View.VISIBLE
                }
                if (ObjectUtils.isNotEmpty(swipe_refresh_widget)) {
                    swipe_refresh_widget?.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    /*
     * 加载完成
     * */
    fun hideProgress() {
        // Page 1 means a refresh is in progress, and any other page means a load-more is.
        if (swipe_refresh_widget != null) {
            if (mNextRequestPage == 1) {
                swipe_refresh_widget?.finishRefresh()
            } else {
                swipe_refresh_widget?.finishLoadMore()
            }
        }
    }

    /**
     * 下拉刷新
     */
    internal inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Resets paging, so onSuccess will replace the list instead of appending to it.
            mNextRequestPage = 1
            presenter.loadOrderList(mNextRequestPage, status, PAGE_SIZE, userStateType.toString() + "")
        }
    }

    /**
     * 加载更多
     */
    internal inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Increments before the request. onFault undoes this if the request fails.
            mNextRequestPage += 1
            presenter.loadOrderList(mNextRequestPage, status, PAGE_SIZE, userStateType.toString() + "")
        }
    }

    /**
     * 记录界面是否可见，可见时尝试懒加载
     *
     * @param isVisibleToUser true用户可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Tracks whether this tab is visible and tries a lazy load when it becomes visible.
        if (isVisibleToUser) {
            isUIVisible = true
            lazyLoad()
        } else {
            isUIVisible = false
        }
    }

    /**
     * 懒加载数据
     */
    private fun lazyLoad() {
        // Runs only after initView has run and while the tab is visible. isLoading is set true
        // below and is not reset anywhere here, so this load happens at most once for the
        // instance.
        if (!isLoading && isUIVisible && isFirst) {
            if (swipe_refresh_widget != null) {
                swipe_refresh_widget?.autoRefresh()
            }
            mNextRequestPage = 1
            presenter.loadOrderList(mNextRequestPage, status, PAGE_SIZE, userStateType.toString() + "")
            isLoading = true
            isUIVisible = false
        }
    }

    companion object {
        fun getInstance(
            title: String,
            userStateType: Int
        ): OrderFragment {
            val sf = OrderFragment()
            // Maps the tab title to the status code sent to the server.
            when (title) {
                "全部" -> sf.status = "100"
                "待付款" -> sf.status = "0"
                "待受理" -> sf.status = "1"
                "待验收" -> sf.status = "2"
                "待评价" -> sf.status = "3"
                "售后" -> sf.status = "5"
            }
            sf.userStateType = userStateType
            return sf
        }
    }
}
