// Stand-in for versionchecklib v2's DownloadBuilder (not served by any registry here). No newer version can be
// fetched on this host: download/executeMission download nothing and call the cancel listener once, on the main thread.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;

public class DownloadBuilder {
    private OnCancelListener onCancelListener;
    private boolean finished;

    // Path, notification and dialog settings are accepted and have no effect: nothing is downloaded or shown.
    public DownloadBuilder setDownloadAPKPath(String path) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        return this;
    }

    public void download(Context context) {
        executeMission(context);
    }

    public void executeMission(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            OnCancelListener listener;
            synchronized (this) {
                if (finished) return;
                finished = true;
                listener = onCancelListener;
            }
            if (listener != null) listener.onCancel();
        });
    }

    /** Ends the mission without a report. */
    public synchronized void cancel() {
        finished = true;
    }
}
