/*
 * Shows a NoAssitentBean's text with each comma turned into a line break, under a confirm button
 * labelled with btn_name. Confirm records an activity entry, copies the bean's wechat value to the
 * clipboard and launches an external app through an explicit launcher component. Both buttons
 * dismiss the dialog. setData must be called before the view is built, because initView
 * dereferences the bean with !!.
 */
package com.cytaren.app.widget.dialog

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cytaren.app.R
import com.cytaren.app.message.bean.NoAssitentBean
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import kotlinx.android.synthetic.main.dialog_noassiteance_layout.*

class DialogNoAssitanceFragment() : BaseDialogFragment() {
    var dataBean: NoAssitentBean? = null
    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_noassiteance_layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent before inflating; this relies on the dialog
        // already existing when onCreateView runs.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun setData(data: NoAssitentBean) {
        dataBean = data
    }

    override fun initView() {
        tv_content.text = dataBean?.text!!.replace(",", "\n")
        tv_confirm.text = dataBean?.btn_name
        rl_dismiss.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            // Any exception in the copy-and-launch sequence, such as the target app missing, shows
            // the not-installed toast, and the dialog closes afterward regardless.
            try {
                UserActiveUtils.getInstant().addActiveBean(4404);
                Utils.copyToClipboard(context!!, dataBean!!.wechat)
                val intent = Intent()
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                startActivity(intent)

            } catch (e: Exception) {
                ToastUtils.showShort("你还没有安装微信")
            }
            dismiss()
        }

    }

    override fun setListener() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
