/*
 * Shows the signed-in user's browsing history as a paged list with pull-to-refresh and load-more.
 * The presenter fetches one page per request and replies through onSuccess or onFault. currentPage
 * is the state all of these share: refresh resets it to 1, load-more raises it before the request,
 * and a failure lowers it again. Tapping a row opens LawyerDetailsActivity with that record's ids.
 */
package com.cytaren.app.main.view.a

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.adapter.BrowsingAdapter
import com.cytaren.app.main.bean.BrowsingBean
import com.cytaren.app.main.presenter.BrowsingPresent
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class BrowsingHistoryActivity : BaseActivity<BaseIView, BrowsingPresent>(), BaseIView,
    OnRefreshListener, OnLoadMoreListener {
    //初始页
    private var currentPage = 1
    private var adapter = BrowsingAdapter(R.layout.item_browsing_layout, null)

    override fun initView() {
        findViewById<TextView>(R.id.title_top_text).text = "浏览记录";
        //点击返回
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rcv_browsing).adapter = adapter
        // Loads the first page as soon as the view is set up, without waiting for a pull gesture.
        presenter.getData(currentPage.toString())
        findViewById<SmartRefreshLayout>(R.id.srf_browsing)!!.setRefreshHeader(MaterialHeader(activity))
        findViewById<SmartRefreshLayout>(R.id.srf_browsing).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srf_browsing).setOnLoadMoreListener(this)

        adapter.setOnItemClickListener { adapter, view, position ->
            Config.FROM_TYPE = ""
            // This retargets the Intent that started this activity instead of building a new one,
            // so any extras it already carries go along with the four added below.
            intent.setClass(this, LawyerDetailsActivity::class.java)
            intent.putExtra("id", this.adapter.data[position].lawyer_id)
            intent.putExtra("shopId", this.adapter.data[position].shop_id)
            intent.putExtra("tId", this.adapter.data[position].type_id)
            intent.putExtra("dId", this.adapter.data[position].duration_id)
            startActivity(intent)
        }
    }

    override fun onSuccess(s: Any?) {
        findViewById<SmartRefreshLayout>(R.id.srf_browsing).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.srf_browsing).finishRefresh()
        // Unchecked cast: the presenter must hand back a MutableList of BrowsingBean, or this
        // throws ClassCastException.
        val datas = s as MutableList<BrowsingBean>
        // A first-page result replaces the whole list, even when it is empty. An empty first page
        // also shows the empty layout.
        if (currentPage == 1) {
            if (datas.size > 0) {
                adapter.setNewData(datas)
            } else {
                adapter.setNewData(datas)
                adapter.setEmptyView(R.layout.empty_layout, findViewById<RecyclerView>(R.id.rcv_browsing))
            }
        } else {
            // Later pages are appended. An empty later page ends load-more, so the footer stops
            // asking for more.
            if (datas.size > 0) {
                adapter.addData(datas)
            } else {
                findViewById<SmartRefreshLayout>(R.id.srf_browsing).finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun onOtherFault(s: Any?) {
        super.onOtherFault(s)
    }

    override fun onFault(error: String) {
        findViewById<SmartRefreshLayout>(R.id.srf_browsing).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.srf_browsing).finishRefresh()
        // Undoes the increment made in onLoadMore, so the next pull retries the same page. For
        // example, if page 3 fails, currentPage returns to 2 and the next load-more asks for 3
        // again. Page 1 is never lowered.
        if (currentPage > 1) {
            currentPage = currentPage - 1
        }
        adapter.setEmptyView(R.layout.erro_layout, findViewById<RecyclerView>(R.id.rcv_browsing))
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_browsing_layout
    }

    override fun createPresenter(): BrowsingPresent {
        return BrowsingPresent()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        presenter.getData(currentPage.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request. onSuccess uses a value above 1 to decide to append, and
        // onFault lowers it back on failure.
        currentPage = currentPage + 1
        presenter.getData(currentPage.toString())
    }

}
