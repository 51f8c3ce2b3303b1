/*
 * A modal waiting dialog that shows the trans_dialog layout on a transparent window background.
 * Only the single-Context constructor applies the WaitProgressDialog theme and makes the dialog
 * non-cancelable; the OnSuccessAndFaultSub constructor delegates to it and ignores the subscriber.
 */
package com.cytaren.app.network

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.cytaren.app.R

class WaitProgressDialog : AlertDialog {
    constructor(context: Context) : super(context, R.style.WaitProgressDialog_Theme) {
        setCancelable(false)
    }

    constructor(context: Context, theme: Int) : super(context, theme) {}
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {}
    constructor(context: Context, onSuccessAndFaultSub: OnSuccessAndFaultSub<Any?>) : this(context) {}

    override fun show() {
        super.show()
        // The layout is set after super.show() so it replaces the content AlertDialog installs
        // while showing.
        setContentView(R.layout.trans_dialog)
        window!!.setBackgroundDrawableResource(R.color.transparent)
    }
}
