/*
 * Lets the user turn personalized recommendations on or off and stores the choice in preferences
 * under "my_recommend_switch". initView restores the checkbox from that key and shows it as on
 * when nothing is stored. Each toggle shows a wait dialog, calls the presenter's loadUpdateVersion
 * and starts a timer. Only when that timer finishes is the dialog dismissed, the new state saved
 * and a toast shown. onSuccess and onFault do nothing, so the saved state does not depend on the
 * outcome of the presenter call.
 */
package com.cytaren.app.main.view.a

import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.presenter.AboutPresenter
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils

class UserRecommendedActivity : BaseActivity<BaseIView, AboutPresenter<BaseIView>>(), BaseIView {
    override fun createPresenter(): AboutPresenter<BaseIView> = AboutPresenter()
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.title_top_text).text = "个性化推荐"
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        findViewById<CheckBox>(R.id.my_recommend_switch).isChecked = PreferencesUtil.getBoolean("my_recommend_switch", true)
    }

    override fun initData() {
        // The lambda captures isChecked, so the value saved on finish is the one set by the toggle
        // that started this timer, and each toggle creates its own dialog.
        findViewById<CheckBox>(R.id.my_recommend_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            val progressDialog = WaitProgressDialog(this)
            progressDialog.show()
            presenter.loadUpdateVersion()
            TimerUtils.init(1000, 100).apply {
                this.setListener(object : TimerUtils.OnTimerListener {
                    override fun onTick(time: Long) {

                    }

                    override fun onFinish() {
                        progressDialog.dismiss()
                        // Both branches store isChecked the same way; only the toast text differs.
                        if (isChecked) {
                            PreferencesUtil.saveValue("my_recommend_switch", isChecked)
                            ToastUtils.toast("已为你开启个性化推荐")
                        } else {
                            PreferencesUtil.saveValue("my_recommend_switch", isChecked)
                            ToastUtils.toast("已为你关闭个性化推荐")
                        }
                    }
                })
            }.start()
        }
    }

    override fun getLayoutId(): Int = R.layout.user_recommended_layout
    override fun onFault(error: String) {
    }

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun onSuccess(result: Any?) {
    }
}
