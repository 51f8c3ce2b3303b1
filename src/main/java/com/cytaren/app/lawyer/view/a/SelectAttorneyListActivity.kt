/*
 * Shows the attorneys offered for a chosen service type and mode, lets the user tick any of them,
 * and turns the ticked ones into a package order. The type and mode ids and names arrive as intent
 * extras written by start. initView reads them, and FirstLoad sends them to the presenter, whose
 * reply comes back through chooseLaywer into the adapter. Every tick change runs sumMoney, which
 * keeps the select-all box and the order button in step with the adapter's checked flags. The
 * button posts the checked rows as JSON through addPack, and a PackBean returned to onSuccess
 * opens PayActivity.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.beans.SelectAttorneyBean
import com.cytaren.app.beans.SelectAttorneyOrderBean
import com.cytaren.app.lawyer.adapter.ChooseLaywerAdapter
import com.cytaren.app.lawyer.bean.PackBean
import com.cytaren.app.lawyer.presenter.ChooselawyerPresenter
import com.cytaren.app.lawyer.view.v.ChooseLawyerIView
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import java.math.BigDecimal

class SelectAttorneyListActivity : BaseActivity<ChooseLawyerIView, ChooselawyerPresenter<ChooseLawyerIView>>(), ChooseLawyerIView {


    /**
     * The service type and mode picked on earlier screens, filled from intent extras in initView
     * and passed unchanged to the presenter.
     */
    private var serverTypeId = 0
    private var serverTypeName: String? = null
    private var serverModeId = 0
    private var serverModeName: String? = null

    private var mAttorneyBoutiqueList: List<SelectAttorneyBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_attorney_list
    }

    private var attorneyLocalAdapter: ChooseLaywerAdapter? = null

    /**
     * Success callback for the order request: a PackBean carries the created order and package
     * ids, which go to PayActivity as strings with order type "SO"; any other payload only shows a
     * long toast. Both ids must be non-null or the !! throws.
     */
    override fun onSuccess(data: Any?) {
        if (data is PackBean) {
            val bean = data
            val intent = Intent(activity, PayActivity::class.java)
            intent.putExtra("order_id", bean.order_id!!.toString() + "")
            intent.putExtra("pack_id", bean.pack_id!!.toString() + "")
            intent.putExtra("order_type", "SO")
            startActivity(intent)
        } else {
            ToastUtils.showLong("律师，客服经理无法购买商品服务")
        }
    }

    override fun onOtherFault(data: Any?) {
        super.onOtherFault(data)
    }

    /**
     * Highlights the third step label, reads the four extras and attaches an empty adapter before
     * FirstLoad, so chooseLaywer always has an adapter to fill.
     */
    override fun initView() {
        findViewById<TextView>(R.id.server_process_3)!!.setTextColor(Color.parseColor("#FF333333"))
        findViewById<TextView>(R.id.server_process_3)!!.setTextSize(15f)
        findViewById<TextView>(R.id.title_top_text)!!.setText("选择律师")
        serverTypeId = intent.getIntExtra("typeId", 0)
        serverTypeName = intent.getStringExtra("typeName")
        serverModeId = intent.getIntExtra("modeId", 0)
        serverModeName = intent.getStringExtra("modeName")
        attorneyLocalAdapter = ChooseLaywerAdapter(R.layout.select_attorney_item, ArrayList<SelectAttorneyBean>());
        findViewById<RecyclerView>(R.id.rv_select_server_attorney_list)!!.adapter = attorneyLocalAdapter;
        // A tap flips that row's checked flag, redraws only that row, then recomputes the total
        // and the select-all state.
        attorneyLocalAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            if (attorneyLocalAdapter!!.data[i].isChceked) {
                attorneyLocalAdapter!!.data[i].isChceked = false;
            } else {
                attorneyLocalAdapter!!.data[i].isChceked = true;
            }
            attorneyLocalAdapter!!.notifyItemChanged(i);
            sumMoney()
        })

        FirstLoad()
    }

    override fun onFault(error: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    /**
     * Replaces the rows with the presenter's result and pre-ticks the first one, so the button
     * starts enabled when that price is positive. An empty or null list leaves the current rows as
     * they are.
     */
    override fun chooseLaywer(list: List<SelectAttorneyBean>) {
        if (ObjectUtils.isNotEmpty(list)) {
            attorneyLocalAdapter!!.setNewData(list)
            attorneyLocalAdapter!!.data[0].isChceked = true
            attorneyLocalAdapter!!.notifyItemChanged(0)
            sumMoney()
        }
    }

    @OnClick(R.id.tv_select_mode_btn, R.id.title_left_back, R.id.select_all_lawyer_check)
    fun onClick(view: View) {
        when (view.getId()) {
            R.id.tv_select_mode_btn -> {
                // Cleared first so a repeated tap does not resend entries collected by an earlier
                // tap.
                orderBeans.clear()
                for (selectAttorneyBean in attorneyLocalAdapter!!.data) {
                    if (selectAttorneyBean.isChceked) {
                        // Each checked row becomes one order entry with a trailing 1; price and
                        // value are sent as strings, and title, price and value must be non-null.
                        orderBeans.add(SelectAttorneyOrderBean(selectAttorneyBean.goods_id,
                                selectAttorneyBean.lawyer_id, selectAttorneyBean.title!!,
                                selectAttorneyBean.price!!.toString() + "", selectAttorneyBean.value!!.toString() + "",
                                1
                        ))
                    }
                }
                // The presenter's answer arrives through onSuccess.
                presenter!!.addPack(JSON.toJSONString(orderBeans))
            }
            R.id.title_left_back -> {
                finish()
            }
            R.id.select_all_lawyer_check -> {
                // Applies the box's state to every row through the adapter, then re-syncs the
                // total.
                findViewById<CheckBox>(R.id.select_all_lawyer_check)!!.setChecked(findViewById<CheckBox>(R.id.select_all_lawyer_check)!!.isChecked())
                attorneyLocalAdapter!!.setAllSelect(findViewById<CheckBox>(R.id.select_all_lawyer_check)!!.isChecked())
                sumMoney()
            }
        }
    }

    /**
     * Sums the prices of checked rows and counts them. Example: three rows, two checked at 10.5
     * and 20, give bid 30.5 and index 2; since 2 is not 3, select-all is unticked and the button
     * is enabled with the total in its label. With no rows, index and size are both 0, so
     * select-all is ticked while the total stays 0.
     */
    private fun sumMoney() {
        var bid = 0.0
        var index = 0;
        for (data in attorneyLocalAdapter!!.data) {
            if (data.isChceked) {
                index++
                val bid0 = BigDecimal.valueOf(bid)
                val bid1 = BigDecimal.valueOf(data.price!!.toDouble())
                // Each addition goes through BigDecimal, but the running total is stored back as a
                // Double between steps.
                bid = bid0.add(bid1).toDouble()
            }
        }
        if (index == attorneyLocalAdapter!!.data.size) {
            findViewById<CheckBox>(R.id.select_all_lawyer_check)!!.setChecked(true)
        } else {
            findViewById<CheckBox>(R.id.select_all_lawyer_check)!!.setChecked(false)
        }
        // A total of zero or less disables the button and leaves the amount out of its label.
        if (bid <= 0) {
            findViewById<TextView>(R.id.tv_select_mode_btn)!!.setEnabled(false)
            findViewById<TextView>(R.id.tv_select_mode_btn)!!.text = "开始咨询"
            findViewById<TextView>(R.id.tv_select_mode_btn)!!.setBackgroundResource(R.drawable.shape_solie_yellow_4_bg)
        } else {
            findViewById<TextView>(R.id.tv_select_mode_btn)!!.setEnabled(true)
            findViewById<TextView>(R.id.tv_select_mode_btn)!!.text =
                    String.format("开始咨询（ %s）", UIHelper.checkPoint(BigDecimal.valueOf(bid).toString()))
            findViewById<TextView>(R.id.tv_select_mode_btn)!!.setBackgroundResource(R.drawable.shape_solie_yellow_4_bg)
        }
    }

    private val orderBeans = ArrayList<SelectAttorneyOrderBean>();

    /**
     * Requests the attorney list. typeName and modeName must be present, which start provides.
     */
    fun FirstLoad() {
        presenter!!.loadChooseLaywer("1", serverTypeId.toString() + "", serverTypeName!!, serverModeId.toString() + "", serverModeName!!)
    }

    override fun createPresenter(): ChooselawyerPresenter<ChooseLawyerIView> {
        return ChooselawyerPresenter()
    }

    companion object {
        /**
         * Writes the four extras that initView reads.
         */
        fun start(context: Context, typeId: Int, name: String, serverModeId: Int, serverModeName: String) {
            val intent = Intent(context, SelectAttorneyListActivity::class.java)
            intent.putExtra("typeId", typeId)
            intent.putExtra("typeName", name)
            intent.putExtra("modeId", serverModeId)
            intent.putExtra("modeName", serverModeName)
            context.startActivity(intent)
        }
    }
}
