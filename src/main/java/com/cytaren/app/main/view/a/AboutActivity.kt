/*
 * Shows the app's about screen, with its version name and links to two web pages, and runs a
 * version check on demand. Clicks on the two link rows open WebActivity with a Bundle holding
 * "url" and "title". A tap on versions_update asks AboutPresenter to load update info, and the
 * reply comes back through onSuccess. The Toolbar back button logs an action and then closes the
 * screen.
 */
package com.cytaren.app.main.view.a

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.AppUtils
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.UpdateVersionBean
import com.cytaren.app.main.presenter.AboutPresenter
import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils

class AboutActivity : BaseActivity<BaseIView, AboutPresenter<BaseIView>>(), BaseIView {
    override fun onSuccess(result: Any?) {
        // The cast assumes the presenter passes an UpdateVersionBean here; any other type throws
        // ClassCastException.
        result as UpdateVersionBean

        // An equal version counts as current: installed 12 against remote 12 shows the toast,
        // while remote 13 opens the update dialog.
        if (AppUtils.getAppVersionCode()>=result.versionCode){
            ToastUtils.showShort("已经是最新版本!")
        }else{
            com.cytaren.app.utils.AppUtils.showDiyDialog(result)
        }
    }


    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)

    }

    override fun createPresenter(): AboutPresenter<BaseIView> {
        return AboutPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        initImmersionBar()
        val versionsName = findViewById<TextView>(R.id.versions_name)
        versionsName.text = String.format("示例应用 V%s",AppUtils.getAppVersionName())
    }

    /**
     * These three ids are routed here only because ButterKnife.bind runs in onCreate.
     */
    @OnClick(R.id.tv_yszc, R.id.tv_yhxy,R.id.versions_update)
    fun onViewClicked(view: View) {
        var bundle: Bundle?
        when (view.id) {
            R.id.tv_yszc ->{
                 bundle = Bundle()
                // The URL is URLConstant.HOST plus a fixed page path.
                bundle.putString("url",URLConstant.HOST+"/home/home/xiaUserPrivacy.html")
                bundle.putString("title","隐私政策")
                startActivity(WebActivity::class.java,bundle)
            }

            R.id.tv_yhxy ->{
                bundle = Bundle()
                bundle.putString("url",URLConstant.HOST+"/home/home/xiaUserlogin.html")
                bundle.putString("title","用户协议")
                startActivity(WebActivity::class.java,bundle)
            }

            R.id.versions_update ->{
                //用户行为收集
                UserActiveUtils.getInstant().addActiveBean(3201)
                // The result arrives asynchronously through onSuccess, not as a return value.
                presenter.loadUpdateVersion()
            }
        }
    }

    override fun onFault(error: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)

    }


    fun initImmersionBar() {
        val viewById: TextView? = findViewById(R.id.title_top_text) as TextView?
        viewById!!.text = "关于示例应用"

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            //用户行为收集
            UserActiveUtils.getInstant().addActiveBean(3202)

            finish()
        })

    }


}
