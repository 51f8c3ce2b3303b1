/*
 * Shows TipsMessage text as a centred notice in the Rong IM chat, with no portrait and no read
 * state. newView inflates the app's tips layout and keeps its text view in a ViewHolder on the
 * view's tag. bindView later puts the message text into that view, but only when the text is
 * non-empty. Clicks are ignored, and the summary is always "[系统消息]".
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
import com.cytaren.app.message.bean.TipsMessage
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * 类描述：提醒消息
 */

@ProviderTag(messageContent = TipsMessage::class, showReadState = false, centerInHorizontal = true, showPortrait = false)
class TipsMessageItemProvider : IContainerItemProvider.MessageProvider<TipsMessage>() {

    /**
     * 设置Tips消息样式
     */
    override fun bindView(view: View, position: Int, tipsMessage: TipsMessage, uiMessage: UIMessage) {
        val holder = view.tag as ViewHolder

        if (!TextUtils.isEmpty(tipsMessage.message)) {
            holder.mContent!!.text = tipsMessage.message
        }
    }

    override fun getContentSummary(tipsMessage: TipsMessage): Spannable {
        return SpannableString("[系统消息]")
    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.message_tips_layout, null)
        val holder = ViewHolder()
        // The view ID comes from the IM kit's own resources. If message_tips_layout has no view
        // with that ID, the lookup returns null and the !! in bindView throws.
        holder.mContent = view.findViewById(io.rong.imkit.R.id.tv_content)
        view.tag = holder
        return view
    }

    override fun onItemClick(view: View, position: Int, tipsMessage: TipsMessage, uiMessage: UIMessage) {

    }

    private class ViewHolder {
        var mContent: TextView? = null
    }

}
