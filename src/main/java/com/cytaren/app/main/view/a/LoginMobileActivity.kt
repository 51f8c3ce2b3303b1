/*
 * Second login step: it shows where the code was sent, runs a 60 second resend countdown, and once
 * a four-character code is entered asks the presenter to log in with the number from the "Mobile"
 * extra. When the presenter calls loginSuccess, the screen connects to RongIM with the token
 * stored under Config.RONG_TOKEN and joins the "lawyer" chat room. It then opens
 * LoginUserTypeActivity or MainActivity depending on Config.USER_IS_REGISTER. Connect and join
 * failures share the connect counter, which limits how often loginSuccess runs again before
 * preferences are cleared and an error toast is shown. The back key also disconnects and clears
 * stored preferences, while the on-screen back arrow only finishes.
 */
package com.cytaren.app.main.view.a

import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager

import com.blankj.utilcode.util.CleanUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.presenter.LoginPresenter
import com.cytaren.app.main.view.v.LoginIview
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.CodeEditView

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

import kotlinx.android.synthetic.main.activity_login2.*

class LoginMobileActivity : BaseActivity<LoginIview, LoginPresenter<LoginIview>>(), LoginIview {
    // Countdown for the resend button. It is created in initView, handed to sendCode on each
    // resend and cancelled in onDestroy.
    private var timeCount: TimerUtils? = null

    // Progress dialog used while logging in. Every use checks it for null, and it is set to null
    // after being dismissed on the success and fault paths.
    var dialog: WaitProgressDialog? = null
    private var mobile: String? = null
    // Number of failed connect or join attempts so far. With the check against 3, the first
    // attempt plus two retries are made before the screen gives up; nothing here resets it after a
    // success.
    var connect = 0

    // Besides showing the error, a fault clears the stored preferences through PreferencesUtil
    // before the user can try again.
    override fun onFault(error: String) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
        PreferencesUtil.clear()
        ToastUtils.showShort(error)
    }

    override fun onSuccess(result: Any?) {
        ToastUtils.showShort("消息发送成功")
    }

    override fun loginSuccess() {
        // The token is read from preferences on every call, so each retry uses whatever value is
        // stored at that moment.
        RongIM.connect(PreferencesUtil.getValue(Config.RONG_TOKEN, "") as String, object : RongIMClient.ConnectCallback() {
            /**
             * 连接融云成功
             */
            override fun onSuccess(userid: String) {

                // Navigation happens only after this room join succeeds; a successful connect on
                // its own is not enough.
                RongIM.getInstance().joinExistChatRoom("lawyer", 1, object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        Log.d("LoginActivity", "加入成功")
                        if (dialog != null) {
                            dialog!!.dismiss()
                        }
                        dialog = null
                        // A stored value of 1 leads to LoginUserTypeActivity; any other value,
                        // including the default 0, leads to MainActivity.
                        if (PreferencesUtil.getInt(Config.USER_IS_REGISTER, 0) == 1) {
                            startActivity(LoginUserTypeActivity::class.java)
                        } else {
                            startActivity(MainActivity::class.java)
                        }
                        finish()
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        Log.d("LoginActivity", "加入失败$errorCode")
                        // A failed join runs loginSuccess again, which reconnects before joining
                        // again, instead of retrying only the join.
                        connect++
                        if (connect < 3) {
                            loginSuccess()
                        } else {
                            PreferencesUtil.clear()
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }
                            ToastUtils.showShort("登录失败，请退出后再试一下")

                        }
                    }
                })
            }

            /**
             * 连接融云失败
             *
             * @param errorCode 错误码
             */
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                Log.d("LoginActivity", "--errorCode$errorCode")
                // An existing connection, matched by the error code's string form, counts as
                // logged in. It goes straight to MainActivity, skipping the room join and the
                // USER_IS_REGISTER check.
                if (errorCode != null && "RC_CONNECTION_EXIST" == errorCode.toString()) {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    dialog = null

                    startActivity(MainActivity::class.java)
                    finish()

                } else {
                    connect++
                    if (connect < 3) {
                        loginSuccess()
                    } else {
                        PreferencesUtil.clear()
                        if (dialog != null) {
                            dialog!!.dismiss()
                        }
                        ToastUtils.showShort("登录失败，请退出后再试一下")
                    }
                }


            }

            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {

            }
        })
    }

    override fun createPresenter() = LoginPresenter<LoginIview>()
    override fun getLayoutId(): Int {
        return R.layout.activity_login2
    }

    override fun initView() {
        mobile = intent.getStringExtra("Mobile")

        code_mobile.text = String.format("验证码已发送到+86 %s", mobile)

        // 60000 ms in total with 1000 ms ticks. A tick reporting 59000 ms shows 59, because time /
        // 1000 is integer division.
        timeCount = TimerUtils.init(60000L, 1000L)
        timeCount!!.setListener(object : TimerUtils.OnTimerListener {
            override fun onTick(time: Long) {
                CountDownTimer!!.text = String.format("%s 秒", time / 1000)
                CountDownTimer!!.isEnabled = false
            }

            override fun onFinish() {
                CountDownTimer!!.text = "重新获取"
                CountDownTimer!!.isEnabled = true
            }
        })

        timeCount!!.start()
        // The resend passes timeCount so the presenter works with the same countdown. mobile must
        // not be null here, because !! throws if the extra was missing.
        CountDownTimer.setOnClickListener { presenter.sendCode(mobile!!, timeCount) }


        login_code.setOnInputListener(object : CodeEditView.OnInputListener {
            override fun onInput() {}
            override fun onSucess(code: String?) {

                // Only a code of four characters starts the login. The value sent is read from
                // login_code.phoneCode, not from the callback argument.
                if (4 == code.toString().trim().length) {
                    dismissKeybrod()
                    if (dialog != null) {
                        dialog!!.show()

                    }
                    presenter.loginApp(mobile!!, login_code.phoneCode)

                }
            }
        })
        iv_login_back.setOnClickListener { finish() }

    }

    // The hardware back key is consumed and sent to autoFinish, so leaving this way also drops the
    // Rong connection and stored preferences.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            autoFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun autoFinish() {
        RongIM.getInstance().disconnect()
        // Both the internal shared-preferences files and the PreferencesUtil store are cleared, so
        // the values saved during login do not remain.
        CleanUtils.cleanInternalSp()
        PreferencesUtil.clear()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timeCount != null) {
            timeCount!!.cancel()
            // The dialog is dismissed only inside the timeCount check, and that check passes once
            // initView has run.
            if (dialog != null) {
                dialog!!.dismiss()
            }
            dialog = null
        }

    }


    // Does nothing when no view has focus, because the window token comes from the focused view.
    fun dismissKeybrod() {
        val focusView = currentFocus
        if (focusView != null) { //隐藏软键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)
        }

    }
}
