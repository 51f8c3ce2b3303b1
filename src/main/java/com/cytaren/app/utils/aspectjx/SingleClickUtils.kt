/*
 * Two independent click throttles based on SystemClock.elapsedRealtime. One keeps a last-click
 * time per key and the other a single shared time; both are synchronized on this object.
 */
package com.cytaren.app.utils.aspectjx

import android.os.SystemClock

/**
 * 防重复点击。返回 true 表示这次点击离上一次太近，调用方应忽略它。
 */
object SingleClickUtils {

    private val lastClickTimes = HashMap<Any?, Long>()
    private var lastClickTime = 0L

    /**
     * 同一个 key 在 interval 毫秒内再次点击返回 true，否则记下这次点击并返回 false
     */
    @Synchronized
    fun isSingleClick(key: Any?, interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[key]
        // A rejected click is not recorded. With interval 500, clicks at 1000 and 1300 give false
        // and then true, and a click at 1600 is still measured from 1000, so it gives false.
        if (last != null && now - last < interval) {
            return true
        }
        lastClickTimes[key] = now
        return false
    }

    /**
     * 不区分 key：距上一次点击不足 interval 毫秒返回 true
     */
    @Synchronized
    fun isFastDoubleClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return true
        }
        lastClickTime = now
        return false
    }
}
