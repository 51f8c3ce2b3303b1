/*
 * Draws a call-order message using the auto-again-pay item layout, with the button relabelled for
 * a voice call and given a call icon. A tap does not navigate from here. Instead, the message
 * object itself is posted on the default EventBus, and whichever subscriber takes
 * AutoCallOrderMessage decides what follows. bindView reads the ViewHolder that newView stored in
 * the view tag, so newView must run first.
 */
package com.cytaren.app.message.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cytaren.app.R
import com.cytaren.app.message.bean.AutoCallOrderMessage

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

import org.greenrobot.eventbus.EventBus

@ProviderTag(messageContent = AutoCallOrderMessage::class, showReadState = true,showProgress= false)
class AutoCallOrderMessageProvider : IContainerItemProvider.MessageProvider<AutoCallOrderMessage>() {
    private var mContext: Context? = null
    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.message_auto_again_pay_item, null)
        val holder = ViewHolder()
        holder.mTitle = view.findViewById(R.id.tv_again_title)
        holder.tBtn = view.findViewById(R.id.tv_again_pay_text)
        view.tag = holder
        return view
    }

    override fun bindView(view: View, i: Int, serviceMessage: AutoCallOrderMessage, uiMessage: UIMessage) {
        val holder = view.tag as ViewHolder
        holder.mTitle!!.text = serviceMessage.content
        // The label and icon are set on every bind, so this provider always shows the call button
        // on a view it binds.
        holder.tBtn!!.text = "语音通话"
        // The icon goes in the start position. Each 0 means no drawable for the top, end and
        // bottom positions.
        holder.tBtn!!.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.nav_btn_call, 0, 0, 0)
    }

    override fun getContentSummary(serviceMessage: AutoCallOrderMessage): Spannable {
        return SpannableString("[电话服务]")
    }

    /**
     * 这里您可以设置点击实现的功能体
     *
     */
    override fun onItemClick(view: View, i: Int, serviceMessage: AutoCallOrderMessage, uiMessage: UIMessage) {
        // The whole message is the event, so a subscriber gets every field it carries. If nothing
        // is subscribed to this type, the tap has no visible effect.
        EventBus.getDefault().post(serviceMessage)
    }

    private class ViewHolder {
        var mTitle: TextView? = null
        var tBtn: TextView? = null
    }
}
