/*
 * Shows a centered confirm/cancel dialog whose two buttons, bound through ButterKnife's @OnClick,
 * report to a caller-supplied OnDialogClickListener and then close the dialog. The caller must
 * register the listener with setOnDialogClickListener for the buttons to have any effect, and
 * onStart re-applies the window size and position each time the dialog starts.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

class ShowToLsdDialog(): BaseDialogFragment() {
    /**
     * Null until setOnDialogClickListener is called; while it is null, both buttons do nothing and
     * the dialog stays open.
     */
    private var dialogClickListener: OnDialogClickListener? = null

    override fun onStart() {
        super.onStart()
        getMWindow()!!.setGravity(Gravity.CENTER)
        // Width is four fifths of getMWidth(), multiplied before dividing in integer maths, e.g.
        // 1080 * 4 / 5 = 864; the height follows the content.
        getMWindow()!!.setLayout(getMWidth() * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT)
        // A transparent window background means only the layout's own drawing shows.
        getMWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .navigationBarColor(R.color.tab_color_false)
            .init()
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    protected override fun setLayoutId(): Int {
        return R.layout.to_lsd_dialog_layout
    }

    override fun initData() {
    }

    override fun initView() {
    }

    @OnClick(
        R.id.lsd_dialog_cancel,
        R.id.lsd_dialog_commit
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.lsd_dialog_cancel -> {
                // The listener is notified first and dismiss() follows, both inside let, so a tap
                // without a listener neither notifies nor closes.
                dialogClickListener?.let {
                    it.onCancelClick()
                    dismiss()
                }
            }
            R.id.lsd_dialog_commit -> {
                dialogClickListener?.let {
                    it.onOkClick()
                    dismiss()
                }
            }
        }
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        this.dialogClickListener = clickListener
    }

    override fun setListener() {

    }

    /**
     * Exactly one of these methods fires per button tap, just before the dialog dismisses itself.
     */
    interface OnDialogClickListener {
        fun onCancelClick()
        fun onOkClick()
    }
}
