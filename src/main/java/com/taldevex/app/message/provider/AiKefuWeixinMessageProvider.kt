/*
 * Renders AiKefuWxinMessage items in the chat list and handles taps on them. The Rong IM kit calls
 * newView to inflate the item layout and keep its views in a ViewHolder on the view's tag, then
 * calls bindView for each message to pick the bubble side and fill the title and content. A tap
 * records an activity event, copies the content to the clipboard and tries to open an external
 * app's launcher activity, showing a toast when that fails. getContentSummary gives the
 * conversation list one fixed label for every message of this type.
 */
package com.taldevex.app.message.provider

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.taldevex.app.message.messagebean.AiKefuWxinMessage
import com.cytaren.app.app.App
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message
import io.rong.sight.R

/**
 * AI客服微信客服
 */
@ProviderTag(messageContent = AiKefuWxinMessage::class, showProgress = false, showReadState = true)
class AiKefuWeixinMessageProvider : IContainerItemProvider.MessageProvider<AiKefuWxinMessage>() {


    private var mContext: Context? = null

    override fun bindView(view: View, position: Int, serviceMessage: AiKefuWxinMessage, uiMessage: UIMessage) {
        // The cast relies on newView having stored a ViewHolder in the tag, and the !! calls below
        // rely on newView having set every holder field.
        val holder = view.tag as ViewHolder
        // Received messages take the left bubble, sent ones the right.
        val received = uiMessage.messageDirection == Message.MessageDirection.RECEIVE
        if (received)
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_left)
        else
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_right)

        // The message title goes into the tips view and the content into the main text view.
        holder.mTitleTips!!.text = serviceMessage.title
        holder.mTitle!!.text = serviceMessage.content

        if (serviceMessage.u_type.equals("6")) {

        }
    }

    override fun getContentSummary(serviceMessage: AiKefuWxinMessage): Spannable {
        return SpannableString("[添加微信]")
    }

    /**
     * Content is copied to the clipboard before the launch is tried, so it is available whether or
     * not the launch succeeds. Nothing is copied when the message was decoded without a "content"
     * key.
     */
    override fun onItemClick(view: View, i: Int, serviceMessage: AiKefuWxinMessage, uiMessage: UIMessage) {
        // The event is recorded first, so it is logged even when the launch below fails.
        UserActiveUtils.getInstant().addActiveBean(834)
        serviceMessage.content?.let { Utils.copyToClipboard(view.context, it) }
        try {
            val intent = Intent()
            // An explicit package and activity class are targeted, so no chooser is shown and only
            // that app can answer.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK is required here because the activity is started from the application
            // context rather than from an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp
            App.getAppContext()!!.startActivity(intent)
        } catch (e: Exception) {
            // startActivity throws when that component is not installed, which lands here and
            // shows a toast instead of crashing.
            ToastUtils.toast("你还没有安装微信")
        }

    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        // Inflated with a null parent, so viewGroup's layout parameters are not applied to the
        // root.
        val view = LayoutInflater.from(context).inflate(com.cytaren.app.R.layout.message_ai_kefu_wx_item, null)
        val holder = ViewHolder()
        holder.mTitle = view.findViewById<View>(com.cytaren.app.R.id.tv_kefu_wx) as TextView
        holder.mTitleTips = view.findViewById<View>(com.cytaren.app.R.id.tv_kefu_title) as TextView
        // rc_layout comes from the library's resources, not the app's, and is the view whose
        // background bindView swaps.
        holder.mLayout = view.findViewById(R.id.rc_layout)
        view.tag = holder
        return view
    }

    private class ViewHolder {
        var mTitleTips: TextView? = null
        var mTitle: TextView? = null
        var mLayout: View? = null
    }
}
