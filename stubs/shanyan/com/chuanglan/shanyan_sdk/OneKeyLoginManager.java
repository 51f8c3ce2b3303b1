// Stand-in for the Shanyan one-key (carrier) login SDK, a sign-in service that can't be had here.
// It offers no carrier login: init succeeds (1022), but the phone number can't be fetched, since
// no carrier answers on this host, so the app falls back to SMS login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final String NO_CARRIER = "{\"result\":80004,\"message\":\"no carrier login on this host\"}";
    private boolean initialized;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        initialized = context != null;
        listener.getInitStatus(initialized ? 1022 : 1023, initialized ? "init ok" : "no context");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(1023, "getPhoneInfo failed " + NO_CARRIER);
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void openLoginAuth(boolean finish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(1023, NO_CARRIER);
    }

    public void finishAuthActivity() {
    }
}
