/*
 * Shows a paged, pull-to-refresh list of question-answer invitations. initView builds the adapter
 * and the refresh layout, then asks the presenter for page 1. onRefresh and onLoadMore set
 * pageIndex and request that page. The presenter replies through onSuccess, which replaces the
 * list for page 1 and appends for later pages, or through onFault, which shows the error and steps
 * pageIndex back. pageIndex is the state these callbacks share, so it must always name the page
 * last requested.
 */
package com.cytaren.app.question.view.a

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.question.adapter.QAInviteMessageAdapter
import com.cytaren.app.question.bean.QAInviteMessageBean
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class QAInviteMessageActivity : BaseActivity<BaseIView, QAPresenter<BaseIView>>(), BaseIView, OnRefreshListener,
    OnLoadMoreListener {
    private var mAdapter: QAInviteMessageAdapter? = null
    private val pageSize = 20
    /**
     * This is 1-based. onSuccess compares it with 1 to choose between replacing the list and
     * appending to it.
     */
    private var pageIndex = 1
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    override fun initView() {
        initImmersionBar()
        mAdapter = QAInviteMessageAdapter(R.layout.item_qa_invite_message_layout, java.util.ArrayList())
        findViewById<RecyclerView>(R.id.rx_list).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshHeader(MaterialHeader(activity))
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.swipe_refresh_widget).setRefreshFooter(
            ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale)
        )
        // Tapping a row opens QAInfoActivity with that row's qid. setOnclickListener sets this
        // same listener again.
        mAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
                startActivity4Value(
                    QAInfoActivity::class.java,
                    mAdapter!!.getData()[i].qid
                )
            }
        //删除按钮删除该条，其余点击进入问题详情
        mAdapter!!.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                if (view.id == R.id.iv_invite_del) {
                    // This only changes the adapter's local list. The presenter is not called, and
                    // the next refresh from page 1 rebuilds the list from the server result.
                    mAdapter!!.remove(i)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    startActivity4Value(
                        QAInfoActivity::class.java,
                        mAdapter!!.getData()[i].qid
                    )
                }
            }
        // After finishLoadMoreWithNoMoreData, the footer stays right under the last row instead of
        // hiding.
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setEnableFooterFollowWhenNoMoreData(true)
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setOnLoadMoreListener(this)
        // This is the initial request for page 1 with a page size of 20. It ends in onSuccess or
        // onFault.
        presenter.loadQAInviteMessage(pageIndex, pageSize)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qa_invite_message
    }

    fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .init()
        (findViewById<TextView>(R.id.title_top_text)).text = "邀请回答"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { //返回时记录用户行为标志位
            // Records a user-activity entry before the screen closes.
            UserActiveUtils.getInstant().addActiveBean(6605)
            finish()
        })
    }


    /**
     * This assigns the same item-click listener as initView. Whichever of the two runs last is the
     * one that stays.
     */
    override fun setOnclickListener() {
        mAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
                startActivity4Value(
                    QAInfoActivity::class.java,
                    mAdapter!!.getData()[i].qid
                )
            }
    }


    override fun onFault(error: String) {
        ToastUtils.toast(error)
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMore()
        // This undoes the increment from onLoadMore. For example, if loading page 3 fails,
        // pageIndex goes back to 2, so the next load-more asks for page 3 again. Page 1 is never
        // decremented.
        if (pageIndex > 1) {
            pageIndex--
        }
    }

    override fun onSuccess(result: Any?) {
        // Results that are not a list are ignored entirely, including the calls that stop the
        // refresh and load-more indicators.
        if (result is MutableList<*>) {
            if (findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) != null) {
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMore()
            }
            if (ObjectUtils.isNotEmpty(result)) {
                // A refresh or the first load replaces the rows. A load-more appends to them.
                if (pageIndex <= 1) {
                    mAdapter?.setNewData(result as MutableList<QAInviteMessageBean>)
                } else {
                    mAdapter?.addData(result as MutableList<QAInviteMessageBean>)
                }
                // A short page means the server has run out. For example, 13 items is less than
                // 20, so the footer shows no more data. A full page of 20 keeps load-more enabled.
                if (result.size < pageSize) {
                    findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
                } else {
                    findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).setEnableLoadMore(true)
                }
                if (pageIndex == 1) {
                    (findViewById<TextView>(R.id.noData)).visibility = View.GONE
                }
            } else {
                // An empty page ends paging. On page 1 it also clears the list and shows the
                // noData view. On later pages the rows already loaded stay.
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget).finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件

                if (pageIndex == 1) {
                    mAdapter?.setNewData(null)
                    (findViewById<TextView>(R.id.noData)).visibility = View.VISIBLE
                }
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarting at 1 makes onSuccess replace the list instead of appending, and lets onFault
        // leave the index alone.
        pageIndex = 1
        presenter.loadQAInviteMessage(pageIndex, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The increment happens before the request so that onSuccess sees a page above 1 and
        // appends. onFault rolls it back if the request fails.
        pageIndex++
        presenter.loadQAInviteMessage(pageIndex, pageSize)
    }
}
