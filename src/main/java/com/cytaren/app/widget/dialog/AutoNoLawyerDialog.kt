/*
 * Shows a centered dialog built from the dialog_auto_no_lawyer layout, with a close icon and one
 * action button, and reports taps to an optional OnDialogClickListener. The window is sized in
 * onStart, after the base class has filled mWindow and mWidth, and ButterKnife binds the click
 * handler in onCreateView.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

class AutoNoLawyerDialog : BaseDialogFragment() {
    private var dialogClickListener: OnDialogClickListener? = null

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        // The width is four fifths of the real screen width measured by the base class, e.g. 1080
        // px gives 864 px, and the height follows the content.
        mWindow!!.setLayout(mWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .navigationBarColor(R.color.tab_color_false)
                .init()
    }

    override fun setLayoutId():Int {
        return R.layout.dialog_auto_no_lawyer
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun setListener() {

    }

    @OnClick(R.id.iv_no_lawyer_dialog_close, R.id.tv_no_lawyer_dialog_btn)
    fun onViewClicked(view: View) {
        when (view.id) {
            // Close always dismisses the dialog, then notifies the listener if one is set.
            R.id.iv_no_lawyer_dialog_close -> {
                dismiss()
                if (dialogClickListener != null) {
                    dialogClickListener!!.close()
                }
            }
            // With no listener set, the action button does nothing, not even dismiss; with one,
            // onOkClick runs before the dialog is dismissed.
            R.id.tv_no_lawyer_dialog_btn -> if (dialogClickListener != null) {
                dialogClickListener!!.onOkClick()
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        ButterKnife.bind(this, contentView!!)
        return contentView
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        dialogClickListener = clickListener
    }

    interface OnDialogClickListener {
        fun onOkClick()
        fun close()
    }
}
