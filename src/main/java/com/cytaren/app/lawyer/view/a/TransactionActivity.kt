/*
 * Shows the wallet balance and a paged list of transaction records, refreshed by pulling down and
 * extended by pulling up. Both listeners set mNextRequestPage and ask the presenter's
 * loadTransaction for that page of PAGE_SIZE rows, and the presenter reports back through
 * onSuccess or onFault. onSuccess replaces the list for page 1 and appends for later pages, while
 * onFault steps the page counter back. The intent's type extra is required: it is passed to the
 * adapter with a non-null assertion and forwarded with every request.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.TransactionAdapter
import com.cytaren.app.lawyer.bean.TransactionBean
import com.cytaren.app.lawyer.presenter.LawyerPresenter
import com.cytaren.app.message.view.a.QandAActivity
import com.cytaren.app.utils.PreferencesUtil
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 我的钱包
 */
class TransactionActivity: BaseActivity<BaseIView, LawyerPresenter<BaseIView>>(),
    BaseIView {
    /**
     * Number of rows requested per page; a reply with fewer rows than this ends load-more.
     */
    private val PAGE_SIZE = 20
    private var mNextRequestPage = 1
    /**
     * Makes the automatic first refresh happen only on the first initView call.
     */
    private var isFirstEnter = true
    private lateinit var mAdapter:TransactionAdapter
    private var type:String?=null
    override fun getLayoutId(): Int = R.layout.activity_transaction_layout

    override fun createPresenter(): LawyerPresenter<BaseIView> = LawyerPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.title_top_text).setText("我的钱包")
        type = intent.getStringExtra("type")
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshHeader(
            MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshFooter(
            ClassicsFooter(this).setSpinnerStyle(
                SpinnerStyle.Scale
            ))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)
        val mData = ArrayList<TransactionBean>()
        mAdapter = TransactionAdapter(R.layout.item_transaction,mData,type!!)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnRefreshListener(
            mOnRefreshListener()
        )
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnLoadMoreListener(
            mOnLoadMoreListener()
        )
        // autoRefresh triggers mOnRefreshListener, which loads page 1, so the list fills without
        // the user pulling.
        if (isFirstEnter) {
            isFirstEnter = false
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh()
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // Users of type 1 also get a FAQ button, which opens QandAActivity with type 2.
        if (PreferencesUtil.getInt(Config.USER_TYPE)==1){
            findViewById<TextView>(R.id.title_top_right_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_top_right_text).text = "常见问题"
            findViewById<TextView>(R.id.title_top_right_text).setOnClickListener {
            var intent = Intent(this,QandAActivity::class.java)
                intent.putExtra("type","2")
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }
    /**
     * Stops both the refresh and load-more spinners, whichever one started the request; the null
     * check covers a layout without this view.
     */
    fun showProgress() {
        if (findViewById<SmartRefreshLayout?>(R.id.swipe_refresh_widget) != null) {
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishRefresh()
        }
    }
    override fun onFault(error: String) {
        showProgress()
        // Rolls back the page that onLoadMore advanced, so the next pull-up asks for the same page
        // again; page 1 stays at 1.
        if (mNextRequestPage > 1) {
            mNextRequestPage -= 1
        }
    }


    override fun onSuccess(result: Any?) {
        showProgress()
        // A result that is not a list throws ClassCastException here.
        val listData: MutableList<TransactionBean> = result as MutableList<TransactionBean>
        if (ObjectUtils.isNotEmpty(listData)) {
            if (mNextRequestPage == 1) {
                findViewById<TextView>(R.id.noData).visibility = View.GONE
                mAdapter.setNewData(listData)
            }else{
                mAdapter.addData(listData)
            }
            // Example: with PAGE_SIZE 20, a page of 7 rows is shown and load-more is switched off.
            // A page of exactly 20 rows leaves it on, so the next pull may return an empty page.
            if (listData.size < PAGE_SIZE) {
                //如果不够一页,显示没有更多数据布局
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMoreWithNoMoreData()
            }
            // The balance is read from the first row of the whole adapter list, so appended pages
            // do not change it.
            findViewById<TextView>(R.id.user_money).text = mAdapter.data?.get(0)?.balance
        } else {
            // An empty first page clears the old rows and shows the no-records message. An empty
            // later page only ends load-more.
            if (mNextRequestPage == 1) {
                mAdapter.setNewData(listData)
                findViewById<TextView>(R.id.noData).visibility = View.VISIBLE
                findViewById<TextView>(R.id.noData).text = "您还没有相关交易记录"
            }else{
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMoreWithNoMoreData()
            }
        }
    }

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            mNextRequestPage += 1
            presenter!!.loadTransaction(type,mNextRequestPage,PAGE_SIZE)
        }
    }

    inner class mOnRefreshListener: OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            mNextRequestPage = 1
            presenter!!.loadTransaction(type,mNextRequestPage,PAGE_SIZE)
        }
    }
}
