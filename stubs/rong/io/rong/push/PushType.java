// Stand-in for RongCloud Push's PushType (not served by any registry here): which push channel delivered a notification.
package io.rong.push;

public enum PushType { RONG, HUAWEI, XIAOMI, MEIZU, OPPO, VIVO, GOOGLE_FCM }
