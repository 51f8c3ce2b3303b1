/*
 * Chat extension entry for sending files: a click checks the order state, asks for storage
 * permission, and then opens ChoseFileActivity with the conversation's target id and type. The
 * order check runs twice: once before the prompt, and again after permission is granted, where
 * user type and case targets are also taken into account.
 */
package com.cytaren.app.message.Plugin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.PermissionUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.filemanager.view.activity.ChoseFileActivity
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

/**
 * 文件的
 *
 */

class FilePlugin : IPluginModule {

    override fun obtainDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_files_normal)
    }

    /**
     * Filled from the extension only inside onGranted and empty until then; the second order check
     * tests this value.
     */
    var targetId = ""

    var conversationType: Conversation.ConversationType? = null

    override fun obtainTitle(context: Context?): String {
        return "文件"
    }

    override fun onClick(fragment: Fragment, rongExtension: RongExtension?) {

        // Blocks the click unless the order is active or the target id contains "qa"; a null
        // extension or a null target id does not match, so the toast shows.
        if (!Config.IM_ORDER_STATE && rongExtension?.targetId?.contains("qa") != true ) {
            ToastUtils.showShort("订单已过期，无法发送文件")
            return
        }
        // The dialog callback receives a boolean; only true goes on to the STORAGE request, and
        // false does nothing further.
        PictureUtils.showPermissionFast("Manifest.permission.READ_EXTERNAL_STORAGE", "读取文件权限", {
            if (it) {
                PermissionUtils.permission("STORAGE")
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String>) {

                            rongExtension?.let {
                                targetId = it.targetId
                            }
                            rongExtension?.let {
                                conversationType = it.conversationType
                            }
                            // 防止2次点击
                            if(SingleClickUtils.isSingleClick("CallPlugin",1000)){
                                return
                            }
                            // Second gate: with an inactive order it still passes for user type 2
                            // (read with a default of 0) or for targets containing "case" or "qa";
                            // e.g. type 0 with target "abc" shows the expired toast.
                            if (!Config.IM_ORDER_STATE && PreferencesUtil.getInt(Config.USER_TYPE, 0) != 2 && !targetId.contains("case") && !targetId.contains("qa") ) {
                                ToastUtils.showShort("订单已过期，无法发送文件")
                                return
                            }
                            // The chosen activity receives the target id and conversation type as
                            // the "targetId" and "conversationType" extras.
                            val intent = Intent(fragment.context, ChoseFileActivity::class.java)
                            intent.putExtra("targetId",rongExtension!!.targetId)
                            intent.putExtra("conversationType",rongExtension.conversationType)
                            fragment.startActivity(intent)

                        }
                        override fun onDenied(
                            permissionsDeniedForever: List<String>,
                            permissionsDenied: List<String>
                        ) {
                            ToastUtils.showShort("请允许访问该权限，否则无法发送文件")

                        }
                    })
                    .request()
            }
        }, "选择文件，发送文件消息")
    }

    override fun onActivityResult(p0: Int, p1: Int, p2: Intent?) {
    }

}
