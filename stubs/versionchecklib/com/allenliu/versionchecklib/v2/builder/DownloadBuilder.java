// Stand-in for versionchecklib v2's DownloadBuilder (not served by any registry here). download/executeMission show,
// once and on the main thread, the version dialog the app's CustomVersionDialogListener builds for the UIData it gave;
// either of its buttons closes it and calls the cancel listener: the download itself is the update service, which
// can't be had on this host.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;

public class DownloadBuilder {
    private final UIData uiData;
    private OnCancelListener onCancelListener;
    private CustomVersionDialogListener versionDialogListener;
    private boolean finished;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    // Path, notification and downloading-dialog settings are accepted and have no effect: nothing is downloaded.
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
        versionDialogListener = listener;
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
            synchronized (this) {
                if (finished) return;
                finished = true;
            }
            Dialog dialog = versionDialogListener == null ? null : versionDialogListener.getCustomVersionDialog(context, uiData);
            if (dialog == null) {
                report();
                return;
            }
            for (String name : new String[] {"versionchecklib_version_dialog_cancel", "versionchecklib_version_dialog_commit"}) {
                View button = dialog.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
                if (button != null) button.setOnClickListener(v -> {
                    dialog.dismiss();
                    report();
                });
            }
            dialog.show();
        });
    }

    private void report() {
        OnCancelListener listener;
        synchronized (this) {
            listener = onCancelListener;
        }
        if (listener != null) listener.onCancel();
    }

    /** Ends the mission without a report. */
    public synchronized void cancel() {
        finished = true;
    }
}
