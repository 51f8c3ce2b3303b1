/*
 * Handles push notifications from the io.rong.push channel. When an arriving notification carries
 * extra data, it stores the notification text and a flag value of 1 in preferences, then tells
 * EventBus subscribers through a sticky post of the message and a "refreshMessage" event. Both
 * callbacks return false.
 */
package com.cytaren.app.message.receiver

import android.content.Context
import android.util.Log

import com.cytaren.app.app.Config
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.utils.PreferencesUtil

import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

import org.greenrobot.eventbus.EventBus

/**
 * <p>描述：推送通道</p>
 */
class SealNotificationReceiver : PushMessageReceiver() {
    override fun onNotificationMessageArrived(context: Context, pushType: PushType, message: PushNotificationMessage): Boolean {

        Log.d("pushType:", pushType.toString())

        // Only notifications with a non-null extra are stored and broadcast; others are just
        // logged.
        if (message.extra != null) {
            PreferencesUtil.saveValue(Config.NOTIFI_INFO, message.pushContent)
            PreferencesUtil.saveValue(Config.FUWU_NUM, 1)
            // The sticky post lets a subscriber that registers later still get the latest message.
            // The plain event reaches only listeners that are already registered.
            EventBus.getDefault().postSticky(message)
            EventBus.getDefault().post(MessageEvent("refreshMessage"))
        }
        return false
    }

    override fun onNotificationMessageClicked(context: Context, pushType: PushType, message: PushNotificationMessage): Boolean {
        return false
    }

    override fun onThirdPartyPushState(pushType: PushType, action: String, resultCode: Long) {
        super.onThirdPartyPushState(pushType, action, resultCode)
    }
}
