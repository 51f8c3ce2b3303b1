/*
 * Shows toasts using the application context. showShort and showLong share one Toast and remember
 * the last text and the time it was first shown. A repeat of the same text is suppressed within 1
 * s for short or 2 s for long, while a new text is shown at once. The shared Toast keeps the
 * duration it was first made with. toast() builds a separate toast with its own layout on each
 * call.
 */
package com.cytaren.app.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.cytaren.app.R
import com.cytaren.app.app.App

object ToastUtils {
    val minTime = 1000L
    val maxTime = 2000L
    var oldStr: String = ""
    var toast: Toast? = null
    var oneTime: Long = 0L
    var twoTime: Long = 0L

    fun showShort(str: String?) {
        if (str != null) {
            toast?.let {
                twoTime = System.currentTimeMillis()
                if (str == oldStr) {
                    // oneTime moves only when the text changes, so repeats are timed from the
                    // first showing. With the same text at 0 s, 1.5 s and 1.8 s, the last two are
                    // both shown.
                    if (twoTime - oneTime > minTime) {
                        it.show()
                    }
                } else {
                    oldStr = str
                    it.setText(str)
                    it.show()
                    oneTime = System.currentTimeMillis()
                }
            } ?: kotlin.run {
                toast = Toast.makeText(App.appContext, str, Toast.LENGTH_SHORT)
                toast!!.show()
                oldStr = str
                oneTime = System.currentTimeMillis()
            }
        }
    }

    fun showLong(str: String?) {
        if (str != null) {
            toast?.let {
                twoTime = System.currentTimeMillis()
                if (str == oldStr) {
                    if (twoTime - oneTime > maxTime) {
                        it.show()
                    }
                } else {
                    oldStr = str
                    it.setText(str)
                    it.show()
                    oneTime = System.currentTimeMillis()
                }
            } ?: kotlin.run {
                toast = Toast.makeText(App.appContext, str, Toast.LENGTH_LONG)
                toast!!.show()
                oldStr = str
                oneTime = System.currentTimeMillis()
            }
        }
    }


    /**
     * A null content is ignored. Each call inflates toast_layout and makes a new Toast.
     */
    fun toast(content: String?, gravity: Int = Gravity.CENTER) {
        if (content == null) return
        val layout = LayoutInflater.from(App.appContext).inflate(R.layout.toast_layout, null)
        val toastMsgTv: TextView = layout.findViewById(R.id.tv_toast_msg)
        toastMsgTv.text = content
        val toast = Toast(App.appContext)
        if (gravity == Gravity.BOTTOM) {
            // Only BOTTOM gets an offset, 200 pixels up. Other gravities are placed with no
            // offset.
            toast.setGravity(gravity, 0, 200)
        } else
            toast.setGravity(gravity, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
}
