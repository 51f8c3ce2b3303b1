// Stand-in for RongCloud IMKit's RongIM (not served by any registry here): a one-process IM.
// The facade over RongIMClient's in-memory store, plus the kit's registries, listeners and conversation screens.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    /**
     * This stub has only two codes, and a failed send always reports UNKNOWN; IMKit's
     * SentMessageErrorCode has more specific codes, such as ones for being blocked by the
     * recipient or not being a member of the group.
     */
    public enum SentMessageErrorCode { NONE, UNKNOWN }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    /** onSend may change the message, or return null to keep it from being sent. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    private static final RongIM INSTANCE = new RongIM();
    static volatile String appKey;
    private static ConversationClickListener conversationClickListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private volatile OnSendMessageListener sendMessageListener;
    private final Map<IUnReadMessageObserver, ConversationType[]> unreadObservers = new LinkedHashMap<>();

    private RongIM() {
        RongIMClient.getInstance().addObserver(this::notifyUnreadObservers);
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onReceivedMessage(message);
            return false;
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Keeps the context and starts the registered extension modules. */
    public static void init(Context context, String appKey) {
        // This stub only keeps the context and the app key and notifies the extension modules;
        // IMKit's RongIM.init also initializes the IMLib client (RongIMClient) with the app key.
        RongContext.init(context);
        RongIM.appKey = appKey;
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onInit(appKey);
    }

    /** See RongIMClient.connect; on success the extension modules hear onConnect first. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onConnect(token);
                if (callback != null) callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                if (callback != null) callback.onDatabaseOpened(status);
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongContext.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.registerMessageTemplate(provider);
    }

    public static void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        RongContext.registerConversationTemplate(provider);
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onDisconnect();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void refreshUserInfoCache(UserInfo user) {
        RongUserInfoManager.getInstance().setUserInfo(user);
    }

    public void joinExistChatRoom(String chatRoomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinExistChatRoom(chatRoomId, defMessageCount, callback);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, ConversationType.GROUP, groupId, title);
    }

    /** Opens rong://<package>/conversation/<type in lower case>?targetId=<id>&title=<title> inside the app. */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null) return;
        RongIMClient.getInstance().setConversationTitle(type, targetId, title);
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Runs the send listener's onSend on the main thread, then sends what it returns (nothing, if null). */
    public void sendMessage(final Message message, final String pushContent, final String pushData, final IRongCallback.ISendMessageCallback callback) {
        RongIMClient.runOnMain(() -> {
            OnSendMessageListener l = sendMessageListener;
            Message m = l == null || message == null ? message : l.onSend(message);
            if (m != null || message == null) RongIMClient.getInstance().sendMessage(m, pushContent, pushData, wrap(callback));
        });
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        // In this stub a media message goes through the same path as any other message, including
        // the onSend filter, with no upload step of its own; IMKit's sendMediaMessage uploads the
        // media file first and reports the upload progress.
        sendMessage(message, pushContent, pushData, callback);
    }

    private IRongCallback.ISendMediaMessageCallback wrap(final IRongCallback.ISendMessageCallback callback) {
        return new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                OnSendMessageListener l = sendMessageListener;
                if (l != null) l.onSent(message, SentMessageErrorCode.NONE);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                OnSendMessageListener l = sendMessageListener;
                if (l != null && message != null) l.onSent(message, SentMessageErrorCode.UNKNOWN);
                if (callback != null) callback.onError(message, errorCode);
            }

            @Override
            public void onProgress(Message message, int progress) {
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, progress);
                }
            }
        };
    }

    public void setMessageSentStatus(Message message, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageSentStatus(message, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    /** The observer hears the unread total of these types now and after every change, on the main thread. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, final ConversationType... types) {
        if (observer == null) return;
        synchronized (unreadObservers) {
            unreadObservers.put(observer, types);
        }
        RongIMClient.runOnMain(() -> {
            synchronized (unreadObservers) {
                if (!unreadObservers.containsKey(observer)) return;
            }
            observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        synchronized (unreadObservers) {
            unreadObservers.remove(observer);
        }
    }

    private void notifyUnreadObservers() {
        Map<IUnReadMessageObserver, ConversationType[]> copy;
        synchronized (unreadObservers) {
            copy = new LinkedHashMap<>(unreadObservers);
        }
        for (Map.Entry<IUnReadMessageObserver, ConversationType[]> e : copy.entrySet()) {
            e.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(e.getValue()));
        }
    }
}
