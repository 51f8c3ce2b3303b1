// Stand-in for RongCloud RTC's IRCRTCAudioDataListener (not served by any registry here): sees each audio frame.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RCRTCAudioFrame;

public abstract class IRCRTCAudioDataListener {
    public abstract byte[] onAudioFrame(RCRTCAudioFrame frame);
}
