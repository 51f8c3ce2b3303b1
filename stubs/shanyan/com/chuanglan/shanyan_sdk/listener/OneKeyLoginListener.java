// Stand-in for the Shanyan SDK listener of the same name: a (code, result) callback.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
