/*
 * Shows a refreshable list of Q&A entries loaded through the presenter for the "type" intent
 * extra. For any type other than "2" it also shows a button that copies a WeChat id and opens
 * WeChat. initView wires the views and makes the first request. Results come back through
 * onSuccess: a list fills the adapter, and an AnyX result stores the WeChat id. Refresh and
 * load-more repeat the same request.
 */
package com.cytaren.app.message.view.a

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.message.adapter.QAListAdapter
import com.cytaren.app.message.bean.QandABean
import com.cytaren.app.message.presenter.AutoBaseIviewPresenter
import com.cytaren.app.network.AnyX
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 常见问题
 */
class QandAActivity : BaseActivity<BaseIView, AutoBaseIviewPresenter<BaseIView>>(), BaseIView,
        OnRefreshListener, OnLoadMoreListener {
    override fun onOtherFault(any: Any?) {
        super<BaseIView>.onOtherFault(any)
    }

    /**
     * Chooses between replacing and appending list data in onSuccess; this class only reads it, so
     * it stays 1 and every list result replaces the data.
     */
    private var mPage = 1
    private var mAdapter: QAListAdapter? = null
    /**
     * Stops both refresh and load-more animations through showProgress before showing the error
     * text.
     */
    override fun onFault(error: String) {
        showProgress()
        ToastUtils.showShort(error)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_q_a
    }

    override fun createPresenter(): AutoBaseIviewPresenter<BaseIView> {
        return AutoBaseIviewPresenter()
    }

    /**
     * Set only from an AnyX result in onSuccess; holds whatever value was last stored when the
     * button is tapped.
     */
    private var weChatNum: String? = ""
    /**
     * A missing extra becomes the text "null" through toString(), which is not "2", so the WeChat
     * button is shown.
     */
    private var type: String = ""
    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .init()
        findViewById<TextView>(R.id.title_top_text)!!.text = "常见问题"
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { finish() }
        type = intent.getStringExtra("type").toString()
        if (type == "2") {
            findViewById<TextView>(R.id.tv_start_wx).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_start_wx).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_start_wx).setOnClickListener {
                try {
                    // Records the same activity code as tapping the list row at position 4.
                    setAction(4)
                    Utils.copyToClipboard(this@QandAActivity, weChatNum)
                    val intent = Intent()
                    // Names WeChat's launcher activity explicitly. If it is not installed,
                    // startActivity throws and the catch shows a toast, after the id has already
                    // been copied.
                    val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.component = cmp
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showShort("你还没有安装微信")
                }
            }
        }

        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)!!.setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)!!.setRefreshFooter(
                ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = QAListAdapter(R.layout.item_q_a, java.util.ArrayList<QandABean>())
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)!!.setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)!!.setOnLoadMoreListener(this)
        // Marks the footer as having no more data before any page loads.
        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)!!.setNoMoreData(true)
        // The first list request; its result arrives in onSuccess.
        presenter.loadQandA(type)

        // Flips the row's expanded flag and redraws only that row, then records an activity code
        // for rows 0 to 4.
        mAdapter!!.setOnItemClickListener { _, _, position ->
            val bean: QandABean = mAdapter!!.data[position]
            bean.isOpen = !bean.isOpen
            mAdapter!!.notifyItemChanged(position)
            setAction(position)
        }
    }

    /**
     * Maps positions 0 to 4 onto codes 4400 to 4404; for example, position 2 records 4402. Any
     * other position records nothing.
     */
    private fun setAction(position: Int) {
        when (position) {
            0 -> UserActiveUtils.getInstant().addActiveBean(4400)
            1 -> UserActiveUtils.getInstant().addActiveBean(4401)
            2 -> UserActiveUtils.getInstant().addActiveBean(4402)
            3 -> UserActiveUtils.getInstant().addActiveBean(4403)
            4 -> UserActiveUtils.getInstant().addActiveBean(4404)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    /**
     * Despite its name, ends the refresh and load-more animations rather than starting them.
     */
    fun showProgress() {
        if (findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget) != null) {
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)!!.finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)!!.finishRefresh()
        }
    }

    override fun onSuccess(result: Any?) {
        // Tells apart the two result kinds the presenter delivers: a list of questions or the AnyX
        // holding the WeChat id.
        if (result is MutableList<*>) {
            showProgress()
            val list = result as MutableList<QandABean>
            if (ObjectUtils.isNotEmpty(list)) {
                if (mPage == 1) {
                    findViewById<TextView>(R.id.noData)?.visibility = View.GONE
                    mAdapter?.setNewData(list)
                } else {
                    mAdapter?.addData(list)
                }

                // A batch shorter than 4 items ends paging; for example, 3 items show the
                // no-more-data footer.
                if (list.size < 4) {
                    if (ObjectUtils.isNotEmpty(findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget))) {
                        findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMoreWithNoMoreData()
                    }
                }
            } else {
                // An empty first page clears the adapter and shows the empty-state text. Either
                // way, the footer is set to no more data.
                if (mPage == 1) {
                    mAdapter?.setNewData(null)
                    findViewById<TextView>(R.id.noData)?.text = "常见问题暂时为空"
                    findViewById<TextView>(R.id.noData)?.visibility = View.VISIBLE
                }
                if (ObjectUtils.isNotEmpty(findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget))) {
                    findViewById<SmartRefreshLayout>(R.id.swipe_refresh_widget)?.finishLoadMoreWithNoMoreData()
                }
            }
            // The WeChat id is requested only for type "1", after each list result, so every
            // refresh fetches it again.
            if (type == "1") {
                presenter.getWeChat()
            }
        } else if (result is AnyX) {
            weChatNum = result.weChat
        }
    }

    /**
     * Reissues the same typed request without a page parameter.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.loadQandA(type)
    }

    /**
     * Sends the same request as refresh, so load-more asks the presenter again for the same type.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadQandA(type)
    }
}
