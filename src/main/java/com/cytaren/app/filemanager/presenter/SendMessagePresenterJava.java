/*
 * Turns a chosen local file into a RongIM message and reports the outcome to the view. sendMessage
 * first checks the file. It then chooses the content kind from the file's extension and the
 * conversation kind from the target id, and hands the message to RongIM's media send. Only the
 * success and error callbacks reach the view; progress and attach events are ignored.
 */
package com.cytaren.app.filemanager.presenter;

import android.net.Uri;

import com.cytaren.app.base.BaseIView;
import com.cytaren.app.base.BasePresenter;

import java.io.File;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;

/**
 * Sends a picked file into the chat it was picked for: pictures as image messages, anything else
 * as a file message. Group chats have ids of the form buyerUid~lawyerId~lawyerUid.
 */
public class SendMessagePresenterJava<V> extends BasePresenter<BaseIView> {

    public void sendMessage(String targetId, File file) {
        // A null file, a path that does not exist and a directory all stop here with a prompt, so
        // nothing is sent for them.
        if (file == null || !file.isFile()) {
            getView().onFault("请选择要发送的文件");
            return;
        }
        Uri uri = Uri.fromFile(file);
        // The name is lower-cased so that PHOTO.JPG matches like photo.jpg. matches must cover the
        // whole name, so a.jpg.txt is sent as a file message.
        String name = file.getName().toLowerCase(Locale.ROOT);
        MessageContent content = name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")
                ? ImageMessage.obtain(uri, uri) : FileMessage.obtain(uri);
        // Any '~' in the id makes the chat a group: 12~5~30 goes as GROUP, and 12 goes as PRIVATE.
        Conversation.ConversationType type = targetId.contains("~")
                ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
        RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, type, content), null, null,
                new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int progress) {
                    }

                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        // The view gets the sent Message itself. A failure gets only a fixed text,
                        // without the error code.
                        getView().onSuccess(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        getView().onFault("文件发送失败");
                    }
                });
    }
}
