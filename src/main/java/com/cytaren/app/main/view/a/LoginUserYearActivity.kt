/*
 * This is the last onboarding step. The user picks an age bracket on a wheel, and either action
 * button sends it through presenter.sendUserSexAndType. On success, 0 is stored under
 * Config.USER_IS_REGISTER and MainActivity opens. On failure, the error is shown as a toast.
 */
package com.cytaren.app.main.view.a

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.presenter.LoginUserTypePresenter
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.zyyoona7.wheel.WheelView

class LoginUserYearActivity : BaseActivity<BaseIView, LoginUserTypePresenter<BaseIView>>(), BaseIView {
    var list = arrayListOf("60后", "70后", "80后", "90后", "00后")
    /**
     * This holds the 1-based wheel position as text. The default "3" matches position 2 ("80后"),
     * which is selected in initView.
     */
    var year: String = "3"

    override fun createPresenter(): LoginUserTypePresenter<BaseIView> {
        return LoginUserTypePresenter()
    }

    override fun onSuccess(result: Any?) {
        PreferencesUtil.saveValue(Config.USER_IS_REGISTER, 0)
        startActivity(MainActivity::class.java)
    }

    override fun onFault(error: String) {
        ToastUtils.toast(error, Gravity.CENTER)
    }

    override fun initView() {
        findViewById<WheelView<String>>(R.id.wv_user_year).setData(list)
        findViewById<WheelView<String>>(R.id.wv_user_year).setSelectedItemPosition(2)
        findViewById<WheelView<String>>(R.id.wv_user_year).setOnItemSelectedListener { wheelView, data, position ->
            year = "${position + 1}"
        }
        findViewById<ImageView>(R.id.iv_fanhui).setOnClickListener {
            finish()
        }
        // Both buttons send the same value, so skipping still submits the current or default
        // bracket.
        findViewById<TextView>(R.id.tv_jump_to_main).setOnClickListener {
            presenter.sendUserSexAndType(year)
        }
        findViewById<TextView>(R.id.tv_jump_to_next).setOnClickListener {
            presenter.sendUserSexAndType(year)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login_user_year
    }
}
