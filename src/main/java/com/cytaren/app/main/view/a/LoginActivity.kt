/*
 * Collects the mobile number for login and enables the next button only when the number, with
 * spaces removed, is an exact mobile number. It keeps the user-agreement checkbox state in
 * preferences under Config.LOGIN_USER_XIEYI. When next is tapped and the agreement is accepted, it
 * initialises the Rong SDK and asks the presenter to send a code. The presenter's onSuccess
 * callback then opens LoginMobileActivity with the same space-stripped number as the "Mobile"
 * extra. Rapid taps on textView12 call presenter.addAdmin, and the two policy links open
 * WebActivity with a url and a title.
 */
package com.cytaren.app.main.view.a

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import butterknife.OnClick

import com.blankj.utilcode.util.RegexUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.presenter.LoginPresenter
import com.cytaren.app.main.view.v.LoginIview
import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.InitRongSdk
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.StringUtils
import com.cytaren.app.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginIview, LoginPresenter<LoginIview>>(), LoginIview {

    // Number of textView12 taps in a row, each within 200 ms of the one before it; a slower tap
    // resets it to 0, and it also goes back to 0 once it reaches 5.
    private var count = 0

    // Time in milliseconds of the last textView12 tap; the next tap is compared against it to
    // decide whether count grows or resets.
    private var lastClickTime = 0L

    override fun createPresenter() = LoginPresenter<LoginIview>()

    override fun initView() {

        // Runtime permission requests exist only from API 23, so nothing is asked on older
        // devices. No onRequestPermissionsResult is overridden here, so the result for request
        // code 0 is not acted on in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 0)
            }
        }

        login_mobile.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The field is reformatted through StringUtils, which is why the check below
                // strips spaces before testing the number.
                StringUtils.phoneFormatNull(login_mobile, s.toString())
                // Every change, including a deletion, runs this check again, so the button is
                // disabled as soon as the number is no longer exact.
                if (RegexUtils.isMobileExact(login_mobile.text.toString().replace(" ", ""))) {
                    login_btn_next.setBackgroundResource(R.drawable.flash_login_yuan)
                    login_btn_next.setTextColor(Color.parseColor("#333333"))
                    login_btn_next.isEnabled = true
                } else {
                    login_btn_next.setBackgroundResource(R.drawable.juxing)
                    login_btn_next.setTextColor(Color.parseColor("#999999"))
                    login_btn_next.isEnabled = false
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // The image follows the stored flag, which defaults to false, so the agreement has to be
        // accepted once and is then remembered.
        if (PreferencesUtil.getBoolean(Config.LOGIN_USER_XIEYI, false)){
            btn_user_xieyi.setImageResource(R.drawable.ic_user_xieyi_ok)
        }else{
            btn_user_xieyi.setImageResource(R.drawable.ic_user_xieyi_no)
        }
        // Each tap flips the stored flag and swaps the image. The next button reads the flag at
        // click time, so it always sees the latest choice.
        btn_user_xieyi.setOnClickListener {
            if (!PreferencesUtil.getBoolean(Config.LOGIN_USER_XIEYI, false)){
                PreferencesUtil.saveValue(Config.LOGIN_USER_XIEYI, true)
                btn_user_xieyi.setImageResource(R.drawable.ic_user_xieyi_ok)
            }else{
                PreferencesUtil.saveValue(Config.LOGIN_USER_XIEYI, false)
                btn_user_xieyi.setImageResource(R.drawable.ic_user_xieyi_no)
            }
        }

        // Optional message from whoever restarts login; when present, it is shown as a long toast
        // after the listeners are set up.
        val loginAgain = intent.getStringExtra("loginAgain")
        login_btn_next.setOnClickListener {
            // If the agreement is not accepted, no code is requested and only a toast is shown.
            // Here sendCode gets null as its second argument, while the resend in
            // LoginMobileActivity passes its countdown timer.
            if (PreferencesUtil.getBoolean(Config.LOGIN_USER_XIEYI, false)){
                //初始化融云
                InitRongSdk().initRongYun()
                presenter.sendCode(login_mobile.text.toString().replace(" ", ""), null)
            }else{
                ToastUtils.toast("请先阅读并同意律师侠法律咨询协议")
            }
        }
        if (loginAgain != null){
            ToastUtils.showLong(loginAgain)
        }
    }

    @OnClick(R.id.textView12,R.id.tv_yszc,R.id.tv_yhxy)
    fun onClickXy(v: View){
        when(v.id){
            R.id.textView12 ->{
                // Example: taps at 0, 150, 300, 450, 600 and 750 ms give count 0, 1, 2, 3, 4, 5,
                // so the sixth quick tap calls addAdmin. A gap of 200 ms or more sets the count
                // back to 0.
                if (System.currentTimeMillis() - lastClickTime < 200L) {
                    count++
                }else{
                    count = 0
                }
                lastClickTime = System.currentTimeMillis()
                if (count >= 5){
                    count = 0
                    // The field shows the number with spaces, which are removed as for sendCode.
                    presenter.addAdmin(login_mobile.text.toString().replace(" ", ""))
                }
            }
            R.id.tv_yszc ->{
                val bundle = Bundle()
                bundle.putString("url", URLConstant.HOST+"/home/home/xiaUserPrivacy.html")
                bundle.putString("title", "隐私政策")
                startActivity(WebActivity::class.java, bundle)
            }
            R.id.tv_yhxy ->{
                val bundle = Bundle()
                bundle.putString("url", URLConstant.HOST+"/home/home/xiaUserlogin.html")
                bundle.putString("title", "用户协议")
                startActivity(WebActivity::class.java, bundle)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }


    // Left empty, so a loginSuccess call on this screen has no effect; navigation happens in
    // onSuccess.
    override fun loginSuccess() {

    }

    // Left empty, so any fault reported to this view produces no message from this class.
    override fun onFault(error: String) {

    }

    // The number is read from the field again and stripped of spaces, in the same way as for
    // sendCode, before it is passed to the next screen.
    override fun onSuccess(result: Any?) {
        val intent = Intent(this,LoginMobileActivity::class.java)
        intent.putExtra("Mobile",login_mobile.text.toString().replace(" ", ""))
        startActivity(intent)
    }
}
