/*
 * Renders CommentAppMessage items as a bubble with a title and a second text, and turns a tap into
 * a request to show this app's store listing. newView inflates the layout and keeps its views in a
 * ViewHolder on the tag, and bindView then picks the bubble side by message direction and fills
 * both texts. onItemClick checks SingleClickUtils, records an event and sends an ACTION_VIEW
 * market URI, limited to Config.marktPkg when that value is set.
 */
package com.taldevex.app.message.provider

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.taldevex.app.message.messagebean.CommentAppMessage
import com.cytaren.app.app.Config
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message
import io.rong.sight.R

/**
 * 邀请去市场评价
 */
@ProviderTag(messageContent = CommentAppMessage::class, showProgress = false, showReadState = true)
class CommentAppMessageProvider : IContainerItemProvider.MessageProvider<CommentAppMessage>() {

    /**
     * Holds the views found once in newView so bindView need not search the tree; all three are
     * set together there.
     */
    private class ViewHolder {
        var mTitle: TextView? = null
        var tBtn: TextView? = null
        var mLayout: View? = null
    }

    override fun bindView(view: View, position: Int, serviceMessage: CommentAppMessage, uiMessage: UIMessage) {
        val holder = view.tag as ViewHolder
        // Received messages get the left bubble, sent ones the right.
        val received = uiMessage.messageDirection == Message.MessageDirection.RECEIVE

        if (received)
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_left)
        else
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_right)

        holder.mTitle!!.text = serviceMessage.content
        holder.tBtn!!.text = serviceMessage.text
    }

    override fun getContentSummary(serviceMessage: CommentAppMessage): Spannable {
        return SpannableString("[邀请市场评价消息]")
    }

    override fun onItemClick(view: View, i: Int, serviceMessage: CommentAppMessage, uiMessage: UIMessage) {
        // The rest of the click runs only when isSingleClick returns false for the key
        // "CallPlugin" with the value 1000.
        if (!SingleClickUtils.isSingleClick("CallPlugin", 1000)) {
            UserActiveUtils.getInstant().addActiveBean(837)
            try {
                val uri = Uri.parse("market://details?id=com.taldevex.app&&th_name=need_comment")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // A null or empty marktPkg leaves the intent open to any store. A set one
                // restricts it, and if that package is absent the launch throws and the toast is
                // shown.
                if (!TextUtils.isEmpty(Config.marktPkg)) {
                    intent.setPackage(Config.marktPkg)
                }
                // NEW_TASK lets the start succeed even when view.context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (null != view.context) {
                    view.context.startActivity(intent)
                }
            } catch (e: Exception) {
                ToastUtils.showShort("在您的手机上没有找到应用市场，感谢您的评价！")
            }
        }
    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        // Inflated with a null parent; mLayout comes from the library's resources and the two
        // TextViews from the app's.
        val view = LayoutInflater.from(context).inflate(com.cytaren.app.R.layout.message_auto_again_pay_item, null)
        val holder = ViewHolder()
        holder.mLayout = view.findViewById(R.id.rc_layout)
        holder.mTitle = view.findViewById<TextView>(com.cytaren.app.R.id.tv_again_title)
        holder.tBtn = view.findViewById<TextView>(com.cytaren.app.R.id.tv_again_pay_bt)
        view.tag = holder
        return view
    }
}
