// Stand-in for RongCloud CallKit's RongCallProxy (not served by any registry here): holds the app's call listener.
package io.rong.callkit;

import io.rong.calllib.IRongCallListener;

public class RongCallProxy {
    private static final RongCallProxy INSTANCE = new RongCallProxy();
    private volatile IRongCallListener listener;

    public static RongCallProxy getInstance() {
        return INSTANCE;
    }

    public void setCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    IRongCallListener getCallListener() {
        return listener;
    }
}
