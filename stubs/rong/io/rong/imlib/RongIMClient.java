// Stand-in for RongCloud IMLib's RongIMClient (not served by any registry here): a one-process IM.
// Connecting and sending go to the backend over HTTP (<cytaren.host>/im/connect, /im/send); conversations and
// messages live in memory. Every callback runs on the main looper.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.FileMessage;

public class RongIMClient {
    /**
     * IMLib's ErrorCode has many more values; this one has only these three.
     */
    public enum ErrorCode { PARAMETER_ERROR, RC_NET_UNAVAILABLE, RC_MSG_SEND_FAIL }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_NET_UNAVAILABLE, RC_CONNECTION_EXIST }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public void onDatabaseOpened(DatabaseOpenStatus status) {
        }
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static Handler mainHandler;
    private static volatile TypingStatusListener typingStatusListener;
    private static volatile OnReceiveMessageListener receiveMessageListener;

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private int lastMessageId;
    private volatile String token;
    private volatile String userId;
    private String storeOwner;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** Runs on the main looper: at once when already there, else posted. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (RongIMClient.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /**
     * POSTs form pairs to the backend. Returns the body of a 2xx answer, null for any other answer;
     * throws when the backend can't be reached.
     */
    static String post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cytaren.host", "http://127.0.0.1:8080") + path).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) return null;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * Asks the backend to accept the token; {"code":200,"data":{"userId":"…"}} connects as that user.
     * Connecting again with the same token reports success; with another token while connected, RC_CONNECTION_EXIST.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        // IMLib connects to RongCloud's servers and keeps a local database; here the token goes by
        // HTTP POST to the backend named by a system property, and conversations and messages live
        // only in memory.
        final RongIMClient self = INSTANCE;
        final String current = self.userId;
        if (current != null) {
            final boolean same = token != null && token.equals(self.token);
            runOnMain(() -> {
                if (callback == null) return;
                if (same) callback.onSuccess(current);
                else callback.onError(ConnectionErrorCode.RC_CONNECTION_EXIST);
            });
            return;
        }
        new Thread(() -> {
            String id = null;
            ConnectionErrorCode error = ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
            try {
                String body = post("/im/connect", "token", token);
                JSONObject json = body == null ? null : new JSONObject(body);
                JSONObject data = json == null || json.optInt("code") != 200 ? null : json.optJSONObject("data");
                String uid = data == null ? "" : data.optString("userId");
                if (!uid.isEmpty()) id = uid;
            } catch (IOException e) {
                error = ConnectionErrorCode.RC_NET_UNAVAILABLE;
            } catch (JSONException ignored) {
            }
            if (id != null) self.onConnected(token, id);
            final String userId = id;
            final ConnectionErrorCode code = error;
            runOnMain(() -> {
                if (callback == null) return;
                if (userId == null) {
                    callback.onError(code);
                    return;
                }
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(userId);
            });
        }, "rong-connect").start();
    }

    private synchronized void onConnected(String token, String id) {
        if (!id.equals(storeOwner)) {
            conversations.clear();
            messages.clear();
        }
        storeOwner = id;
        this.token = token;
        this.userId = id;
    }

    public void disconnect() {
        userId = null;
        token = null;
        notifyChanged();
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void joinExistChatRoom(String chatRoomId, int defMessageCount, final OperationCallback callback) {
        // chatRoomId and defMessageCount are ignored here; IMLib joins the room on the server and
        // pulls that many recent messages, while this only checks for a connection.
        final boolean connected = userId != null;
        runOnMain(() -> {
            if (callback == null) return;
            if (connected) callback.onSuccess();
            else callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        });
    }

    private static String key(ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private Conversation conversation(ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation c = conversations.get(key);
        if (c == null) {
            conversations.put(key, c = new Conversation(type, targetId));
            messages.put(key, new ArrayList<>());
        }
        return c;
    }

    private void notifyChanged() {
        for (Runnable r : observers) runOnMain(r);
    }

    /** Runs the observer on the main looper after any change to connection, conversations or messages. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public synchronized void setConversationTitle(ConversationType type, String targetId, String title) {
        if (type != null && targetId != null && title != null) conversation(type, targetId).setConversationTitle(title);
    }

    /**
     * Stores the message in its conversation as SENDING from the current user, reports onAttached, then POSTs it to
     * the backend (form: type, targetId, senderUserId, objectName, content) and reports onSuccess or onError.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here; IMLib passes them on for push notifications.
        if (message == null || message.getContent() == null || message.getConversationType() == null || message.getTargetId() == null) {
            runOnMain(() -> {
                if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            });
            return;
        }
        final String sender = userId;
        synchronized (this) {
            message.setMessageId(++lastMessageId);
            message.setSenderUserId(sender);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setSentTime(System.currentTimeMillis());
            Conversation c = conversation(message.getConversationType(), message.getTargetId());
            messages.get(key(c.getConversationType(), c.getTargetId())).add(message);
            c.setLatest(message);
        }
        runOnMain(() -> {
            if (callback != null) callback.onAttached(message);
        });
        notifyChanged();
        if (sender == null) {
            finishSend(message, false, callback);
            return;
        }
        new Thread(() -> {
            boolean ok = false;
            try {
                if (message.getContent() instanceof FileMessage) upload((FileMessage) message.getContent());
                byte[] bytes = message.getContent().encode();
                String body = post("/im/send", "type", message.getConversationType().name(), "targetId", message.getTargetId(),
                        "senderUserId", sender, "objectName", message.getObjectName(),
                        "content", bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8));
                ok = body != null && (!body.trim().startsWith("{") || new JSONObject(body).optInt("code", 200) == 200);
            } catch (IOException | JSONException ignored) {
            }
            finishSend(message, ok, callback);
        }, "rong-send").start();
    }

    private void finishSend(final Message message, final boolean ok, final IRongCallback.ISendMessageCallback callback) {
        message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        runOnMain(() -> {
            if (callback == null) return;
            if (!ok) {
                callback.onError(message, userId == null ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.RC_MSG_SEND_FAIL);
                return;
            }
            // IMLib reports upload progress as it goes; here onProgress comes once, at 100, after
            // the send succeeds.
            if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
            }
            callback.onSuccess(message);
        });
        notifyChanged();
    }

    /** A file message of a local file goes to the file server first, as RongCloud's does: it gets the address /im/upload answers. */
    private static void upload(FileMessage file) throws IOException, JSONException {
        Uri local = file.getLocalPath();
        if (file.getFileUrl() != null || local == null || !"file".equals(local.getScheme()) || local.getPath() == null) return;
        byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(local.getPath()).toPath());
        String body = post("/im/upload", "name", file.getName(), "data", Base64.encodeToString(data, Base64.NO_WRAP));
        if (body != null) file.setFileUrl(Uri.parse(new JSONObject(body).getJSONObject("data").getString("url")));
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        // Unlike IMLib, which uploads media with its own path and progress, this hands the message
        // to sendMessage unchanged.
        sendMessage(message, pushContent, pushData, callback);
    }

    /** Stores a message another user sent (there is no remote party in one process); counted ones raise the unread count. */
    public void insertIncomingMessage(ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus status,
                                      MessageContent content, long sentTime, final ResultCallback<Message> callback) {
        final Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            message.setMessageId(++lastMessageId);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setReceivedStatus(status == null ? Message.ReceivedStatus.UNREAD : status);
            message.setSentTime(sentTime);
            message.setReceivedTime(System.currentTimeMillis());
            Conversation c = conversation(type, targetId);
            messages.get(key(type, targetId)).add(message);
            c.setLatest(message);
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            boolean counted = tag != null && (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
            if (counted && message.getReceivedStatus() == Message.ReceivedStatus.UNREAD) {
                c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            }
        }
        // Unlike IMLib, whose insertIncomingMessage only writes locally, this also calls the
        // receive listener, with 0 left.
        runOnMain(() -> {
            OnReceiveMessageListener l = receiveMessageListener;
            if (l != null) l.onReceived(message, 0);
            if (callback != null) callback.onSuccess(message);
        });
        notifyChanged();
    }

    private static <T> void reply(final ResultCallback<T> callback, final T value) {
        if (callback != null) runOnMain(() -> callback.onSuccess(value));
    }

    /** Top conversations first, then newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            List<ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
            for (Conversation c : conversations.values()) {
                if (wanted == null || wanted.contains(c.getConversationType())) list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        reply(callback, list);
    }

    public synchronized void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        reply(callback, conversations.get(key(type, targetId)));
    }

    /** Newest first, at most count. */
    public synchronized void getLatestMessages(ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> all = messages.get(key(type, targetId));
        List<Message> list = new ArrayList<>();
        for (int i = all == null ? -1 : all.size() - 1; i >= 0 && list.size() < count; i--) list.add(all.get(i));
        reply(callback, list);
    }

    public synchronized int getUnreadCount(ConversationType... types) {
        int sum = 0;
        List<ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        for (Conversation c : conversations.values()) {
            if (wanted == null || wanted.contains(c.getConversationType())) sum += c.getUnreadMessageCount();
        }
        return sum;
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId, ResultCallback<ConversationNotificationStatus> callback) {
        Conversation c;
        synchronized (this) {
            c = conversations.get(key(type, targetId));
        }
        reply(callback, c == null ? ConversationNotificationStatus.NOTIFY : c.getNotificationStatus());
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        synchronized (this) {
            conversation(type, targetId).setNotificationStatus(status);
        }
        reply(callback, status);
        notifyChanged();
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversation(type, targetId).setTop(isTop);
        }
        reply(callback, true);
        notifyChanged();
    }

    /** Notifies observers only when the count was above zero, so observers may call it on every change. */
    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found, changed = false;
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            found = c != null;
            if (found) {
                changed = c.getUnreadMessageCount() > 0;
                c.setUnreadMessageCount(0);
                for (Message m : messages.get(key(type, targetId))) m.setReceivedStatus(Message.ReceivedStatus.READ);
            }
        }
        reply(callback, found);
        if (changed) notifyChanged();
    }

    public void deleteMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        cleanHistory(type, targetId, Long.MAX_VALUE);
        reply(callback, true);
    }

    /** Drops the conversation's messages sent at or before recordTime. */
    public void cleanRemoteHistoryMessages(ConversationType type, String targetId, long recordTime, final OperationCallback callback) {
        // IMLib deletes this history on the server; here only the in-memory messages go.
        cleanHistory(type, targetId, recordTime);
        if (callback != null) runOnMain(callback::onSuccess);
    }

    private void cleanHistory(ConversationType type, String targetId, long recordTime) {
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list == null) return;
            for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getSentTime() <= recordTime) it.remove();
            }
            Conversation c = conversations.get(key(type, targetId));
            c.setLatest(list.isEmpty() ? null : list.get(list.size() - 1));
            c.setUnreadMessageCount(0);
        }
        notifyChanged();
    }

    /**
     * Updates a stored message's sent status: the one with the same id, or else the one holding the same content
     * object. Reports whether one was found.
     */
    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            List<Message> list = message == null ? null : messages.get(key(message.getConversationType(), message.getTargetId()));
            for (int i = list == null ? -1 : list.size() - 1; i >= 0 && !found; i--) {
                Message m = list.get(i);
                if ((message.getMessageId() != 0 && m.getMessageId() == message.getMessageId())
                        || (message.getMessageId() == 0 && m.getContent() == message.getContent())) {
                    if (message.getSentStatus() != null && message.getMessageId() != 0) m.setSentStatus(message.getSentStatus());
                    m.setContent(message.getContent());
                    found = true;
                }
            }
        }
        reply(callback, found);
        notifyChanged();
    }
}
