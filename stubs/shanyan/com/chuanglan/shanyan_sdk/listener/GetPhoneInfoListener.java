// Stand-in for the Shanyan SDK listener of the same name: a (code, result) callback.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
