/*
 * Displays ConsultMessage content as a centred system-notice card in the Rong IM chat, with read
 * state shown and no portrait. newView inflates the card and stores its single TextView in a
 * ViewHolder on the view's tag. bindView reads that holder back and sets the message content.
 * Tapping does nothing. The summary is the fixed label "[系统消息]", the same label the tips provider
 * uses.
 */
package com.cytaren.app.message.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytaren.app.R
import com.cytaren.app.message.messagebean.ConsultMessage
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * 类描述：系统消息
 */

@ProviderTag(messageContent = ConsultMessage::class, showReadState = true, centerInHorizontal = true, showPortrait = false, showSummaryWithName = false)
class SystemMessageItemProvider : IContainerItemProvider.MessageProvider<ConsultMessage>() {

    override fun bindView(view: View, position: Int, serviceMessage: ConsultMessage, uiMessage: UIMessage) {
        val holder = view.tag as ViewHolder
        // Null or empty content skips the update, so the view keeps the text it already shows.
        if (!TextUtils.isEmpty(serviceMessage.content)) {
            holder.mCount!!.text = serviceMessage.content
        }
    }

    override fun getContentSummary(serviceMessage: ConsultMessage): Spannable {
        return SpannableString("[系统消息]")
    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.message_system_card, null)
        val holder = ViewHolder()
        holder.mCount = view.findViewById(R.id.count)
        view.tag = holder
        return view
    }

    override fun onItemClick(view: View, position: Int, serviceMessage: ConsultMessage, uiMessage: UIMessage) {

    }

    private class ViewHolder {
        var mCount: TextView? = null
    }
}
