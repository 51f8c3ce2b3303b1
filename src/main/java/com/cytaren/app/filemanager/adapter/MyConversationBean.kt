/*
 * Mutable holder for one chat conversation, pairing Rong IM message and status types with display
 * fields and a selection flag; ShareMessageAdapter reads senderUserName, portraitUrl and isSelect
 * to draw each row.
 */
package com.cytaren.app.filemanager.adapter

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

class MyConversationBean {
    var objectName: String? = null
    var draft: String? = null
    var latestMessage: MessageContent? = null
    var conversationTitle: String? = null
    var senderUserId: String? = null
    var senderUserName: String? = null
    var sentTime: Long = 0
    var receivedTime: Long = 0
    var convasationType: Conversation.ConversationType? = null
    /**
     * targetId and portraitUrl default to empty strings rather than null.
     */
    var targetId: String = ""
    var portraitUrl: String = ""
    var latestMessageId: Int = 0
    var unreadMessageCount: Int = 0
    var isTop: Boolean = false
    var receivedStatus: Message.ReceivedStatus? = null
    var sentStatus: Message.SentStatus? = null
    var type: String = ""
    var status: Int = 0
    var online: Int = 0

    // Whether the recycleview select box is selected or not
    var isSelect: Boolean = false
}
