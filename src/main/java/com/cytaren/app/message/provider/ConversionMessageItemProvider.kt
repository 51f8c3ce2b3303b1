/*
 * Shows a converted-text message as a horizontally centred tip line with no portrait and no read
 * state. newView inflates the tips layout and stores its tv_content view in a ViewHolder tag,
 * which bindView fills from the message text. Tapping does nothing, and the conversation summary
 * is fixed text.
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

import com.taldevex.app.message.bean.ConversionMessage
import com.cytaren.app.R

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

@ProviderTag(
    messageContent = ConversionMessage::class, centerInHorizontal = true,
    showPortrait = false, showReadState = false
)
class ConversionMessageItemProvider : IContainerItemProvider.MessageProvider<ConversionMessage>() {

    override fun bindView(view: View, i: Int, tipsMessage: ConversionMessage, uiMessage: UIMessage) {
        val mContent = view.tag as ViewHolder
        // An empty message clears the text view.
        if (!TextUtils.isEmpty(tipsMessage.message)) {
            // Recycled views are reused, so the empty branch must clear the old text rather than
            // leave it.
            mContent.mContent!!.text = tipsMessage.message
        } else {
            mContent.mContent!!.text = ""
        }
    }

    override fun onItemClick(view: View, i: Int, tipsMessage: ConversionMessage, uiMessage: UIMessage) {}

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.message_tips_layout, null)
        val mContent = ViewHolder()
        // The id comes from io.rong.imkit.R, so the inflated layout must contain the kit's
        // tv_content view; otherwise bindView's !! throws.
        mContent.mContent = view.findViewById(io.rong.imkit.R.id.tv_content)
        view.tag = mContent
        return view
    }

    override fun getContentSummary(tipsMessage: ConversionMessage): Spannable {
        return SpannableString("[语音转文字消息]")
    }

    private class ViewHolder {
        var mContent: TextView? = null
    }

}
