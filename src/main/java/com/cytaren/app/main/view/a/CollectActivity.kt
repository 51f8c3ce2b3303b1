/*
 * Shows the user's collected items as a paged list of fixed-size pages, with pull-to-refresh and
 * load-more. On first entry, autoRefresh fires the refresh listener, which requests page 1. Both
 * listeners call the presenter with mNextRequestPage and PAGE_SIZE. onSuccess replaces or appends
 * rows and ends paging once a page comes back shorter than PAGE_SIZE. onFault rolls the page back
 * and shows the error as a toast. Both callbacks first call showProgress to stop the spinners and
 * clear the no-more-data flag.
 */
package com.cytaren.app.main.view.a

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.adapter.CollectAdapter
import com.cytaren.app.main.bean.UserCollectBean
import com.cytaren.app.main.presenter.CollectPresenter
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CollectActivity : BaseActivity<BaseIView, CollectPresenter<BaseIView>>(), BaseIView {


    /**
     * Number of rows asked for per page. It is also the threshold in onSuccess for deciding that
     * the last page has been reached.
     */
    private val PAGE_SIZE = 10
    private var mAdapter: CollectAdapter? = null
    /**
     * Page of the most recent request. onSuccess reads it to choose between replacing and
     * appending rows.
     */
    private var mNextRequestPage = 1
    /**
     * Makes sure only the first call of initView on this instance starts an automatic refresh.
     */
    private var isFirstEnter = true

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun createPresenter(): CollectPresenter<BaseIView> {
        return CollectPresenter()
    }

    public override fun initView() {
        initImmersionBar()
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = CollectAdapter(R.layout.item_collect, ArrayList<UserCollectBean>())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val getBean = adapter.data[position] as UserCollectBean
            Config.FROM_TYPE = ""
            val intent = Intent(activity, LawyerDetailsActivity::class.java)
            intent.putExtra("id", getBean.l_id)
            intent.putExtra("shopId", getBean.s_id)
            intent.putExtra("tId", getBean.type_id)
            intent.putExtra("dId", getBean.duration_id)
            startActivity(intent)
        }
        // The listeners must be set before autoRefresh below runs, because the first page is
        // loaded only through mOnRefreshListener.
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnRefreshListener(mOnRefreshListener())
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnLoadMoreListener(mOnLoadMoreListener())
        if (isFirstEnter) {
            isFirstEnter = false;
            // autoRefresh plays the header animation and then calls onRefresh. That is how page 1
            // gets requested here.
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh();
        }
    }

    protected fun initImmersionBar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(3100)
            finish()
        }
        findViewById<TextView>(R.id.title_top_text).text = "我的收藏";
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    /**
     * 上拉加载更多
     *
     */

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Raised before the request, so a failed request must undo it in onFault.
            ++mNextRequestPage
            presenter.loadUserCollectList(mNextRequestPage, PAGE_SIZE)
        }
    }

    /**
     * 下拉刷新
     *
     */
    inner class mOnRefreshListener : OnRefreshListener {

        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Resets paging so that onSuccess replaces the list rather than appending to it.
            mNextRequestPage = 1
            presenter.loadUserCollectList(mNextRequestPage, PAGE_SIZE)

        }
    }

    /**
     * 结束刷新与加载，并重置无更多数据状态
     */
    fun showProgress() {
        if (findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) != null) {
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishRefresh()
            // Clears the no-more-data state on every response, including a refresh after the end
            // was reached. onSuccess may set it again straight away.
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setNoMoreData(false)
        }
    }

    override fun onSuccess(datas: Any?) {
        showProgress()
        // Unchecked cast: the presenter must deliver a MutableList of UserCollectBean.
        val list: List<UserCollectBean> = datas as MutableList<UserCollectBean>
        if (mNextRequestPage == 1) {
            mAdapter!!.setNewData(list)
        } else {
            mAdapter!!.addData(list)
        }
        // A short page means there is nothing after it. For example, 7 rows with PAGE_SIZE 10 ends
        // load-more. A last page of exactly 10 leaves load-more on. The next request then returns
        // 0 rows, and 0 < 10 ends it.
        if (list.size < PAGE_SIZE) {
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMoreWithNoMoreData()
        }
    }


    override fun onFault(error: String) {
        showProgress()
        // Undoes the increment from onLoadMore, so a retry asks for the same page. Page 1 stays at
        // 1.
        if (mNextRequestPage > 1) {
            --mNextRequestPage
        }
        ToastUtils.showLong(error)
    }

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)

    }


}
