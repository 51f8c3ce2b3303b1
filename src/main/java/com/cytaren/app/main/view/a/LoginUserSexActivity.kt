/*
 * Asks for the user's sex and stores the choice as a number in the shared Config.LOGIN_USER_SEX: 1
 * for the boy image, 0 for the girl image and -1 when skipped. Each of these three choices then
 * opens LoginUserYearActivity. This screen does not finish itself, so going back from the year
 * screen returns here, and a new choice overwrites the value. The presenter's callbacks are left
 * empty.
 */
package com.cytaren.app.main.view.a

import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.presenter.LoginUserTypePresenter

import kotlinx.android.synthetic.main.activity_login_user_sex.*

class LoginUserSexActivity : BaseActivity<BaseIView, LoginUserTypePresenter<BaseIView>>(), BaseIView {

    override fun onSuccess(result: Any?) {

    }

    override fun onFault(error: String) {

    }

    override fun createPresenter() = LoginUserTypePresenter<BaseIView>()

    override fun getLayoutId(): Int {
        return R.layout.activity_login_user_sex
    }

    override fun initView() {
        tv_jump_to_year.setOnClickListener {
            Config.LOGIN_USER_SEX = -1
            startActivity(LoginUserYearActivity::class.java)
        }
        iv_user_login_sex_boy.setOnClickListener {
            Config.LOGIN_USER_SEX = 1
            startActivity(LoginUserYearActivity::class.java)
        }
        iv_user_login_sex_girl.setOnClickListener {
            Config.LOGIN_USER_SEX = 0
            startActivity(LoginUserYearActivity::class.java)
        }
        iv_fanhui.setOnClickListener{
            finish()
        }
    }
}
