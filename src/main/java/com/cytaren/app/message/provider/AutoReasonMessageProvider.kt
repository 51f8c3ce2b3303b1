/*
 * Renders a group-chat vote message as a title, a tip line and a list of choices, and lets a user
 * cast one vote. bindView parses the message's items JSON into a list adapter and wires the tap
 * handler. A tap from user type 1 on an unanswered message marks the chosen item, writes items and
 * is_select back into the message, passes a rebuilt GROUP message to RongIM.setMessageSentStatus,
 * posts the chosen bean on EventBus and sends the vote. A message still at is_select "0" makes
 * getAutoVote fetch the server result and apply the same write-back. newView must run first,
 * because bindView reads the ViewHolder it leaves in the view tag.
 */
package com.cytaren.app.message.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.message.adapter.AutoReasonMessageAdapter
import com.cytaren.app.message.bean.AutoCommentItemBean
import com.cytaren.app.message.messagebean.AutoCommentTypeMessage
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils

import io.rong.imkit.RongIM
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import org.greenrobot.eventbus.EventBus

@ProviderTag(
    messageContent = AutoCommentTypeMessage::class,
    showProgress = false, showReadState = true
)
class AutoReasonMessageProvider : IContainerItemProvider.MessageProvider<AutoCommentTypeMessage>() {

    private var mContext: Context? = null

    override fun onItemClick(view: View, i: Int, serviceMessage: AutoCommentTypeMessage, uiMessage: UIMessage) {}

    override fun bindView(view: View, i: Int, serviceMessage: AutoCommentTypeMessage, uiMessage: UIMessage) {
        // The cast relies on newView having stored a ViewHolder in the tag; any other tag throws
        // ClassCastException.
        val mContent = view.tag as ViewHolder
        mContent.mTitle!!.text = serviceMessage.title
        mContent.tips!!.text = serviceMessage.content
        // A new adapter is built on every bind, so the chosen state survives only through the
        // message's items string, not the adapter.
        val list = JSON.parseArray(serviceMessage.items, AutoCommentItemBean::class.java)
        val mAdapter = AutoReasonMessageAdapter(list)
        mContent.auto_reason_list!!.adapter = mAdapter
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            // Voting is only allowed for user type 1, and only once per message
            if (PreferencesUtil.getInt(Config.USER_TYPE, 0) == 1) {
                // is_select "1" marks the message as already voted, so later taps do nothing.
                if (serviceMessage.is_select != "1") {
                    // Every item is reset to -1 and then only the tapped one is set to 1; with
                    // three items and a tap at position 2 the marks become -1, -1, 1.
                    for (bean in mAdapter.data) {
                        bean.item_select = -1
                    }
                    mAdapter.data[position].item_select = 1
                    // Writing the marked list back into items makes the next bind of this message
                    // parse the chosen state.
                    serviceMessage.items = JSON.toJSONString(mAdapter.data)
                    serviceMessage.is_select = "1"
                    RongIM.getInstance().setMessageSentStatus(
                        Message.obtain(uiMessage.targetId, Conversation.ConversationType.GROUP, serviceMessage), null
                    )
                    EventBus.getDefault().post(mAdapter.data[position])
                    // vote_id!! throws if the message carries no vote_id.
                    addAutoVote(serviceMessage.vote_id!!, mAdapter.data[position].id)
                }
            } else {
                // Any other user type, including the default 0 when none is stored, only gets a
                // short toast.
                ToastUtils.showShort("律师无法点击此操作")
            }
        }
        // Only "0" triggers the fetch; null or other values skip it, and every bind of a
        // still-unanswered message sends another request.
        if ("0" == serviceMessage.is_select){
            val mTargetId = uiMessage.targetId
            getAutoVote(serviceMessage,mTargetId)
        }
        mAdapter.setNewData(list)
    }

    /**
     * vote_id and item_id are sent as given; the response is not handled.
     */
    fun addAutoVote(vote_id: String, item_id: String) {
        val parms = Parms.instant.put("vote_id", vote_id).put("item_id", item_id)
        // The subscriber gets a null listener, so nothing runs on reply; getActivity()!! throws
        // when no activity is available.
        MessageModel.addAutoVote(
            OnSuccessAndFaultSub(
                null, BaseActivity.getActivity()!!, false
            ), parms.getMap(), parms.sign
        )
    }

    /**
     * On success the server's list replaces items and the message is marked answered, the same
     * write-back a local tap performs.
     */
    fun getAutoVote(serviceMessage: AutoCommentTypeMessage,targetId: String) {
        val parms = Parms.instant.put("vote_id", serviceMessage.vote_id!!)
        MessageModel.getAutoVote(
            OnSuccessAndFaultSub(
                object : OnSuccessAndFaultListener {
                    override fun onSuccess(t: Any?) {
                        // The cast assumes the server returns a list; an empty list still sets
                        // is_select to "1" but posts nothing on EventBus.
                        val mData = t as MutableList<*>
                        serviceMessage.items = JSON.toJSONString(t)
                        serviceMessage.is_select = "1"
                        RongIM.getInstance().setMessageSentStatus(
                            Message.obtain(targetId, Conversation.ConversationType.GROUP, serviceMessage), null
                        )
                        mData.firstOrNull()?.let { EventBus.getDefault().post(it) }
                    }

                    // Failures are ignored, so is_select stays "0" and the next bind asks again.
                    override fun onFault(error: String) {}
                }, BaseActivity.getActivity()!!, false
            ), parms.getMap(), parms.sign
        )
    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.message_auto_comment_type_item, null)
        val mContent = ViewHolder()
        mContent.mTitle = view.findViewById(R.id.textView63)
        mContent.tips = view.findViewById(R.id.textView64)
        mContent.auto_reason_list = view.findViewById(R.id.auto_reason_list)
        view.tag = mContent
        return view
    }

    override fun getContentSummary(serviceMessage: AutoCommentTypeMessage): Spannable {
        // The conversation-list summary is fixed text whatever the vote content is.
        return SpannableString("[邀请投票]")
    }

    /**
     * Fields are filled only in newView; bindView dereferences them with !!.
     */
    private class ViewHolder {
        var mTitle: TextView? = null
        var tips: TextView? = null
        var auto_reason_list: RecyclerView? = null
    }

}
