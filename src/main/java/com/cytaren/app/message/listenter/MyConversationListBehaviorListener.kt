/*
 * Reacts to RongIM conversation-list taps. A plain tap on a conversation is logged and flagged,
 * and every callback returns false so the SDK still performs its default action.
 */
package com.cytaren.app.message.listenter

import android.app.Activity
import android.content.Context
import android.view.View
import com.cytaren.app.app.Config
import com.cytaren.app.utils.UserActiveUtils
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIConversation
import io.rong.imlib.model.Conversation

class MyConversationListBehaviorListener : RongIM.ConversationListBehaviorListener {
    private var mContext: Activity? = null
    override fun onConversationPortraitClick(
        context: Context,
        conversationType: Conversation.ConversationType,
        s: String
    ): Boolean {
        return false
    }

    override fun onConversationPortraitLongClick(
        context: Context,
        conversationType: Conversation.ConversationType,
        s: String
    ): Boolean {
        return false
    }

    override fun onConversationLongClick(
        context: Context,
        view: View,
        uiConversation: UIConversation
    ): Boolean {
        return false
    }

    override fun onConversationClick(
        context: Context,
        view: View,
        uiConversation: UIConversation
    ): Boolean {
        //#303点击聊天
        UserActiveUtils.instant.addActiveBean(303)
        // Set on every tap, after event 303 is recorded; nothing in this class resets it.
        Config.FROM_CONVERSATION_TYPE = 1;
        // Returning false lets RongIM open the conversation as usual.
        return false
    }
}
