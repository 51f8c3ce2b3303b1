/*
 * A popup whose content is a single TextView built in the constructor. showAsLocation drops it
 * below an anchor view, and a tap on the text dismisses it.
 */
package com.cytaren.app.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The bubble under the chat title's "change lawyer" button that points the user at it.
 */
class ReplaceLawyerPopView(private val activity: Activity) : PopupWindow(
    TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        (contentView as TextView).apply {
            text = "对律师不满意？可以点这里更换律师"
            setTextColor(Color.WHITE)
            // The colour includes alpha, so the dark background is partly see-through.
            setBackgroundColor(Color.parseColor("#CC333333"))
            val pad = (10 * activity.resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            gravity = Gravity.CENTER
            setOnClickListener { dismiss() }
        }
        isOutsideTouchable = true
        // Gives the popup a transparent background drawable, so only the TextView's own background
        // shows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showAsLocation(anchor: View) {
        // Skipped once the activity is finishing; Gravity.END aligns the popup with the anchor's
        // end edge.
        if (!activity.isFinishing) showAsDropDown(anchor, 0, 0, Gravity.END)
    }
}
