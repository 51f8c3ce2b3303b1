/*
 * Lets the user pick one of two consultation modes for a case and then opens the attorney list for
 * it. The case arrives as a serializable CaseBean under "SEARCHBEAN" and is read in onCreate, and
 * initView preselects mode 1. Each mode tile swaps the highlighted background and overwrites
 * serverModeId and serverModeName. tv_ask forwards the case id and name with the current mode to
 * SelectAttorneyListActivity.start.
 */
package com.cytaren.app.lawyer.view.a

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CaseBean

class SelectServerModeActivity : BaseActivity<BaseIView, BasePresenter<BaseIView>>(), BaseIView {


    var mIndicators = ArrayList<ImageView>()

    private var caseBean: CaseBean? = null

    override fun createPresenter(): BasePresenter<BaseIView> {
        return BasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_server_mode
    }

    override fun onSuccess(result: Any?) {

    }

    override fun onOtherFault(data: Any?) {
        super.onOtherFault(data)
    }

    override fun initView() {
        findViewById<TextView>(R.id.server_process_2)!!.setTextColor(Color.parseColor("#FF333333"))
        findViewById<TextView>(R.id.server_process_2)!!.setTextSize(15f)
        findViewById<TextView>(R.id.title_top_text)!!.text = "选择服务方式"
        // Defaults to mode 1, the same values the ll_wz branch sets, so tv_ask works without a
        // tile tap.
        serverModeId = 1
        serverModeName = "文字咨询"
    }

    override fun onFault(error: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        // Cast without a null check: launching without this extra throws here, before any click.
        caseBean = intent.getSerializableExtra("SEARCHBEAN") as CaseBean;
    }

    @OnClick(R.id.tv_ask, R.id.title_left_back, R.id.ll_wz, R.id.ll_dh)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_ask -> {
                // caseBean and its name must be non-null. The mode values are whatever the last
                // tile tap or initView set.
                SelectAttorneyListActivity.start(this, caseBean!!.id, caseBean!!.name!!, serverModeId, serverModeName!!);
            }
            R.id.ll_wz -> {
                findViewById<LinearLayout>(R.id.ll_wz).setBackgroundResource(R.drawable.shape_solie_yellow_4_bg)
                findViewById<LinearLayout>(R.id.ll_dh).setBackgroundResource(R.drawable.shape_line_4_bg)
                serverModeId = 1
                serverModeName = "文字咨询"
            }
            R.id.ll_dh -> {
                findViewById<LinearLayout>(R.id.ll_dh).setBackgroundResource(R.drawable.shape_solie_yellow_4_bg)
                findViewById<LinearLayout>(R.id.ll_wz).setBackgroundResource(R.drawable.shape_line_4_bg)
                serverModeId = 2;
                serverModeName = "电话咨询";
            }
            R.id.title_left_back -> {
                finish()
            }
        }
    }

    /**
     * The current mode choice, read only when tv_ask is tapped.
     */
    private var serverModeId = 0
    private var serverModeName: String? = null

}
