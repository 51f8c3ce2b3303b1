/*
 * Centered input dialog that clears its text field each time it starts and hands Ok and Cancel
 * clicks to a caller-supplied OnDialogClickListener. The caller reads the typed value through the
 * editText property. The property must be read while the view exists, which is true inside
 * onOkClick because dismiss runs only after the callback returns.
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
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

class DialogEditTextFragment : BaseDialogFragment() {
    override fun setLayoutId(): Int {
        return R.layout.dialog_edittext
    }

    private var dialogClickListener: OnDialogClickListener? = null

    /**
     * Reads the live field on each access; after the view is destroyed, requireView throws.
     */
    val editText: String
        get() = requireView().findViewById<EditText>(R.id.text_EditText).text.toString()

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        mWindow!!.setLayout(mWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing on every start means text from a previous showing never carries over.
        requireView().findViewById<EditText>(R.id.text_EditText).setText("")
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
    }


    /**
     * A button dismisses the dialog only when a listener is set; with none, both clicks do
     * nothing.
     */
    @OnClick(R.id.btn_cancel, R.id.btn_ok)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_cancel -> {
                if (dialogClickListener != null) {
                    dialogClickListener!!.onCancelClick()
                    dismiss()
                }
            }
            R.id.btn_ok -> {
                if (dialogClickListener != null) {
                    // The callback runs before dismiss, so the listener can still read editText.
                    dialogClickListener!!.onOkClick()
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Binding wires the @OnClick handler to btn_cancel and btn_ok.
        ButterKnife.bind(this, v!!)
        return v
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        this.dialogClickListener = clickListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    interface OnDialogClickListener {
        fun onOkClick()

        fun onCancelClick()
    }
}
