// Stand-in for RongCloud CallKit's VideoPlugin (not served by any registry here): the input bar's video-call button.
package io.rong.callkit;

import android.content.Context;

public class VideoPlugin extends AudioPlugin {
    @Override
    protected RongCallKit.CallMediaType mediaType() {
        return RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO;
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }
}
