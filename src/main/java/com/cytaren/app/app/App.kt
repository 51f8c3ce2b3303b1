/*
 * Sets up process-wide services when the application starts: onCreate stores the application
 * context in the companion, then initApplication configures screen autosizing and registers the
 * WeChat API. Only when the first-run flags allow does it read the channel, start the chat SDK in
 * the main process and pick a market package by ROM. initQNAndCL then builds the shared Qiniu
 * UploadManager.
 */
package com.cytaren.app.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.cytaren.app.utils.AppUtils
import com.cytaren.app.utils.InitRongSdk
import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.PreferencesUtil
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.jessyan.autosize.AutoSizeConfig

class App : Application() {

    companion object {
        /**
         * Null until onCreate runs, so callers that start earlier see null.
         */
        var appContext: Context? = null
            @JvmName("appContextValue") get
            private set

        fun getAppContext(): Context? = appContext
        /**
         * Null until initQNAndCL runs.
         */
        var uploadManager: UploadManager? = null
        /**
         * Reading this before initApplication throws UninitializedPropertyAccessException.
         */
        lateinit var mWxApi: IWXAPI

        /**
         * 获取当前进程名
         */
        fun getCurProcessName(context: Context): String? {
            var pid = android.os.Process.myPid()
            var activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            // Compares each running process with our own pid, and returns null if none matches.
            for (appProcess in activityManager.runningAppProcesses) {

                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
            return null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before initApplication so that code run from it can already read appContext.
        appContext = applicationContext
        initApplication()
    }

    fun initApplication() {
        //初始化框架时需要最先调用
        AutoSizeConfig.getInstance().setBaseOnWidth(true)
        //是否排除字体的outMetrics 值
        AutoSizeConfig.getInstance().setExcludeFontScale(true)
        //微信注册
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        mWxApi.registerApp("YOUR_WECHAT_APP_ID")
        // With no stored flags the defaults are true and false, so a fresh install takes the empty
        // branch and skips channel, chat SDK and market setup; upload setup below still runs.
        if (PreferencesUtil.getBoolean(Config.INSTALL_FIRST_RULE_DIALOG, true) && !PreferencesUtil.getBoolean(Config.LOGIN_USER_XIEYI, false)) {
        } else {
            Config.CHANNEL_NAME = AppUtils.getChannelName()
            // The app may run in several processes, and the chat SDK starts only in the one named
            // exactly like the package.
            if (getCurProcessName(this) == "com.cytaren.app") {
                //初始化融云SDK
                InitRongSdk().initRongYun()
            }
            // These checks run in order and a later match overwrites an earlier one; if none
            // matches, marktPkg keeps its prior value.
            if (RomUtils.is360()) {
                Config.marktPkg = "com.qihoo.appstore"
            }
            if (RomUtils.isHuawei()) {
                Config.marktPkg = "com.huawei.appmarket"
            }
            if (RomUtils.isOppo()) {
                Config.marktPkg = "com.oppo.market"
            }
            if (RomUtils.isVivo()) {
                Config.marktPkg = "com.bbk.appstore"
            }
            if (RomUtils.isXiaomi()) {
                Config.marktPkg = "com.xiaomi.market"
            }
            if (RomUtils.isMeizu()) {
                Config.marktPkg = "com.meizu.mstore"
            }
        }
        initQNAndCL()
    }

    fun initQNAndCL() {
        //七牛
        val config = Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone2)        // 设置七牛存储区域
                .urlConverter { URLConstant.HOST + "/qiniu" + it.replaceFirst(Regex("^https?://[^/]+"), "") }   // uploads go to the backend's upload host (cytaren.host)
                .build()
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = UploadManager(config)
    }
}
