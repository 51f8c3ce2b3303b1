// Stand-in for RongCloud CallKit's RongCallKit (not served by any registry here). There is no call service on this
// host: starting a call tells the listener set on RongCallProxy onError(ENGINE_NOT_FOUND), on the main thread.
package io.rong.callkit;

import android.content.Context;

import java.util.ArrayList;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongCallKit {
    public enum CallMediaType { CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        reportUnavailable();
    }

    public static void startMultiCall(Context context, Conversation.ConversationType type, String targetId, CallMediaType mediaType,
                                      ArrayList<String> userIds) {
        reportUnavailable();
    }

    private static void reportUnavailable() {
        RongIMClient.runOnMain(() -> {
            IRongCallListener l = RongCallProxy.getInstance().getCallListener();
            if (l != null) l.onError(RongCallCommon.CallErrorCode.ENGINE_NOT_FOUND);
        });
    }
}
