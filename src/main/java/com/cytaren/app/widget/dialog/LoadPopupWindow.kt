/*
 * Shows the dialog layout as a display-sized popup carrying the given title, dropped down below an
 * anchor view by showAsLocation.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.cytaren.app.R

class LoadPopupWindow(private val mContext: Context, private val mTitle: String) : PopupWindow(mContext) {
    init {
        initialize()
    }

    private fun initialize() {
        val v =  LayoutInflater.from(mContext).inflate(R.layout.dialog,null)
        val txt = v.findViewById<TextView>(R.id.txturl)
        // The content view is set before initWindow sizes the window, and the title text is filled
        // in afterwards.
        contentView = v
        initWindow()
        txt.text = mTitle
    }

    private fun initWindow() {
        val dm = mContext.resources.displayMetrics
        // Width and height come from the display metrics, so the popup covers the whole display
        // area.
        width = dm.widthPixels
        height = dm.heightPixels
        isFocusable = true
        // Focusable and outside-touchable with a transparent background, so touches outside the
        // content can close the popup.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener { dismiss() }
    }

    fun showAsLocation(view: View) {
        showAsDropDown(view)
    }

}
