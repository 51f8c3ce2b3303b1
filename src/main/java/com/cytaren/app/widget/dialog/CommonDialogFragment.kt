/*
 * Shows a centered confirmation dialog with a title, a message and two button labels supplied
 * through setData. The window takes four fifths of mWidth, wraps its height and has a transparent
 * background. The four texts are written into the layout during initImmersionBar, so setData has
 * to come before that runs. A tap on either button calls the matching callback of the registered
 * OnDialogClickListener and then dismisses.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

class CommonDialogFragment : BaseDialogFragment() {

    private var dialogClickListener: OnDialogClickListener? = null;
    private var title: String? = null;
    private var text: String? = null;
    private var okText: String? = null;
    private var cancelText: String? = null;

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        // The multiplication runs before the integer division, so for example an mWidth of 1080
        // gives 4320 / 5 = 864.
        mWindow!!.setLayout(4 * mWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_button;
    }

    override fun initData() {
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).navigationBarColor(R.color.tab_color_false).init()
        // Fields never set by setData are null, and a TextView shows null text as empty.
        requireView().findViewById<TextView>(R.id.title_name).text = title
        requireView().findViewById<TextView>(R.id.text_view).text = text
        requireView().findViewById<TextView>(R.id.btn_ok).text = okText
        requireView().findViewById<TextView>(R.id.btn_cancel).text = cancelText
    }

    override fun setListener() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * str is the message, str1 the ok label and str2 the cancel label.
     */
    fun setData(title: String, str: String, str1: String, str2: String) {
        this.title = title
        this.text = str
        this.okText = str1
        this.cancelText = str2

    }

    override fun initView() {
    }

    @OnClick(R.id.btn_cancel, R.id.btn_ok)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_cancel -> {
                // Inside run, dismiss resolves to the fragment, since the listener interface has
                // no such method. With no listener registered, the block is skipped and the dialog
                // stays open.
                dialogClickListener?.run {
                    onCancelClick()
                    dismiss()
                }
            }
            R.id.btn_ok -> {
                dialogClickListener?.run {
                    onOkClick()
                    dismiss()
                }
            }
        }
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        dialogClickListener = clickListener;
    }

    interface OnDialogClickListener {
        fun onOkClick()
        fun onCancelClick()
    }
}
