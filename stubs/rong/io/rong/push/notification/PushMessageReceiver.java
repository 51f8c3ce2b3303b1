// Stand-in for RongCloud Push's PushMessageReceiver (not served by any registry here). There is no push service on
// this host; a broadcast with the extras "pushContent" and "extra" is handed on as arrived, or as clicked when its
// action ends in "CLICKED".
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushContent"), intent.getStringExtra("extra"));
        if (String.valueOf(intent.getAction()).endsWith("CLICKED")) onNotificationMessageClicked(context, PushType.RONG, message);
        else onNotificationMessageArrived(context, PushType.RONG, message);
    }
}
