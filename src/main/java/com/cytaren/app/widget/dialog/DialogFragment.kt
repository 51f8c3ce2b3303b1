/*
 * Centered two-button message dialog whose title, body and button labels come from setData. It
 * reports the choice to an OnDialogClickListener. The stored strings are copied into the views in
 * initImmersionBar, so setData has to be called before the view is set up.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

class DialogFragment : BaseDialogFragment() {
    override fun setLayoutId(): Int {
        return R.layout.dialog_button
    }

    private var title: String? = null
    private var str: String? = null
    /**
     * Label for btn_ok; str2 below labels btn_cancel.
     */
    private var str1: String? = null
    private var str2: String? = null

    private var dialogClickListener: OnDialogClickListener? = null

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        // The dialog is 4/5 of mWidth wide, with height fitting its content and a transparent
        // window background so the layout's own shape shows.
        mWindow!!.setLayout(mWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setListener() {

    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).init()
        // If setData was never called, these fields are null and TextView.setText(null) leaves
        // each view empty.
        requireView().findViewById<TextView>(R.id.title_name).text = title
        requireView().findViewById<TextView>(R.id.text_view).text = str
        requireView().findViewById<TextView>(R.id.btn_ok).text = str1
        requireView().findViewById<TextView>(R.id.btn_cancel).text = str2
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The order of arguments is title, message, ok label, cancel label.
     */
    fun setData(title: String, str: String, str1: String, str2: String){
        this.title = title
        this.str = str
        this.str1 = str1
        this.str2 = str2
    }

    @OnClick(R.id.btn_cancel, R.id.btn_ok)
    fun onViewClicked(view: View) {
        // Each branch calls the listener and then dismisses, and only when a listener is set, so
        // without one neither button closes the dialog.
        when (view.id) {
            R.id.btn_cancel -> {
                if (dialogClickListener != null) {
                    dialogClickListener!!.onCancelClick()
                    dismiss()
                }
            }
            R.id.btn_ok -> {
                if (dialogClickListener != null) {
                    dialogClickListener!!.onOkClick()
                    dismiss()
                }
            }
        }
    }


    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        this.dialogClickListener = clickListener
    }

    interface OnDialogClickListener {
        fun onOkClick()
        fun onCancelClick()
    }
}
