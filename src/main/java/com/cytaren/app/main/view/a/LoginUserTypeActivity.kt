/*
 * Lets the user mark up to three case types from a list the presenter loads, then saves the chosen
 * ids to Config.LOGIN_USER_TYPES and opens LoginUserSexActivity. Results of presenter.loadCase
 * arrive through showCaseList, which hands them to the adapter. The item-click and submit handlers
 * both read the selection from adapter.data, so they act on whatever list showCaseList last
 * supplied. Skipping clears the stored types and moves on without checking the selection.
 */
package com.cytaren.app.main.view.a

import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.adapter.UserTypeAdapter
import com.cytaren.app.main.presenter.LoginUserTypePresenter
import com.cytaren.app.main.view.v.LoginUserTypeIview
import com.cytaren.app.utils.ToastUtils

class LoginUserTypeActivity : BaseActivity<BaseIView, LoginUserTypePresenter<BaseIView>>(), LoginUserTypeIview {
    /**
     * This is only the adapter's starting list. The handlers read adapter.data, not this field.
     */
    var caseBeans: MutableList<CaseBean> = ArrayList()
    var adapter: UserTypeAdapter = UserTypeAdapter(R.layout.item_user_type, caseBeans)

    override fun createPresenter(): LoginUserTypePresenter<BaseIView> {
        return LoginUserTypePresenter()
    }

    override fun onFault(error: String) {
    }

    override fun onSuccess(result: Any?) {
    }

    override fun showCaseList(caseBean: MutableList<CaseBean>) {
        adapter.setNewData(caseBean)
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rc_login_user_type).adapter = adapter
        presenter.loadCase()
        /**
         * 只能选择三个类型，超过三个就提示不能点击
         */
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data.filter { caseBean -> caseBean.is_select }
            // With three items already selected, tapping an unselected item only shows a toast.
            // Tapping a selected item falls through to the next branch and deselects it, so three
            // selected become two.
            if (list.size == 3 && !adapter.data[position].is_select){
                ToastUtils.toast("最多选择3个类型", Gravity.CENTER)
            } else if (list.size<=3){
                adapter.data[position].is_select = !adapter.data[position].is_select
                adapter.notifyDataSetChanged()
            }
            // The submit text turns dark (#333333) while at least one item is selected and grey
            // (#999999) otherwise.
            val listMark = adapter.data.filter { caseBean -> caseBean.is_select }
            if (listMark.isNotEmpty()){
                findViewById<TextView>(R.id.bt_user_type_submit).setTextColor(Color.parseColor("#333333"))
            } else {
                findViewById<TextView>(R.id.bt_user_type_submit).setTextColor(Color.parseColor("#999999"))
            }
        }
        findViewById<TextView>(R.id.bt_user_type_submit).setOnClickListener { view ->
            val list = adapter.data.filter { caseBean -> caseBean.is_select }
            if (list.isNotEmpty()){
                Config.LOGIN_USER_TYPES = ""
                // Selected ids 4 and 7 build "4,7,", and the next line drops the trailing comma to
                // give "4,7". The isNotEmpty check guarantees at least one comma, so the substring
                // end is never negative.
                list.forEach { caseBean: CaseBean -> Config.LOGIN_USER_TYPES+= caseBean.id.toString() + "," }
                Config.LOGIN_USER_TYPES = Config.LOGIN_USER_TYPES.substring(0, Config.LOGIN_USER_TYPES.length - 1)
                startActivity(LoginUserSexActivity::class.java)
            } else {
                ToastUtils.toast("请先选择你遇到的问题类型", Gravity.CENTER)
            }
        }
        findViewById<TextView>(R.id.tv_jump_to_next).setOnClickListener { view ->
            Config.LOGIN_USER_TYPES = ""
            startActivity(LoginUserSexActivity::class.java)
        }
        findViewById<ImageView>(R.id.iv_fanhui).setOnClickListener { view ->
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_user_type
    }
}
