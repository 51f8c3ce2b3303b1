/*
 * Shows a paged list of attorneys for the status taken from the arguments, with pull-to-refresh
 * and load-more on a SmartRefreshLayout. The refresh listener, the load-more listener and lazyLoad
 * each ask the presenter for a page. The presenter answers through addAttorneylist or onFault, and
 * both use mNextRequestPage to decide whether to replace or append the list and which spinner to
 * stop. Tapping a row opens the details screen; tapping a child view asks the presenter for a chat
 * user, and showChatUserView then opens a RongIM private chat.
 */
package com.cytaren.app.main.view.f

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.lawyer.adapter.AttorneyAdapter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.presenter.HomeLawyerPresenter
import com.cytaren.app.main.view.v.LawyerListIView
import com.cytaren.app.message.bean.ChatUser
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.rong.imkit.RongIM

class LawyerListFragment : BaseFragment<LawyerListIView, HomeLawyerPresenter<LawyerListIView>>(),
    LawyerListIView {
    /**
     * Falls back to "0" when there are no arguments or no "status" key; getInstance stores its Int
     * here as a string.
     */
    private val status: String get() = arguments?.getString("status") ?: "0"
    private var mAdapter: AttorneyAdapter? = null
    private val PAGE_SIZE = 20//默认分页条数
    /**
     * Holds the page most recently requested; hideProgress and addAttorneylist treat 1 as a
     * refresh and any higher number as load-more.
     */
    private var mNextRequestPage = 1//默认第一页
    private var isNoData: Boolean = false//默认有数据
    // 标志位，标志已经初始化完成
    private var isFirst: Boolean = false
    // 标志位，标志已经开始加载
    private var isLoading: Boolean = false
    //是否可见状态
    private var isUIVisible = false

    /**
     * Holds the row whose child view was clicked, so showChatUserView can fall back to its uid and
     * name.
     */
    private var mAttorneyBean: AttorneyBean? = null

    companion object {
        /**
         * For example, i = 2 gives status "2", and that value is sent with every page request.
         */
        fun getInstance(title: String, i: Int): LawyerListFragment {
            val sf = LawyerListFragment()
            sf.arguments = Bundle().apply { putString("status", i.toString()) }
            return sf
        }
    }

    override fun createPresenter(): HomeLawyerPresenter<LawyerListIView> {
        return HomeLawyerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    override fun initView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
            .setRefreshHeader(MaterialHeader(requireActivity()))
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
            .setRefreshFooter(ClassicsFooter(requireActivity()).setSpinnerStyle(SpinnerStyle.Scale))
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
            .setEnableFooterFollowWhenNoMoreData(true)
        view!!.findViewById<RecyclerView>(R.id.rx_order).layoutManager=
            LinearLayoutManager(context)
        mAdapter = AttorneyAdapter(R.layout.attorney_item, ArrayList())
        view!!.findViewById<RecyclerView>(R.id.rx_order).adapter = mAdapter
        //刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
            .setOnRefreshListener(mOnRefreshListener())
        //加载更多
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
            .setOnLoadMoreListener(mOnLoadMoreListener())
        //点击事件
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            Config.FROM_TYPE = ""
            startActivity(Intent(requireActivity(), LawyerDetailsActivity::class.java).apply {
                putExtra("id", mAdapter!!.data[position].id)
                putExtra("shopId", mAdapter!!.data[position].shop_id)
                putExtra("from_type", "search")
            })
        }
        // The reply to loadChatUser arrives in showChatUserView, which reads mAttorneyBean, so it
        // is set before the request is made.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            mAttorneyBean = mAdapter!!.data[position]
            getPresenter()!!.loadChatUser(mAttorneyBean!!.id.toString() + "", "0")
        }
        isFirst = true
    }

    /**
     * When uid is 0 it chats with the clicked attorney and adds "律师" to the name. When type is 3
     * it uses the returned name unchanged. Otherwise it uses the returned uid and adds "律师".
     */
    override fun showChatUserView(data: ChatUser) {
        if (data.uid == 0) {
            RongIM.getInstance()
                .startPrivateChat(requireActivity(), mAttorneyBean!!.uid.toString() + "", mAttorneyBean!!.real_name!!+"律师")
        } else if (data.type == 3) {
            RongIM.getInstance()
                .startPrivateChat(requireActivity(), data.uid.toString() + "", data.name)
        } else {
            RongIM.getInstance()
                .startPrivateChat(requireActivity(), data.uid.toString() + "", data.name!!+"律师")
        }
    }

    override fun onSuccess(result: Any?) {

    }

    override fun onFault(error: String) {
        // Other requests fail here too; only a failed load-more gives its page back.
        val loadingMore = view?.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.state == RefreshState.Loading
        // hideProgress runs before the decrement, so a failed page 3 still stops the load-more
        // spinner. The page then goes back to 2, so the next load-more asks for page 3 again.
        hideProgress()
        if (loadingMore) mNextRequestPage--
    }

    override fun addAttorneylist(list: List<AttorneyBean>) {
        hideProgress()
        if (mNextRequestPage == 1 && !isNoData) {
            mAdapter!!.removeAllHeaderView()
        }
        // Page 1 replaces the data and scrolls to the top; later pages are appended.
        if (mNextRequestPage == 1) {
            mAdapter?.setNewData(list)
            view!!.findViewById<RecyclerView>(R.id.rx_order)?.smoothScrollToPosition(0)
        } else {
            mAdapter?.addData(list)
        }
        // A short page, such as 13 items against a PAGE_SIZE of 20, marks the end, so the footer
        // stops offering load-more.
        if (list.size < PAGE_SIZE) {
            view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)
                ?.finishLoadMoreWithNoMoreData();
        }
    }

    //隐藏进度
    fun hideProgress() {
        // Picks the spinner to stop by page number: finishRefresh for page 1, finishLoadMore for
        // any other page.
        if (view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) == null) return
        if (mNextRequestPage == 1) {
            view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishRefresh()
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMore()
        }
    }

    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Resetting to 1 makes addAttorneylist replace the list rather than append to it.
            mNextRequestPage = 1
            getPresenter()!!.loadAttorney(mNextRequestPage, PAGE_SIZE, "", "", "", status, "", "","")
        }
    }

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The page is raised before the request; onFault lowers it again if the load-more
            // fails.
            mNextRequestPage++
            getPresenter()!!.loadAttorney(mNextRequestPage, PAGE_SIZE, "", "", "", status,"","","")
        }
    }

    /**
     * Each time the fragment becomes visible it tries lazyLoad; becoming hidden only clears
     * isUIVisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见
        if (isVisibleToUser) {
            isUIVisible = true
            lazyLoad()
        } else {
            isUIVisible = false
        }
    }

    private fun lazyLoad() {
        // Does nothing until initView has set isFirst. isLoading is only ever set to true, so this
        // load runs at most once for each fragment instance.
        if (isLoading || !isUIVisible || !isFirst || view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) == null) {
            return
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh()
        // Sets page 1 so the answer is handled as a refresh.
        mNextRequestPage = 1
        getPresenter()!!.loadAttorney(mNextRequestPage, PAGE_SIZE, "", "", "", status, "", "","")
        isLoading = true
        isUIVisible = false
    }

}
