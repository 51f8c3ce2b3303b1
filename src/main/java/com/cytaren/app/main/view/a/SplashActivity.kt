/*
 * Decides at launch where to send the user: a first-run privacy dialog, carrier one-key login
 * through OneKeyLoginManager, the password login screen, or straight on when a UID is already
 * stored. onCreate reads the stored UID and the first-run flag. Accepting the dialog saves consent
 * and reports install and activation through the presenter, then takes the same UID branch.
 * getPhoneInfo sets the auth-page theme from getUiConfig and initializes the SDK, and
 * initChuanglanOnekey opens the auth page and passes its token to presenter.loadOneKeyFlash. Every
 * failure path ends in jumpToLoging.
 */
package com.cytaren.app.main.view.a

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.RomUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.adapter.LaunchAdapter
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.presenter.SplashPresenter
import com.cytaren.app.main.view.v.SplashIview
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.InitRongSdk
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.dialog.DialogUserXieyiFragment
import io.rong.imkit.RongIM
import io.rong.imkit.widget.provider.GIFMessageItemProvider
import io.rong.imlib.RongIMClient
import java.util.Timer

class SplashActivity : BaseActivity<SplashIview, SplashPresenter<SplashIview>>(), SplashIview {

    var launchAdapter: LaunchAdapter? = null

    var loadingDialog: WaitProgressDialog? = null

    /**
     * Set only once the auth page has opened; onResume then finishes this activity, so backing out
     * of the auth page does not land on a blank splash.
     */
    private var isRunOneKey = false

    /**
     * String form of the stored UID. The value "-1" means no UID was saved, and it routes to
     * one-key login instead of jumpToMain.
     */
    private var uid: String? = null

    val timer =  Timer()

    override fun loadInfoSuccess(result: UserInfoBean) {
    }

    override fun onOtherFault(fault: Any?) {
        super.onOtherFault(fault)

    }

    val imgData = arrayListOf(
            R.drawable.sousuo_anniu1,
            R.drawable.sousuo_anniu1,
            R.drawable.sousuo_anniu1
    )

    var fragments: List<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
        return 0
    }

    override fun setStatusBarFullTransparent() {
    }

    override fun createPresenter(): SplashPresenter<SplashIview> {
        return SplashPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher ACTION_MAIN intent arriving when this activity is not the task root means the
        // app already has a task, so this extra copy finishes and the existing task is left as it
        // was.
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (intent.action != null && intent.action == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }
        loadingDialog = WaitProgressDialog(this)
        // The -1 default is turned into a string, so a missing UID becomes "-1"; the !! relies on
        // getValue returning non-null when given a default.
        uid = "${PreferencesUtil.getValue("UID", -1)!!}"
        // The flag defaults to true, so a fresh install sees the privacy dialog before any login
        // step.
        if (PreferencesUtil.getBoolean(Config.INSTALL_FIRST_RULE_DIALOG, true)){
            showPrivacyAgreement()
        } else {
            if (uid == "-1"){
                getPhoneInfo()
            } else {
                jumpToMain()
            }
        }
    }

    //显示隐私协议
    private fun showPrivacyAgreement() {
        val dialog = DialogUserXieyiFragment()
        dialog.setOnDialogClickListener(object : DialogUserXieyiFragment.OnDialogClickListener {
            override fun onOkClick() {
                // The flag is saved before the census calls and routing, so the dialog is not
                // shown again even if later steps fail.
                PreferencesUtil.saveValue(Config.INSTALL_FIRST_RULE_DIALOG, false)
                presenter?.censusUserInstall(1)
                presenter?.censusPhoneActive()
                if (uid == "-1"){
                    getPhoneInfo()
                } else {
                    jumpToMain()
                }
            }

            override fun onCancel() {
                // Declining leaves the flag unsaved, so the dialog appears again on the next
                // launch.
                finish()
            }

        })
        dialog.showNow(supportFragmentManager, "tag")
    }

    private fun initChuanglanOnekey() {
        PreferencesUtil.saveValue(Config.INSTALL_FIRST, "1")
        // openLoginAuth takes two callbacks: the first reports whether the auth page opened, and
        // the second fires when the user acts on it. In both, 1000 is the only code handled as
        // success.
        OneKeyLoginManager.getInstance().openLoginAuth(false, { code, result ->
            if (code != 1000) {//拉起授权页失败
                jumpToLoging()
            }else{
                isRunOneKey = true
            }
        }) { code, result ->
            if (code == 1000) {
                //一键风速登录
                val rongYunKit = InitRongSdk()
                // The chat SDK is initialized before the token is sent, so it is ready when the
                // presenter's result reaches onSuccess and RongIM.connect runs.
                rongYunKit.initRongYun()
                // The result is parsed as JSON and its "token" field is passed on; if that field
                // is missing, the token passed is null.
                val cPhoneBean = JSON.parseObject(result)
                val token = cPhoneBean.getString("token")
                presenter!!.loadOneKeyFlash(token)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

    private fun getPhoneInfo() {

        val instance = OneKeyLoginManager.getInstance()
        // The theme is set before init and before the auth page opens, so the page uses the layout
        // built in getUiConfig.
        instance.setAuthThemeConfig(getUiConfig(applicationContext))

        // Only code 1022 from init goes on to fetch phone info. Any other code goes to password
        // login.
        OneKeyLoginManager.getInstance().init(App.appContext, "YOUR_SHANYAN_APP_ID") { code, result ->
            if (code == 1022) {
                OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                    if (code == 1022) {//获取PHONE API 成功
                        initChuanglanOnekey()//拉起授权页
                    }else if (code == 1023){
                        try {
                            // The JSON is taken from the last "{" to the end of the result. With
                            // no "{", lastIndexOf gives -1, substring throws, and the catch below
                            // sends the user to login.
                            val substring = result.substring(result.lastIndexOf("{"))
                            val jsonObject = JSON.parseObject(substring)
                            val stringValue = jsonObject["result"]
                            // The parsed value is compared with an Int, so it matches only when it
                            // was parsed as the integer 80004.
                            if (stringValue == 80004){
                                jumpToLoging()
                            }else{
                                // This allows one permission retry. On the first 1023, the count
                                // becomes 1 and requstpere runs. If the retry gets 1023 again, the
                                // count becomes 2 and the user goes to login.
                                requestCount++
                                if (requestCount > 1){
                                    jumpToLoging()
                                }else{
                                    requstpere()
                                }
                            }

                        } catch (e: java.lang.Exception) {
                            jumpToLoging()

                        }
                    } else {
                        jumpToLoging()
                    }
                }
            } else {
                jumpToLoging()
            }
        }
    }

    /**
     * Counted per activity instance and never reset.
     */
    var requestCount = 0

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 0 matches requstpere. An empty result array, as from a cancelled request,
        // is handled as a denial.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPhoneInfo()
        } else {
            jumpToLoging()
        }

    }

    private fun requstpere() {
        // Only OPPO devices get the retry; all others go straight to login. Below API 23,
        // permissions are granted at install time, so phone info is fetched again directly.
        if (RomUtils.isOppo()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 0)

                }else{
                    getPhoneInfo()
                }
            }else{
                getPhoneInfo()
            }

        }else{
            jumpToLoging()
        }
    }


    //跳转登录界面
    fun jumpToLoging(){
        // This overwrites the activity's intent property with the login intent before starting it.
        intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    fun jumpToMain() {
        // A stored value of 1 leads to LoginUserTypeActivity. Any other value, including the
        // default 0 when nothing is stored, leads to MainActivity.
        if (PreferencesUtil.getInt(Config.USER_IS_REGISTER, 0) == 1){
            startActivity(LoginUserTypeActivity::class.java)
        }else{
            startActivity(MainActivity::class.java)
        }
        finish()
    }

    fun getUiConfig(context: Context): ShanYanUIConfig {
        //自定义View
        val myCustomButton = TextView(context)
        myCustomButton.text = "切换到其他方式"
        // -0x666667 is the ARGB value 0xFF999999, an opaque grey; -0xcccccd below is 0xFF333333.
        myCustomButton.setTextColor(-0x666667)
        myCustomButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val relativeLayoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // A 373 dp top margin, converted to pixels with this activity's density, centred
        // horizontally.
        relativeLayoutParams.setMargins(0, GIFMessageItemProvider.dip2px(this, 373f),0,0)
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        myCustomButton.layoutParams = relativeLayoutParams


        // The white colour resource is loaded as a drawable to serve as a plain background.
        val authPageMainLayoutBleBG = context.resources.getDrawable(R.color.white)
        val authPagerLogo = context.resources.getDrawable(R.mipmap.logo)
        val btnBg = context.resources.getDrawable(R.drawable.flash_login_yuan)
        val btnUn = context.resources.getDrawable(R.drawable.umcsdk_uncheck_image)
        val umcsdk_check_image = context.resources.getDrawable(R.drawable.umcsdk_check_image)

        // The privacy checkbox is shown and starts unchecked through setPrivacyState(false), and
        // the two agreement links fill the gaps in setPrivacyText.
        return ShanYanUIConfig.Builder() //一键登录背景
                .setFullScreen(true)
                .setAuthBGImgPath(authPageMainLayoutBleBG)
                .setAuthNavHidden(true)
                //logo
                .setLogoImgPath(authPagerLogo)
                .setLogoHidden(false)
                .setLogoOffsetY(101)
                //号码栏
                .setNumberColor(-0xcccccd)
                .setNumFieldOffsetY(246)
                .setNumberSize(24)
                //按钮
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(Color.parseColor("#333333"))
                .setLogBtnImgPath(btnBg)
                .setLogBtnOffsetY(303)
                .setLogBtnTextSize(16)
                .setLogBtnWidth(310)
                .setLogBtnHeight(46)
                //隐私协议一
                .setAppPrivacyOne("用户协议、", "http://api.app.example/home/home/xiaUserlogin.html")
                //隐私协议二
                .setAppPrivacyTwo("隐私政策", "http://api.app.example/home/home/xiaUserPrivacy.html")
                //隐私栏Y轴位置
                .setPrivacyOffsetBottomY(42)
                //复选框隐藏
                .setCheckBoxHidden(false)
                //协议选择
                .setPrivacyState(false)
                // 协议文字大小
                .setPrivacyTextSize(12)
                .setPrivacySmhHidden(true)
                .setPrivacyText("登录即表明同意 ", " 和 ", "", "", "")
                // 设置协议文字颜色
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#FFBA00"))
                //协议框未选中
                .setUncheckedImgPath(btnUn)
                //协议框选中
                .setCheckedImgPath(umcsdk_check_image)
                //自定义view
                .addCustomView(myCustomButton, true, false) { context, view ->
                    jumpToLoging()
                }
                .build()
    }

    /**
     * Dismisses the loading dialog. Only after consent has been given are preferences cleared and
     * the user sent to login; before consent nothing more happens.
     */
    override fun onFault(error: String) {
        loadingDialog!!.dismiss()
        if (!PreferencesUtil.getBoolean(Config.INSTALL_FIRST_RULE_DIALOG, true)){
            PreferencesUtil.clear()
            jumpToLoging()
        }
    }

    override fun onSuccess(result: Any?) {
        // Connects with the stored chat token, or an empty string if none is stored; the cast
        // assumes a String value.
        RongIM.connect(
            PreferencesUtil.getValue(Config.RONG_TOKEN, "") as String, object : RongIMClient.ConnectCallback() {
            /**
             * 链接融云服务器成功
             */
            override fun onSuccess(s: String) {
                // The screen moves on only after joining the "lawyer" chat room; a join error
                // keeps the user here.
                RongIM.getInstance().joinExistChatRoom("lawyer", 1, object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        jumpToMain()
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        loadingDialog!!.dismiss()
                        // Clearing preferences drops the stored login, so the next launch starts
                        // without a UID.
                        PreferencesUtil.clear()
                        ToastUtils.showShort("登录失败，请重新登录")
                    }

                })
            }

            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                loadingDialog!!.dismiss()
                PreferencesUtil.clear()
                ToastUtils.showShort("聊天登录失败，请重新登录")
            }

            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {

            }
        })
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs on first display, but the flag is still false then, so the splash
        // stays until the auth page has opened.
        if (isRunOneKey) finish()
    }
}
