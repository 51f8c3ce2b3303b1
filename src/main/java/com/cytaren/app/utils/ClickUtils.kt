package com.cytaren.app.utils

import android.os.SystemClock
import android.view.View

/**
 * 设置点击监听，time 毫秒内的重复点击被忽略
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= time) {
            lastClickTime = now
            block(this)
        }
    }
}

private var lastEnabledClick = 0L

/**
 * Lets a click through only when the last one let through is at least 600 ms old.
 */
fun clickEnable(view: View): Boolean {
    val now = SystemClock.elapsedRealtime()
    if (lastEnabledClick != 0L && now - lastEnabledClick < 600) return false
    lastEnabledClick = now
    return true
}
