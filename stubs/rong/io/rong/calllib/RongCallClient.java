// Stand-in for RongCloud CallLib's RongCallClient (not served by any registry here): no call engine on this host,
// so an audio-frame listener is kept but never hears a frame.
package io.rong.calllib;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private IRCRTCAudioDataListener audioFrameListener;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public void registerAudioFrameListener(IRCRTCAudioDataListener listener) {
        audioFrameListener = listener;
    }
}
