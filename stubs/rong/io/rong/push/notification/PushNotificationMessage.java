// Stand-in for RongCloud Push's PushNotificationMessage (not served by any registry here): one pushed notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushContent;
    private final String extra;

    public PushNotificationMessage(String pushContent, String extra) {
        this.pushContent = pushContent;
        this.extra = extra;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getExtra() {
        return extra;
    }
}
