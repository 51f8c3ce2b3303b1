/*
 * Shows a lawyer's monthly income summary with a list of days that expand into per-day orders. A
 * pull-to-refresh resets the calendar to the current month and asks the presenter for that month.
 * The previous and next arrows shift the calendar by one month and reload. The presenter answers
 * through onSuccess, which fills the summary and the day list, or through onFault. Tapping a day
 * either toggles its loaded children or requests them, and showLawyerMoneyDay attaches the reply
 * at the tapped position.
 */
package com.cytaren.app.lawyer.view.a

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gyf.immersionbar.ImmersionBar
import com.taldevex.app.lawyer.bean.LawyerMoneyChildBean
import com.taldevex.app.lawyer.bean.LawyerMoneyInfoBean
import com.taldevex.app.lawyer.bean.LawyerMoneyParentBean
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.LawyerMoneyInfoAdapter
import com.cytaren.app.lawyer.presenter.LawyerMoneyPresenter
import com.cytaren.app.lawyer.view.v.LawyerMoneyInfoIView
import com.cytaren.app.utils.ToastUtils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_lawyer_money_info.*
import java.math.BigDecimal
import java.util.Calendar

class LawyerMoneyInfoActivity : BaseActivity<LawyerMoneyInfoIView, LawyerMoneyPresenter<LawyerMoneyInfoIView>>(), LawyerMoneyInfoIView {

    private var adapter: LawyerMoneyInfoAdapter? = null
    private var datas: List<MultiItemEntity> = ArrayList()
    private var noData = false
    /**
     * Shared by the click handler and showLawyerMoneyDay, so it must still point at the tapped day
     * when the day reply arrives.
     */
    var mPosition = 0//点击item位置
    var calendar = Calendar.getInstance()
    /**
     * Month (1 to 12) and year captured in initView. They act as the upper limit for the next
     * arrow.
     */
    var cDateMonth = 0
    var cDateYear = 0
    override fun onOtherFault(t: Any?) {
        super.onOtherFault(t)
    }

    

    override fun createPresenter(): LawyerMoneyPresenter<LawyerMoneyInfoIView> =LawyerMoneyPresenter()

    

    override fun getLayoutId(): Int {
        return R.layout.activity_lawyer_money_info
    }

    override fun initView() {
        initImmersionBar()
        adapter = LawyerMoneyInfoAdapter(datas)
        rv_money_info_list.setAdapter(adapter)
        swipeLayout.setRefreshHeader(MaterialHeader(this))
        swipeLayout.setOnRefreshListener(mOnRefreshListener())
        swipeLayout.setNoMoreData(true)
        // Triggers onRefresh, so the first month load goes through the refresh listener.
        swipeLayout.autoRefresh()

        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1.
        cDateMonth = calendar.get(Calendar.MONTH) + 1
        cDateYear = calendar.get(Calendar.YEAR)
        iv_lawyer_money_mouth_fast.setOnClickListener(View.OnClickListener {
            // add rolls the year, so one month back from January becomes December of the previous
            // year.
            calendar.add(Calendar.MONTH, -1)
            iv_lawyer_money_mouth_next.setVisibility(View.VISIBLE)
            iv_lawyer_money_mouth_next.setEnabled(true)
            initCondition()
        })
        iv_lawyer_money_mouth_next.setOnClickListener(View.OnClickListener {
            calendar.add(Calendar.MONTH, 1)
            // Once the viewed month equals the captured current month, the next arrow is disabled
            // and hidden, which stops browsing past it.
            if (cDateMonth == calendar.get(Calendar.MONTH) + 1 && cDateYear == calendar.get(Calendar.YEAR)) {
                iv_lawyer_money_mouth_next.setEnabled(false)
                iv_lawyer_money_mouth_next.setVisibility(View.INVISIBLE)
            }
            initCondition()
        })

        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            mPosition = position
            // A day whose children are loaded just toggles. Otherwise the second '.'-separated
            // part of day is sent as the day, so "03.15" sends "15"; day must contain a '.'.
            if ((adapter!!.getData().get(mPosition) as LawyerMoneyParentBean).hasSubItem()) {
                if ((adapter!!.getData().get(mPosition) as LawyerMoneyParentBean).isExpanded()) {
                    adapter!!.collapse(mPosition)
                } else {
                    adapter.expand(mPosition)
                }
            } else {
                presenter.loadLawyerOrderDay(calendar.get(Calendar.YEAR).toString(), (calendar.get(Calendar.MONTH) + 1).toString(), (adapter!!.getData().get(mPosition) as LawyerMoneyParentBean).day.split(".").get(1))
            }
        }
    }


    private fun initCondition() {
        // Sends the viewed year and its 1-based month as strings, for example 2 for March.
        presenter.loadLawyerMoneyMonth(calendar.get(Calendar.YEAR).toString(), (calendar.get(Calendar.MONTH) + 1).toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }


    fun hideProgross() {
        // Ends the spinner started by autoRefresh or by a pull.
        if (swipeLayout != null) swipeLayout.finishRefresh()
    }

    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // A fresh Calendar snaps back to the current month, so the next arrow is hidden there.
            calendar = Calendar.getInstance()
            iv_lawyer_money_mouth_next.setEnabled(false)
            iv_lawyer_money_mouth_next.setVisibility(View.INVISIBLE)
            initCondition()
        }
    }

    override fun onSuccess(t: Any?) {
        hideProgross()
        // A null result only stops the spinner. A non-null one is cast to LawyerMoneyInfoBean, and
        // the cast throws for any other type.
        t?.let { showMouthData(it as LawyerMoneyInfoBean) }

    }

    override fun onFault(message: String) {
        hideProgross()
        ToastUtils.showLong(message)
    }

    override fun showLawyerMoneyDay(list: MutableList<LawyerMoneyChildBean>?) {
        (adapter!!.getData().get(mPosition) as LawyerMoneyParentBean).setSubItems(list)
        adapter!!.expand(mPosition)
    }


    fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init()
        toolbar.setNavigationOnClickListener(View.OnClickListener { finish() })
        title_top_text.setText("工作收入")
    }

    fun showMouthData(bean: LawyerMoneyInfoBean) {
        // The month label, such as "3月", is reused as the prefix of both count captions below.
        title_top_right_text.setText((calendar.get(Calendar.MONTH) + 1).toString() + "月")
        tv_lawyer_money_in_mouth.setText(String.format("%s订单数", title_top_right_text.getText()))
        tv_lawyer_money_out_mouth.setText(String.format("%s退款订单数", title_top_right_text.getText()))
        tv_lawyer_money_in_mouth_num.setText(bean.order_num.toString())
        // The amount is parsed through BigDecimal and printed back. A non-numeric value throws
        // NumberFormatException.
        tv_lawyer_money_in_money.setText(BigDecimal(bean.order_amount.toString()).toString())
        tv_lawyer_money_out_mouth_num.setText(bean.after_num.toString())
        tv_lawyer_money_out_money_num.setText(BigDecimal(bean.after_amount.toString()).toString())
        tv_lawyer_money_in_mouth_money_num.setText(BigDecimal(bean.come_amount.toString()).toString())

        // This replaces the whole day list. bean.list must be non-null for the empty check, and an
        // empty list shows a toast saying there is no income data this month.
        adapter!!.setNewData(bean.list as MutableList<LawyerMoneyParentBean>?)
        if (bean.list!!.isEmpty()) {
            ToastUtils.showLong("您本月没有收入数据")
        }
    }
}
