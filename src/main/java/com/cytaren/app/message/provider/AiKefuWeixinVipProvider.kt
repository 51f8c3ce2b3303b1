/*
 * Draws one kind of custom chat message in the RongCloud IM kit and turns a tap on it into a
 * request to add a support contact on WeChat. newView inflates the item layout and stores a
 * ViewHolder in the view's tag. bindView reads that tag back, so it works only on views that
 * newView created. onItemClick records an activity entry, parses the message's u_type and passes
 * it to ShareUtils. getContentSummary returns a fixed label whatever the message holds.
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
import com.cytaren.app.message.bean.AiKefuWxinVipMessage
import com.cytaren.app.utils.ShareUtils
import com.cytaren.app.utils.UserActiveUtils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * Binds this provider to AiKefuWxinVipMessage content, with read state shown and no progress
 * indicator.
 */
@ProviderTag(
    messageContent = AiKefuWxinVipMessage::class, showReadState = true
    , showProgress = false)
class AiKefuWeixinVipProvider : IContainerItemProvider.MessageProvider<AiKefuWxinVipMessage>() {
    private var mContext: Context? = null

    override fun bindView(
        view: View,
        position: Int,
        serviceMessage: AiKefuWxinVipMessage,
        uiMessage: UIMessage,
    ) {
        // The cast holds because newView always puts a ViewHolder in the tag before returning the
        // view.
        val holder = view.tag as ViewHolder
        holder.mLayout!!.setBackgroundResource(R.drawable.shape_tranparent_bg)
        // A null content leaves the title showing whatever text it already had.
        if (serviceMessage.content != null) {
            holder.mTitle!!.text = serviceMessage.content
        }
    }

    private class ViewHolder {
        var mLayout: View? = null
        var mTitle: TextView? = null
    }

    override fun onItemClick(
        view: View,
        position: Int,
        serviceMessage: AiKefuWxinVipMessage,
        uiMessage: UIMessage,
    ) {
        UserActiveUtils.instant.addActiveBean(834)
        // u_type stays null when the message has none. A present value must be a decimal integer:
        // "2" becomes 2, while "a" makes parseInt throw NumberFormatException.
        var u_type: Int? = null
        serviceMessage.u_type?.let {
            u_type = Integer.parseInt(it)
        }
        ShareUtils.shareWechatAddKefu(u_type!!)
    }

    override fun getContentSummary(serviceMessage: AiKefuWxinVipMessage): Spannable {
        return SpannableString("[添加客服微信]")
    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.message_vip_kefu_wx_item, null)
        // The holder keeps both lookups, so bindView does not search the view tree on each bind.
        val holder = ViewHolder()
        holder.mTitle = view.findViewById(R.id.tv_kefu_wx)
        holder.mLayout = view.findViewById(R.id.rc_layout)
        view.tag = holder
        return view
    }
}
