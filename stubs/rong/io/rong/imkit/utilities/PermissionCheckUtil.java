// Stand-in for RongCloud IMKit's PermissionCheckUtil (not served by any registry here): asks the app's listener for
// missing permissions before a plugin needs them.
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    public interface IRequestPermissionListListener {
        void onRequestPermissionList(Context context, List<String> permissions, IPermissionEventCallback callback);
    }

    public interface IPermissionEventCallback {
        void confirmed();
    }

    private static IRequestPermissionListListener listener;

    public static void setRequestPermissionListListener(IRequestPermissionListListener l) {
        listener = l;
    }

    /** Confirms at once when all are granted or no listener is set; otherwise the listener decides. */
    public static void requestPermissions(Context context, String[] permissions, IPermissionEventCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty() || listener == null) callback.confirmed();
        else listener.onRequestPermissionList(context, missing, callback);
    }
}
