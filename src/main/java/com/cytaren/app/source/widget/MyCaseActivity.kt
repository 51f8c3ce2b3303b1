/*
 * Lists the user's entrusted cases and shows an empty state when none come back. initView sets up
 * the adapter and asks the presenter for page 1, and onSuccess fills the list or swaps in the
 * no-data layout. Opening a case item, pressing back and tapping the new-case button each log an
 * activity code through UserActiveUtils before navigating.
 */
package com.cytaren.app.source.widget

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.source.adapter.CaseListAdapter
import com.cytaren.app.source.bean.CaseSourceListBean
import com.cytaren.app.source.presenter.LawyerCasePresenter
import com.cytaren.app.source.view.a.MyCaseSourceActivity
import com.cytaren.app.source.view.a.NewCreateCaseActivity
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.UserActiveUtils

class MyCaseActivity : BaseActivity<BaseIView, LawyerCasePresenter<BaseIView>>(), BaseIView {

    override fun getLayoutId(): Int = R.layout.activity_my_case_list

    override fun createPresenter(): LawyerCasePresenter<BaseIView> = LawyerCasePresenter()

    private lateinit var caseAdapter: CaseListAdapter
    /**
     * Backing list handed to the adapter; setNewData replaces it when results arrive.
     */
    private val data: ArrayList<CaseSourceListBean.DataBean> = arrayListOf()

    override fun initView() {
        initImmersionBar()
        caseAdapter = CaseListAdapter(R.layout.item_my_case, data)
        // Any child click in an item opens that item's detail screen.
        caseAdapter.setOnItemChildClickListener { adapter, view, position ->
            //1600 我的委托案件详情
            UserActiveUtils.getInstant().addActiveBean(1600)
            val toMyCase =
                Intent(this@MyCaseActivity, MyCaseSourceActivity::class.java)
            // The id is passed as a String under "caseid".
            toMyCase.putExtra("caseid", caseAdapter.data[position].id.toString())
            startActivity(toMyCase)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = caseAdapter

        // The presenter's result comes back through onSuccess or onFault.
        presenter.loadCaseList(page)
    }

    /**
     * Stays 1, since nothing here changes it, so only the first page is requested.
     */
    private var page = 1

    fun initImmersionBar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            //1601 点击返回按钮
            UserActiveUtils.getInstant().addActiveBean(1601)
            finish()
        }
        findViewById<TextView>(R.id.title_top_text).text = "我的委托"
    }

    override fun onSuccess(result: Any?) {
        // Clears the stored case count on every successful response, whatever the result holds.
        PreferencesUtil.remove(Config.USER_CASE_NUM)
        if (result is CaseSourceListBean) {
            // A non-empty list replaces the adapter data, and an empty one shows the no-data
            // layout and hides the list.
            if (result.data!!.size > 0) {
                caseAdapter.setNewData(result.data)
            } else {
                findViewById<ConstraintLayout>(R.id.my_case_no_data_cl).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.my_case_no_data_cl).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    override fun onFault(error: String) {
    }

    @OnClick(R.id.new_my_case_tv)
    fun onClick(v: View) {
        // Only the new-case button is handled; other ids do nothing.
        when (v.id) {
            R.id.new_my_case_tv -> {
                //1602	点击发布案源
                UserActiveUtils.getInstant().addActiveBean(1602)
                startActivity(Intent(this, NewCreateCaseActivity::class.java))
            }
        }
    }
}
