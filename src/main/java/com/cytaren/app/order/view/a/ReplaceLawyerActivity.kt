/*
 * Shows a paged list of lawyers that can replace the one on an existing order, and lets the user
 * open a lawyer's details or ask for the replacement. The order id comes from an OrderBean in a
 * bundle extra, or else from an "orderid" string extra. That id is used for both the old-order
 * request and the first page request. The page counter mPage is shared by the request and response
 * methods: refresh sets it to 1, load-more raises it, and onSuccess, hideProgross and onFault all
 * read it to decide between replacing, appending or rolling back.
 */
package com.cytaren.app.order.view.a

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.blankj.utilcode.util.Utils
import com.gyf.immersionbar.ImmersionBar
import com.taldevex.app.order.bean.ReplaceBean
import com.taldevex.app.order.bean.ReplaceLawyerBean
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.view.a.MainActivity
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.order.adapter.ReplaceLawyerAdapter
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.presenter.ReplacePresenter
import com.cytaren.app.order.view.v.ReplaceIView
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_replace_lawyer.*

class ReplaceLawyerActivity : BaseActivity<ReplaceIView, ReplacePresenter<ReplaceIView>>(), OnRefreshListener,
        OnLoadMoreListener, ReplaceIView {
    // Set once in initView, then reused by every list and replace request.
    private var orderId: Int = 0
    // One-based page number. Load-more raises it before sending, so a response is read against the
    // page that was asked for.
    private var mPage: Int = 1
    private val pageSize: Int = 20
    // Created in initView before any listener is attached; the later `!!` uses rely on that.
    private var mAdapter: ReplaceLawyerAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_replace_lawyer

    override fun createPresenter(): ReplacePresenter<ReplaceIView> = ReplacePresenter()

    override fun initView() {
        initTitle()
        // There are two entry paths: a serialized OrderBean under "orderBean" in this bundle, or a
        // numeric string under "orderid" in the intent itself.
        val arguments = intent.getBundleExtra("ACTIVITY_BIND_KEY")
        if (arguments?.getSerializable("orderBean")!=null){
            val orderBean=arguments.getSerializable("orderBean") as OrderBean
            orderId=orderBean.o_id
            presenter.loadOldOrder(orderId)
            presenter.loadReplaceLawyerList(orderId, mPage, pageSize)
        }else {
            orderId= Integer.parseInt(intent.getStringExtra("orderid").toString())
            presenter.loadOldOrder(orderId)
            presenter.loadReplaceLawyerList(orderId, mPage, pageSize)
        }


        swipe_refresh_widget.setRefreshHeader(MaterialHeader(this))
        swipe_refresh_widget.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        // Keeps the footer attached below the last row once no more data is reported.
        swipe_refresh_widget.setEnableFooterFollowWhenNoMoreData(true)

        swipe_refresh_widget.setOnRefreshListener(this)
        swipe_refresh_widget.setOnLoadMoreListener(this)

        mAdapter = ReplaceLawyerAdapter(R.layout.item_replace_lawyer, ArrayList<ReplaceLawyerBean>())
        rv_replace_lawyer_list.adapter = mAdapter
        // A row click opens LawyerDetailsActivity with that row's lawyer, shop, type and duration
        // ids, tagged with from_type "replace".
        mAdapter!!.setOnItemClickListener { _, view, position ->
            val mIntent = Intent(this, LawyerDetailsActivity::class.java)
            mIntent.putExtra("id", mAdapter!!.data[position].lawyer_id)
            mIntent.putExtra("shopId", mAdapter!!.data[position].shop_id)
            mIntent.putExtra("tId", mAdapter!!.data[position].type_id)
            mIntent.putExtra("dId", mAdapter!!.data[position].duration_id)
            mIntent.putExtra("from_type", "replace")
            startActivity(mIntent)
        }

        // A click on a row's child view sends the replace request for this order with the row's
        // id.
        mAdapter!!.setOnItemChildClickListener { _, _, position ->
            presenter.loadReplaceOrder(orderId, mAdapter!!.data[position].id)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    fun initTitle() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.transparent)
            .autoDarkModeEnable(true, 0.2f)
            .init()
        title_top_text.setText("更换律师")

        toolbar.setNavigationOnClickListener {
            finish()
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes onSuccess replace the list instead of appending to it.
        mPage = 1
        presenter.loadReplaceLawyerList(orderId, mPage, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If this request fails, onFault lowers the counter again.
        mPage++
        presenter.loadReplaceLawyerList(orderId, mPage, pageSize)
    }
    //处理通过律师列表返回的消息
    //更换成功跳转Activity
    override fun onReplaceOrderSuccess(bean: ReplaceBean?) {
        ToastUtils.showLong("已经更换成功")
        // The shared Config flag is set before returning to MainActivity, and finish removes this
        // screen from the stack.
        Config.is_conversation_finish = true
        startActivity(MainActivity::class.java)
        finish()
    }
    //通过服务获得老订单，并且传过来新订单的名字跟金额
    override fun onReplaceLawyerSuccess(bean: ReplaceBean?) {
        // The bean must be non-null here. The amount is formatted by UIHelper.checkPointNoPrice
        // and prefixed with the currency sign.
        tv_replace_title.text = String.format("更换服务：%s", bean!!.name)
        tv_replace_money.text = String.format("￥%s", UIHelper.checkPointNoPrice(bean.amount))
    }

    override fun onSuccess(result: Any?) {
        hideProgross()
        // A null result, a non-list result and an empty list are all treated as empty. On page 1
        // this hides the list and shows noData. On page 3 it only marks the end of the data and
        // leaves mPage at 3.
        if (result == null || result !is MutableList<*> || result.isEmpty()) {
            if (mPage == 1) {
                mAdapter!!.setNewData(null)
                swipe_refresh_widget.visibility = View.GONE
                noData.visibility = View.VISIBLE
            } else {
                swipe_refresh_widget.finishLoadMoreWithNoMoreData()
            }
            return
        }
        swipe_refresh_widget.visibility = View.VISIBLE
        noData.visibility = View.GONE
        val list = result as List<ReplaceLawyerBean>
        // Page 1 replaces the rows. Later pages append, so 20 rows plus a second page of 20 gives
        // 40.
        if (mPage == 1) {
            mAdapter!!.setNewData(list)
        } else {
            mAdapter!!.addData(list)
        }

    }

    override fun onOtherFault(erro: Any?) {
        erro as BaseResponse<*>

        // Only code 201 is acted on, and other codes are ignored. For 201, the data is read as a
        // ReplaceBean and its order_id and type are passed to PayActivity.
        if (erro.code == 201){
            val order_id = (erro.data as ReplaceBean).order_id
            val type = (erro.data as ReplaceBean).type
            val pay = Intent(Utils.getApp(), PayActivity::class.java)
            pay.putExtra("order_id", order_id)
            pay.putExtra("order_type", type)
            startActivity(pay)
        }
    }

    override fun onFault(erro: String) {
        // Other requests fail here too; only a failed load-more gives its page back.
        val loadingMore = swipe_refresh_widget?.state == RefreshState.Loading
        hideProgross()
        // The mPage > 1 check keeps the counter from going below 1.
        if (loadingMore && mPage > 1) mPage--
        ToastUtils.showLong(erro)
    }

    // This runs before onFault rolls mPage back, so a failed load-more still has its footer
    // finished, not the header.
    fun hideProgross() {
        if (swipe_refresh_widget != null) {
            if (mPage == 1)
                swipe_refresh_widget.finishRefresh()
            else
                swipe_refresh_widget.finishLoadMore()
        }
    }
}
