/*
 * Shows a confirmation dialog. Tapping confirm calls the OnConfirmClick registered through
 * setOnConfirmClick and then dismisses; tapping the close area dismisses without calling it.
 */
package com.cytaren.app.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytaren.app.R

class DialogCaseNoAsitentFragment : BaseDialogFragment() {
    var mClick: OnConfirmClick? = null
    override fun initData() {}
    override fun setLayoutId(): Int {
        return R.layout.dialog_case_noassiteance_layout
    }

    override fun setListener() {}
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Transparent window background so that only the layout's own drawing shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        requireView().findViewById<View>(R.id.rl_dismiss).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Needs setOnConfirmClick to have been called first, because mClick is
            // force-unwrapped; the callback runs before the dismiss.
            mClick!!.confirm()
            dismiss()
        }
    }

    fun setOnConfirmClick(click: OnConfirmClick) {
        mClick = click
    }

    interface OnConfirmClick {
        fun confirm()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super<BaseDialogFragment>.onDismiss(dialog)
    }
}
