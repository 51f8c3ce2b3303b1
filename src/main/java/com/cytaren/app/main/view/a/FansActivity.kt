/*
 * Shows a paged list of FansBean rows, taken from either the fans list or the attention list
 * according to the "fans" intent extra. Pull-to-refresh resets mNextRequestPage to 1 and load-more
 * increments it, and both then call loadData. The presenter answers through onSuccess or onFault:
 * onSuccess replaces the adapter data for page 1 and appends later pages, while onFault rolls the
 * page counter back. initImmersionBar must run before the first loadData because it sets type, and
 * the first refresh is started automatically at the end of initView.
 */
package com.cytaren.app.main.view.a

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.adapter.FansAdapter
import com.cytaren.app.main.bean.FansBean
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

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

class FansActivity : BaseActivity<BaseIView, CollectPresenter<BaseIView>>(), BaseIView {


    /**
     * Backing list handed to the adapter at construction; later pages reach the adapter only
     * through setNewData and addData.
     */
    private val mFansList: MutableList<FansBean> = ArrayList()
    /**
     * Page of the latest request; 1 marks a first page, which replaces data instead of appending.
     */
    private var mNextRequestPage = 1
    /**
     * Sent with every request and also the threshold below which a returned page is treated as the
     * last one.
     */
    private val PAGE_SIZE = 10
    private var mFansAdapter: FansAdapter? = null
    /**
     * Makes the automatic refresh run only on the first initView call of this instance.
     */
    private var isFirstEnter = true
    /**
     * 1 selects loadFansList and any other value selects loadAttentionLis; set in initImmersionBar
     * from the "fans" extra.
     */
    private var type = 1

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun createPresenter(): CollectPresenter<BaseIView> {
        return CollectPresenter()
    }

    override fun initView() {
        initImmersionBar()
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshFooter(
            ClassicsFooter(this).setSpinnerStyle(
                SpinnerStyle.Scale
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        // If the extra is absent, toString on the null value yields the text "null", and that is
        // what the adapter receives.
        val fans = intent.getStringExtra("fans").toString()
        mFansAdapter = FansAdapter(R.layout.fans_item, mFansList, fans, supportFragmentManager)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mFansAdapter
        mFansAdapter!!.setOnItemClickListener { adapter, view, position ->
            val chatUser = adapter.data[position] as FansBean
            RongIM.getInstance().startConversation(
                this,
                Conversation.ConversationType.PRIVATE,
                "" + chatUser.uid,
                chatUser.name
            )
        }

        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnRefreshListener(mOnRefreshListener())
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnLoadMoreListener(mOnLoadMoreListener())

        if (isFirstEnter) {
            isFirstEnter = false
            // autoRefresh fires the refresh listener, so this call is what issues the first page
            // request.
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh()
        }
    }

    protected fun initImmersionBar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        // Back navigation records 2900 when the extra equals the literal below and 3000 otherwise,
        // then closes the screen.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            if ("粉丝" == intent.getStringExtra("fans")) {
                UserActiveUtils.getInstant().addActiveBean(2900)
            } else {
                UserActiveUtils.getInstant().addActiveBean(3000)
            }

            finish()
        })

        // The same comparison as in the back handler picks both the request type and the title
        // text.
        if ("粉丝" == intent.getStringExtra("fans")) {
            type = 1
            findViewById<TextView>(R.id.title_top_text).setText("我的粉丝")
        } else {
            type = 2
            findViewById<TextView>(R.id.title_top_text).setText("关注的人")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Refresh always restarts at page 1, so onSuccess will replace the list rather than
            // append to it.
            mNextRequestPage = 1
            loadData()
        }

    }

    inner class mOnLoadMoreListener() : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Incremented before the request is sent; onFault undoes this if the request fails.
            mNextRequestPage++
            loadData()
        }
    }

    /**
     * Ends both the refresh and load-more animations and clears the no-more-data flag; onSuccess
     * may set that flag again right afterwards.
     */
    fun showProgress() {
        if (findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) != null) {
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setNoMoreData(false) //恢复上拉状态
        }

    }

    override fun onFault(error: String) {
        showProgress()
        // Undoes the load-more increment so the next load-more asks for the same page again: a
        // failed page 3 leaves the counter at 2. Page 1 is never lowered.
        if (mNextRequestPage > 1) {
            mNextRequestPage--
        }
        ToastUtils.showLong(error)

    }

    override fun onSuccess(result: Any?) {
        showProgress()
        val fansBeans: List<FansBean> = result as MutableList<FansBean>
        // A first page replaces the adapter's data. An empty one also shows the noData view.
        if (mNextRequestPage == 1) {
            if (fansBeans.size > 0) {
                findViewById<TextView>(R.id.noData).visibility = View.GONE
                mFansAdapter!!.setNewData(fansBeans)
            } else {
                findViewById<TextView>(R.id.noData).visibility = View.VISIBLE
                mFansAdapter!!.setNewData(fansBeans)
            }
        } else {
            mFansAdapter!!.addData(fansBeans)
        }

        // A short page ends paging: with PAGE_SIZE 10, a page of 7 rows disables load-more until
        // showProgress clears the flag on the next response.
        if (fansBeans.size < PAGE_SIZE) {
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMoreWithNoMoreData()
        }

    }

    /**
     * Requests page mNextRequestPage of size PAGE_SIZE from the list chosen by type.
     */
    fun loadData() {
        if (type == 1) {
            presenter.loadFansList(mNextRequestPage, PAGE_SIZE)
        } else {
            presenter.loadAttentionLis(mNextRequestPage, PAGE_SIZE)
        }
    }
}
