/*
 * Shows the user's lawyer match records as a paged list with pull-to-refresh and load-more. mPage
 * is the shared cursor: onRefresh resets it to 1, onLoadMore advances it, and onFault steps it
 * back after a failed load-more, while each change is sent to the presenter as a page request.
 * Every presenter answer arrives in onSuccess and is told apart by its runtime type, so page
 * results fill the list, a group result opens a group chat, and any other result reloads the list.
 * The clear button and a record's child click only start requests, and their visible effect comes
 * later through onSuccess.
 */
package com.cytaren.app.message.view.a

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.message.adapter.AutoLawyerListAdapter
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.presenter.AutoBaseIviewPresenter
import com.cytaren.app.network.AnyX
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.rong.imkit.RongIM

class AutoRadarLawyerListActivity :
    BaseActivity<BaseIView, AutoBaseIviewPresenter<BaseIView>>(), BaseIView, OnRefreshListener,
    OnLoadMoreListener{
    /**
     * Created in initView before the click listeners are attached, so the !! reads in those
     * listeners find it set.
     */
    private var mAdapter: AutoLawyerListAdapter ?=null
    /**
     * Page last requested; starts at 1, the first page.
     */
    private var mPage: Int=1
    /**
     * Record whose child view was clicked last; the group-chat branch of onSuccess reads its name,
     * so a child click must set it before that answer arrives.
     */
    private lateinit var autoLawyer: AutoLawyerBean

    override fun onOtherFault(`object`: Any?) {
        super.onOtherFault(`object`)
    }

    override fun getLayoutId(): Int {
     return  R.layout.activity_fans
    }

    override fun createPresenter(): AutoBaseIviewPresenter<BaseIView> {
        return AutoBaseIviewPresenter<BaseIView>()
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
        findViewById<TextView>(R.id.title_top_text).text="匹配记录"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_right_text).visibility=View.VISIBLE
        findViewById<TextView>(R.id.title_top_right_text).text="清空"
        findViewById<TextView>(R.id.title_top_right_text).setTextColor(Color.parseColor("#333333"))
        // The list reloads once the clear has answered (see onSuccess), not when it is sent.
        findViewById<TextView>(R.id.title_top_right_text).setOnClickListener {
            presenter.clearAutoLawyer()
        }
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget)
            .setRefreshHeader(com.scwang.smartrefresh.header.MaterialHeader(this@AutoRadarLawyerListActivity))
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget)
            .setRefreshFooter(
                com.scwang.smartrefresh.layout.footer.ClassicsFooter(this@AutoRadarLawyerListActivity)
                    .setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale))
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        mAdapter= AutoLawyerListAdapter(R.layout.item_auto_lawyer, ArrayList<AutoLawyerBean>())
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnRefreshListener(this)
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnLoadMoreListener(this)
        // The first page is requested only once the adapter and the refresh layout's listeners are
        // in place.
        presenter.loadAutoLawyerList(mPage)


  mAdapter!!.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
       override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
           val intent =
               Intent(BaseActivity.activity,LawyerDetailsActivity::class.java)
           // The record's lawyer_id, as an Int, becomes the "id" extra for the details screen.
           intent.putExtra("id",mAdapter!!.data[position].lawyer_id.toInt())
           startActivity(intent)
       }
   })



        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Kept for onSuccess, which labels the chat with this lawyer's name when the group
                // result arrives. Two requests follow: one logs the match by record id, and one
                // fetches the group for this lawyer and match type.
                autoLawyer = mAdapter!!.data[position]
                presenter.upDataMatchLog(mAdapter!!.data[position].id)
                presenter.getAutoGroup(mAdapter!!.data[position].lawyer_id, mAdapter!!.data[position].match_type)
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    /**
     * Stops both the load-more and the refresh animation, whichever is running, after any answer
     * to a page request.
     */
    fun showProgress() {
        if (findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget)!=null) {
            findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMore()
            findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget).finishRefresh()
        }
    }
    override fun onSuccess(bean: Any?) {
        // A list result is a page of records; an AnyX result is the group to chat in; anything
        // else is the clear's answer.
        if (bean is MutableList<*>) {
            showProgress()
            if (ObjectUtils.isNotEmpty(bean as MutableList<AutoLawyerBean?>)) {
                findViewById<TextView>(R.id.noData)?.visibility= View.GONE
                if (mPage == 1) {
                    mAdapter?.setNewData(bean)
                } else {
                    mAdapter?.addData(bean)
                }
                // A non-empty page of fewer than 4 records is taken as the last one. For example,
                // 3 records mark the footer as having no more data, while 4 or more leave
                // load-more enabled.
                if (bean.size < 4) {
                    if (ObjectUtils.isNotEmpty(findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(
                            R.id.swipe_refresh_widget))) {
                        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMoreWithNoMoreData()
                    }
                }
            } else {
                // An empty first page empties the list and shows the no-records text; an empty
                // later page only stops further load-more.
                if (mPage == 1) {
                    mAdapter?.setNewData(null)
                    findViewById<TextView>(R.id.noData)?.text="你没有匹配律师记录"
                    findViewById<TextView>(R.id.noData)?.visibility= View.VISIBLE
                }
                if (ObjectUtils.isNotEmpty(findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget))) {
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMoreWithNoMoreData()
                }
            }
        }else if (bean is AnyX){
            RongIM.getInstance().startGroupChat(this, bean.group_id, autoLawyer.name + "律师")
        } else {
            // autoRefresh runs onRefresh through the listener set in initView, so the list
            // restarts from page 1.
            findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget).autoRefresh()
        }
    }
    override fun onFault(error: String) {
        // Loading is the state of a load-more, so only that failure undoes onLoadMore's increment.
        // If page 3 fails, mPage returns to 2 and the next load-more asks for 3 again, while a
        // failed refresh leaves mPage at 1.
        if (findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget)?.state
            == com.scwang.smartrefresh.layout.constant.RefreshState.Loading) {
            mPage--
        }
        showProgress()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage= 1
        presenter.loadAutoLawyerList(mPage)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPage++
        presenter.loadAutoLawyerList(mPage)
    }
}
