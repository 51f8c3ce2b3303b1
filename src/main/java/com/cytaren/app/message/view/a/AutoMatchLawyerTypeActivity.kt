/*
 * Shows a four-column grid of case categories and routes the user to a consultation for the
 * category they tap. The presenter's loadCase result arrives in onSuccess as a list and fills the
 * grid. A tap records the category, logs it to the server and asks the presenter for the online
 * assistant status. onSuccess then tells the results apart by their type: assistant status leads
 * either to ConsultActivity or to loadAutoLawyer, and a matched AutoLawyerBean opens
 * RadarActivity. Error code 302 from onOtherFault shows the no-lawyer dialog. Any other code shows
 * a toast.
 */
package com.cytaren.app.message.view.a

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.content.Intent

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.CaseAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.presenter.MatchLawyerPresenter
import com.cytaren.app.main.bean.OnlineAssistantBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.a.ConsultActivity
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.AutoNoLawyerDialog


/**
 * 匹配律师
 */
class AutoMatchLawyerTypeActivity : BaseActivity<BaseIView, MatchLawyerPresenter<BaseIView>>(),BaseIView {

    private var caseAdapter: CaseAdapter? = null
    /**
     * Holds the most recently tapped category. onSuccess reads it with !!, so assistant and lawyer
     * results must only come back after a tap has set it.
     */
    private var mData: CaseBean? = null
    private var mAutoLawyer: AutoLawyerBean? = null

    override fun createPresenter(): MatchLawyerPresenter<BaseIView> {
        return MatchLawyerPresenter()
    }

    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性必须指定状态栏的颜色，不然状态栏透明，很难看
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
        val mTitle: TextView = findViewById(R.id.title_top_text)
        mTitle.text = "选择分类"

        //右上角文字
        (findViewById(R.id.title_top_right_text) as TextView).text = "记录"
        (findViewById(R.id.title_top_right_text) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.title_top_right_text) as TextView).setTextColor(Color.parseColor("#333333"))
        (findViewById(R.id.title_top_right_text) as TextView).setOnClickListener {
            startActivity(AutoRadarLawyerListActivity::class.java)
        }

        val mToolbar: Toolbar = findViewById(R.id.toolbar)
        mToolbar.setNavigationOnClickListener { finish() }

        (findViewById(R.id.search_recyclerView) as RecyclerView).layoutManager = GridLayoutManager(this, 4)
        // Starts empty and is filled only when the category list reaches onSuccess.
        caseAdapter = CaseAdapter(R.layout.case_item, mutableListOf())
        (findViewById(R.id.search_recyclerView) as RecyclerView).adapter = caseAdapter
        //点击分类后，记录统计并查询在线助手状态
        caseAdapter!!.setOnItemClickListener { adapter, _, i ->
            mData = adapter.data[i] as CaseBean
            //添加快速匹配统计
            val params = Parms.getInstant()
            params.put("category_id", mData!!.id.toString())
            params.put("from", "consultation")
            // The logging call passes a subscriber built with null arguments, so this screen does
            // not handle its outcome.
            MainModel.addCategoryLog(OnSuccessAndFaultSub(null,null,false),params.getMap(),params.sign)
            // The status comes back through onSuccess as an OnlineAssistantBean.
            presenter.getOnlineAssistant()
        }

        presenter.loadCase()
    }

    //获取在线助手是否开启
    //是：去小助手聊天
    //否：匹配分配规则检查在线律师是否满足要求
    //是：匹配律师成功去雷达弹窗页面
    //否：匹配失败去无律师动画处理页面
    override fun onSuccess(result: Any?) {
        // Generic types are erased at runtime, so any MutableList result is treated as a list of
        // CaseBean.
        if (result is MutableList<*>) {
            val mData = result as MutableList<CaseBean>
            // Leaves out the last category. For example, 9 loaded items show as the first 8.
            caseAdapter!!.setNewData(mData.subList(0, mData.size - 1))
        } else if(result is AutoLawyerBean){
            mAutoLawyer = result
            val intent = Intent(this, RadarActivity::class.java)
            intent.putExtra("bean", mAutoLawyer)
            // The tapped category's id and name travel with the matched lawyer, and type is fixed
            // to "2".
            intent.putExtra("c_id", mData!!.id.toString())
            intent.putExtra("c_name", mData!!.name)
            intent.putExtra("type", "2")
            startActivity(intent)
        }else if(result is OnlineAssistantBean){
            // The reception type is saved before branching, whatever the branch.
            PreferencesUtil.saveValue(Config.RECEPTION_TYPE,result.type)
            if (result.type == 1) {
               // An assistant type of 1 with a count of 0 falls back to the same lawyer matching
               // used for every other type. A non-zero count opens the assistant chat.
               if (result.count==0) {
                   presenter.loadAutoLawyer(mData!!.id.toString(), mData!!.name!!)
               }else{
                   UserActiveUtils.instant.addActiveBean(110)
                   //去小助手聊天
                   val intent = Intent(this, ConsultActivity::class.java)
                   // Marks the chat as opened from this screen and passes the tapped category id
                   // as caseId.
                   intent.putExtra("from", "1")
                   intent.putExtra("caseId",mData!!.id.toString())
                   startActivity(intent)
               }
            }else{
                // Any type other than 1 goes straight to automatic lawyer matching.
                presenter.loadAutoLawyer(mData!!.id.toString(), mData!!.name!!)
            }
        }
    }

    override fun onFault(error: String) {

    }

    override fun onOtherFault(error: Any?) {
        val baseRespone: BaseResponse<*> = error as BaseResponse<*>
        when (baseRespone.code) {
            302 -> {
                //没有律师
                val fragment = AutoNoLawyerDialog().apply {
                    // Both dialog actions finish this activity. OK first opens the match record
                    // list, and close just leaves.
                    setOnDialogClickListener(object : AutoNoLawyerDialog.OnDialogClickListener {
                        override fun onOkClick() {
                            startActivity(AutoRadarLawyerListActivity::class.java)
                            finish()
                        }

                        override fun close() {
                            finish()
                        }
                    })
                }
                // The dialog is shown through the support fragment manager under the
                // "AutoNoLawyer" tag.
                fragment.show(supportFragmentManager, "AutoNoLawyer")
            }
            else ->
                ToastUtils.showLong(baseRespone.message)
        }
    }

    override fun getLayoutId(): Int {
        // Supplies the layout whose ids initView looks up.
        return R.layout.activity_auto_macth_lawyer_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }
}
