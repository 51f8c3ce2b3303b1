/*
 * Renders a custom chat message as a bubble with a text line and a list of buttons, where tapping
 * a button posts that button's value as a text message to a group conversation. newView inflates
 * the layout and caches its child views in a ViewHolder kept on the view's tag. bindView reads
 * that tag, so it only works on views that came from newView. bindView also stores the view's
 * context in mContext, which sendMessage later dereferences with !!, so sendMessage needs an
 * earlier bindView call.
 */
package com.cytaren.app.message.provider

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
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.message.adapter.CustomizeAdapter
import com.cytaren.app.message.bean.CustomizeBean
import com.cytaren.app.message.messagebean.CustomizeMessage
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.aspectjx.SingleClickUtils

import io.rong.imkit.RongIM
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Registers this provider for CustomizeMessage content, with no send progress shown and with read
 * state shown.
 */
@ProviderTag(messageContent = CustomizeMessage::class, showProgress = false, showReadState = true)
class CustomizeProvider : IContainerItemProvider.MessageProvider<CustomizeMessage>() {

    /**
     * Child views are looked up once in newView and reused on every bindView, so each bind skips
     * the findViewById calls.
     */
    private class ViewHolder {
        var mTitle: TextView? = null
        var rcv: RecyclerView? = null
        var mLayout: LinearLayout? = null
    }

    /**
     * Overwritten on each bindView and read only by sendMessage.
     */
    private var mContext: Context? = null

    override fun newView(context: Context, parent: ViewGroup): View {
        // The view is inflated with a null parent, so the layout_ attributes of the layout's root
        // element are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.message_customize_layout, null)
        val holder = ViewHolder()
        holder.mTitle = view.findViewById<View>(R.id.tv_customize_content) as TextView
        holder.rcv = view.findViewById<View>(R.id.rcv_customize) as RecyclerView
        holder.mLayout = view.findViewById<View>(R.id.rl_item_customize) as LinearLayout
        // bindView casts this tag back to ViewHolder, so a view not built here throws
        // ClassCastException there.
        view.tag = holder
        return view
    }

    override  fun bindView(v: View, position: Int, content: CustomizeMessage, message: UIMessage) {
        val holder = v.tag as ViewHolder
        val layoutParams: FrameLayout.LayoutParams
        mContext = v.context
        // Received messages get the left bubble and sent messages get the right one, so a recycled
        // view always has its background set again.
        if (message.messageDirection === Message.MessageDirection.RECEIVE) {
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_left)
        } else {
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_right)
        }
        // content.buttons is a JSON array string, and each element becomes one CustomizeBean and
        // one row in a new adapter. Because the adapter is rebuilt on every bind, a recycled view
        // never shows the previous message's buttons.
        var contents: MutableList<CustomizeBean> = JSON.parseArray(content.buttons,CustomizeBean::class.java);
        var mAdapter= CustomizeAdapter(contents)
        holder.rcv!!.adapter=mAdapter
        // Inside this lambda, position is the index of the tapped button and shadows bindView's
        // position. A message is sent only when SingleClickUtils.isSingleClick returns false for
        // that button's value, with 3000 as its second argument.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!SingleClickUtils.isSingleClick(contents.get(position).value, 3000)) {
                // The target is the GROUP conversation named by the button's group_id. The text
                // comes from mAdapter.data, which is the same list as contents, so both indexes
                // point at the same button.
                val message = Message.obtain(contents.get(position).group_id, Conversation.ConversationType.GROUP, TextMessage.obtain(mAdapter.data.get(position).value))
                RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message) {
                    }
                    override fun onSuccess(message: Message) {
                    }

                    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                    }
                })

            }
        }
        // Wrap-content params with a 48dp right margin replace the bubble's params on every bind.
        // The dp value is turned into pixels using BaseActivity.getActivity().
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = AutoSizeUtils.dp2px( BaseActivity.getActivity(),  48.0f)
        holder.mLayout!!.layoutParams = layoutParams
        holder.mTitle!!.setText(content.content)
    }




    /**
     * Every message of this type has the same fixed summary, whatever its content.
     */
    override fun getContentSummary(content: CustomizeMessage): Spannable {
        return SpannableString("[新的消息]")
    }

    /**
     * A tap on the whole item does nothing, because clicks are handled per button by the adapter
     * listener.
     */
    override fun onItemClick(view: View, position: Int, content: CustomizeMessage, message: UIMessage) {}

    /**
     * Sends group_id, and message_id under the key message_group_id, to MessageModel along with
     * the map and signature built by Parms. mContext!! throws NullPointerException if no bindView
     * has run yet.
     */
    fun sendMessage(  group_id:String,  message_id:String) {
        val parms = Parms.getInstant()
                .put("group_id", group_id)
                .put("message_group_id", message_id)
        MessageModel.sendMessage(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {

            }
            override fun onFault(errorMsg: String) {
            }
        }, mContext!!, false), parms.getMap(), parms.sign)
    }
}
