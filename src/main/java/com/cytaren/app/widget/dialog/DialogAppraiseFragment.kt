/*
 * Asks the user to rate the app and offers three choices. The close area just dismisses; refuse
 * requests a contact user from MainModel and opens a private RongIM conversation with that user,
 * or with the fixed id "1" when the request fails or returns something other than a ChatUser;
 * agree opens the app's page in an app store. setFrom must be called before the view is set up,
 * because initView reads type and, for type 0, records two preference flags as soon as the dialog
 * opens.
 */
package com.cytaren.app.widget.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

class DialogAppraiseFragment : BaseDialogFragment() {
    /**
     * Set through setFrom; 0 by default, which makes initView save the preference flags.
     */
    var type = 0
    override fun initData() {}
    override fun setLayoutId(): Int {
        return R.layout.dialog_appraise_layout
    }

    override fun setListener() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent before the view is built; this needs dialog
        // and its window to already exist at this point.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun setFrom(from: Int) {
        type = from
    }

    override fun initView() {
        if (type == 0) {
            // Both flags are saved as true just by opening the dialog, whichever choice the user
            // makes afterwards.
            PreferencesUtil.saveValue(Config.IS_SHOW_MARK, true)
            PreferencesUtil.saveValue(Config.M_SHOW, true)
        }

        requireView().findViewById<View>(R.id.rl_dismiss).setOnClickListener { dismiss() }
        requireView().findViewById<View>(R.id.ll_refuse).setOnClickListener {
            loadLawsuitUser()
            // The dialog closes right after the request starts, so the result callbacks run after
            // the dismiss and call dismiss again.
            dismiss()
        }
        requireView().findViewById<View>(R.id.ll_agree).setOnClickListener {
            // A successful store launch leaves the dialog open; only the failure path below
            // dismisses it.
            goMark()
        }
    }


    fun loadLawsuitUser() {
        val parms: Parms = Parms.instant
        val subscriber = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
                // Both the failure path and a non-ChatUser success fall back to the conversation
                // with id "1"; BaseActivity.activity must be non-null here.
                RongIM.getInstance().startConversation(BaseActivity.activity!!, Conversation.ConversationType.PRIVATE, "1", "人工客服")
                dismiss()
            }

            override fun onSuccess(o: Any?) {
                if (o is ChatUser) {
                    RongIM.getInstance().startConversation(BaseActivity.activity!!, Conversation.ConversationType.PRIVATE, o.uid.toString(), o.name)
                } else {
                    RongIM.getInstance().startConversation(BaseActivity.activity!!, Conversation.ConversationType.PRIVATE, "1", "人工客服")
                }

                dismiss()

            }
        }, null, false)
        MainModel.loadLawsuitUser(subscriber, parms.getMap(), parms.sign)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super<BaseDialogFragment>.onDismiss(dialog)
    }

    fun goMark() {
        try {
            // The market scheme is answered by app store apps installed on the device.
            val uri = Uri.parse("market://details?id=com.cytaren.app")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // A non-empty Config.marktPkg limits the intent to that package; if that package is
            // not installed, startActivity throws and the catch below runs.
            if (!TextUtils.isEmpty(Config.marktPkg)) intent.setPackage(Config.marktPkg)
            // FLAG_ACTIVITY_NEW_TASK lets the store activity start from this fragment's context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
        } catch (e: Exception) {
            // Any exception, including having no store app, closes the dialog and shows a
            // thank-you toast instead.
            e.printStackTrace()
            dismiss()
            ToastUtils.showShort("在您的手机上没有找到应用市场，感谢您的评价！")
        }
    }
}
