/*
 * Runs an in-app update flow through AllenVersionChecker and reads package metadata for this app.
 * showDiyDialog turns an UpdateVersionBean into a message, sets up a download-only request into
 * the app's files directory, and supplies a custom prompt dialog and a custom progress dialog
 * before the mission starts. The other helpers read the channel meta-data value, the version code
 * and the version name, and fall back to a default when the lookup fails. Every function except
 * getAppVersionName reads App.appContext and asserts that it is non-null.
 */
package com.cytaren.app.utils

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.main.bean.UpdateVersionBean
import java.io.File

@SuppressLint("StaticFieldLeak")
object AppUtils {



    // 自己实现所有界面
    fun showDiyDialog(data: UpdateVersionBean) {


        // Declared outside the listener so that the lambda can assign the dialog and then hand the
        // same instance back to the library.
        var upVersionDialog: Dialog? = null
        // The size line is prepended only when size is non-empty, so size "12MB" with log "fixes"
        // gives "新版本大小：12MB\n\nfixes", while an empty size leaves just the log.
        var msg: String? = ""
        val size = data.size
        val updateLog = data.update_log
        if (!TextUtils.isEmpty(size)) {
            msg = "新版本大小：$size\n\n"
        }
        if (!TextUtils.isEmpty(updateLog)) {
            msg = msg + updateLog
        }
        val builder = AllenVersionChecker
            .getInstance()
            .downloadOnly(UIData.create().setDownloadUrl(data.apk_url))
            .setDownloadAPKPath(App.appContext!!.filesDir.absolutePath + File.separator)
            .setForceRedownload(false)
            .setShowNotification(false)

        // 消失监听
        builder.setOnCancelListener {
            // This cancels every mission held by the checker singleton, not only the download
            // started here.
            AllenVersionChecker.getInstance().cancelAllMission()
        }
        // 弹框
        builder.setCustomVersionDialogListener { context, versionBundle ->
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_upversion_layout, null)
            // The prompt can never be dismissed by back press, so leaving it depends on the
            // buttons in the inflated layout.
            upVersionDialog = Dialog(context, R.style.UpVersionDialog)
            upVersionDialog?.setCancelable(false)
            upVersionDialog?.setContentView(view)
            val updateTitleTv = view.findViewById<TextView>(R.id.upversion_title_tv)
            val updateContentTv = view.findViewById<TextView>(R.id.upversion_content_tv)
            val titleStr = String.format("是否升级到%s版本？", data.version)
            updateTitleTv.text = titleStr
            updateContentTv.text = msg
            //强制更新时隐藏取消按钮，只留下立即更新按钮使界面更美观
            if (data.constraint == 1) {
                view.findViewById<View>(R.id.versionchecklib_version_dialog_cancel).visibility =
                    View.GONE
            }
            val window = upVersionDialog!!.window
            val p = window!!.attributes
            // The width is 80% of the default display width, truncated: a 1080px display gives
            // 864px.
            p.width = (upVersionDialog!!.window!!.windowManager.defaultDisplay.width * 0.8).toInt()
            upVersionDialog!!.window!!.attributes = p //设置生效
            // The lambda's last expression is the dialog that the library shows as the update
            // prompt.
            upVersionDialog
        }
        // 下载弹框
        builder.setCustomDownloadingDialogListener(object : CustomDownloadingDialogListener {
            override fun getCustomDownloadingDialog(
                context: Context,
                progress: Int,
                versionBundle: UIData
            ): Dialog {
                // A new dialog is built on each call, and it holds no progress of its own;
                // updateUI fills in the progress afterwards by looking up tv_progress and pb.
                val view = LayoutInflater.from(context).inflate(R.layout.custom_download_layout, null)
                val dialog = Dialog(context, R.style.UpVersionDialog)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(view)
                return dialog
            }

            @SuppressLint("SetTextI18n")
            override fun updateUI(dialog: Dialog, progress: Int, versionBundle: UIData) {
                // Non-cancelable is set again on every progress update, not only when the dialog
                // is created.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                val tv = dialog.findViewById<TextView>(R.id.tv_progress)
                val pb = dialog.findViewById<ProgressBar>(R.id.pb)
                pb.progress = progress
                // The progress integer is inserted into the versionchecklib_progress string
                // resource.
                tv.text = String.format(
                    App.appContext!!.resources.getString(R.string.versionchecklib_progress),
                    progress
                )
            }
        })
        // All listeners are attached to the builder before these calls, so they are in place when
        // the mission runs.
        builder.download(App.appContext)
        builder.executeMission(App.appContext)
    }

    // 渠道名
    fun getChannelName(): String {
        // "tianlv" is returned when the meta-data is absent, when the lookup throws, or when the
        // stored value is empty.
        var channelName = "tianlv"
        try {
            val packageManager = App.appContext!!.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(
                    App.appContext!!.packageName,
                    PackageManager.GET_META_DATA
                )
                if (applicationInfo.metaData != null) {
                    // toString also accepts non-string meta-data values, such as an integer
                    // channel.
                    channelName = applicationInfo.metaData["UMENG_CHANNEL"]?.toString() ?: channelName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (!TextUtils.isEmpty(channelName)) {
            channelName
        } else "tianlv"
    }

    // 版本号
    fun getAppVersionCode(): Long {
        var appVersionCode: Long = 0
        try {
            val packageInfo = App.appContext!!.applicationContext.packageManager.getPackageInfo(

                App.appContext!!.packageName, 0
            )
            // On API 28 and above, longVersionCode also carries the major version bits; older
            // releases expose only the int versionCode.
            appVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        // Returns 0 when the package cannot be found.
        return appVersionCode
    }

    fun getAppVersionName(context: Context): String {
        var appVersionName = ""
        try {
            val packageInfo = context.applicationContext.packageManager.getPackageInfo(
                context.packageName, 0
            )
            // Stays an empty string when the package lookup fails.
            appVersionName = packageInfo.versionName
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return appVersionName
    }



}
