// Stand-in for versionchecklib v2's OnCancelListener (not served by any registry here): the update was dropped.
package com.allenliu.versionchecklib.v2.callback;

public interface OnCancelListener {
    void onCancel();
}
