// Stand-in for RongCloud CallKit's AudioPlugin (not served by any registry here): the input bar's voice-call button.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class AudioPlugin implements IPluginModule {
    protected RongCallKit.CallMediaType mediaType() {
        return RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        if (extension.getConversationType() == Conversation.ConversationType.PRIVATE) {
            RongCallKit.startSingleCall(fragment.getContext(), extension.getTargetId(), mediaType());
        } else {
            RongCallKit.startMultiCall(fragment.getContext(), extension.getConversationType(), extension.getTargetId(), mediaType(), new ArrayList<>());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
