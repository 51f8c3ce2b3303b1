// Stand-in for RongCloud IMKit's UIConversation (not served by any registry here): a conversation as a list row sees it.
package io.rong.imkit.model;

import android.text.Spannable;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private Spannable conversationContent;

    public UIConversation(Conversation conversation, String title, Spannable content) {
        this.conversation = conversation;
        this.title = title;
        this.conversationContent = content;
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable content) {
        conversationContent = content;
    }

    public String getDraft() {
        return conversation.getDraft();
    }

    /**
     * Always false in this stub, so no @-mention marker is ever shown; IMKit sets it when the
     * conversation holds an unread mention.
     */
    public boolean getMentionedFlag() {
        return false;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return conversation.getSentStatus();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return conversation.getNotificationStatus();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}
