/*
 * Renders a custom RongIM chat message whose payload carries a JSON list of button items, and
 * sends a tapped item's text back into the same conversation. newView inflates the row and caches
 * its title, list and bubble views in a ViewHolder stored as the view's tag. bindView reads that
 * holder back, chooses the bubble side by message direction, parses check_list into CustomizeBean
 * objects for a fresh CustomizeAdapter, and sets the title from content. Clicks record an activity
 * code and send a TextMessage. sendMessage posts a group id and message id through MessageModel
 * with signed parameters.
 */
package com.taldevex.app.message.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.cytaren.app.message.adapter.CustomizeAdapter
import com.cytaren.app.message.bean.CustomizeBean
import com.cytaren.app.message.bean.PresonKefuBtnMessage
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils

import io.rong.imkit.RongIM
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import io.rong.sight.R

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Binds this provider to PresonKefuBtnMessage content, with the progress indicator off and the
 * read state shown.
 */
@ProviderTag(messageContent = PresonKefuBtnMessage::class, showProgress = false, showReadState = true)
class PersonKefuBtnProvider : IContainerItemProvider.MessageProvider<PresonKefuBtnMessage>() {
    private var mContext: Context? = null

    override fun bindView(view: View, i: Int, customizeMessage: PresonKefuBtnMessage, uiMessage: UIMessage) {
        // The cast relies on newView having stored a ViewHolder as the tag; any other tag throws
        // ClassCastException.
        val viewHolder = view
                .tag as ViewHolder
        mContext = view.context
        // Only RECEIVE gets the left bubble; every other direction, SEND included, gets the right
        // one.
        when (uiMessage.messageDirection) {
            Message.MessageDirection.RECEIVE -> viewHolder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_left)
            else -> viewHolder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_right)
        }
        // The list is parsed again and a new adapter installed on every bind, so a recycled row
        // drops the previous message's buttons.
        val beans = JSON.parseArray(customizeMessage.check_list, CustomizeBean::class.java)
        val mAdapter = CustomizeAdapter(beans)
        viewHolder.rcv!!.adapter = mAdapter
        // A click goes on only when SingleClickUtils.isSingleClick returns false for the tapped
        // item's value with the argument 3000.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!SingleClickUtils.isSingleClick(beans[position].value, 3000)) {
                //客服定制按钮
                UserActiveUtils.instant.addActiveBean(810 + position)
                // Uses the displayed message's targetId and conversationType, so the reply lands
                // in the same conversation.
                val message = Message.obtain(uiMessage.targetId,
                        uiMessage.conversationType, TextMessage.obtain(mAdapter.data[position].content))
                //对个人进行消息发送
                RongIM.getInstance().sendMessage(message, null, null, null)
            }

        }

        // Fresh wrap-content params on each bind with a 48dp right margin, converted to pixels by
        // AutoSizeUtils.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.rightMargin = AutoSizeUtils.dp2px(view.context, 48f)
        viewHolder.mLayout!!.layoutParams = params
        viewHolder.mTitle!!.text = customizeMessage.content


    }

    override fun getContentSummary(customizeMessage: PresonKefuBtnMessage): Spannable? {
        // The conversation-list summary is fixed text and does not depend on the message.
        return SpannableString("[新的消息]")
    }

    override fun onItemClick(view: View, i: Int, customizeMessage: PresonKefuBtnMessage, uiMessage: UIMessage) {

    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        // Inflated with a null parent, so the root's XML layout params are not applied; bindView
        // sets its own.
        val item = LayoutInflater.from(context).inflate(com.cytaren.app.R.layout.message_customize_layout, null)
        val viewHolder = ViewHolder()
        viewHolder.mTitle = item.findViewById<View>(com.cytaren.app.R.id.tv_customize_content) as TextView
        viewHolder.rcv = item.findViewById<View>(com.cytaren.app.R.id.rcv_customize) as RecyclerView
        viewHolder.mLayout = item.findViewById<View>(com.cytaren.app.R.id.rl_item_customize) as LinearLayout
        // bindView depends on this tag to find the child views without repeated lookups.
        item.tag = viewHolder

        return item
    }

    fun sendMessage(group_id: String, message_id: String) {
        // Parms collects both ids, and the map and its sign value are passed together to
        // MessageModel.sendMessage.
        val p = Parms.instant.put("group_id", group_id)
                .put("message_group_id", message_id)
        MessageModel.sendMessage(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(o: Any?) {

            }

            override fun onFault(errorMsg: String) {

            }
        }), p.getMap(), p.sign)
    }

    /**
     * Fields start null, are filled in newView and are read with !! in bindView.
     */
    private class ViewHolder {
        var mTitle: TextView? = null
        var rcv: RecyclerView? = null
        var mLayout: LinearLayout? = null
    }
}
