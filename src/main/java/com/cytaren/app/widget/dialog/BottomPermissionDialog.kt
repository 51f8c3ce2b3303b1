/*
 * Shows a bottom-anchored dialog with an explanation text and two buttons, and tells an optional
 * listener which button was tapped. The caller sets the text with setContentInfo and the listener
 * with setClickListener before showing it. onStart then places the window at the bottom, sizes it
 * to mWidth by mHeight, clears its background and writes the text. ButterKnife binding in
 * onCreateView routes both button ids to onViewClicked. That handler dismisses the dialog before
 * calling the listener.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

class BottomPermissionDialog : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        mWindow!!.setLayout(mWidth, mHeight)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)
        // content is read only here, on each start, so a change made after the dialog is visible
        // shows up only on a later onStart.
        requireView().findViewById<TextView>(R.id.content_tv).text = content
    }

    override fun initData() {
    }

    override fun setListener() {

    }

    override fun setLayoutId(): Int {
        return R.layout.permission_dialog
    }

    /**
     * Calling with no argument stores the default text, which includes literal quote characters,
     * rather than clearing content.
     */
    fun setContentInfo(content: String="\"拍摄照片和选择图片\"") {
        this.content = content
    }

    override fun initView() {
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .navigationBarColor(R.color.tab_color_false)
            .init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // @OnClick on onViewClicked only fires after this binding, and the binding needs the
        // inflated view returned by super.
        ButterKnife.bind(this, view!!)

        return view
    }

    @OnClick(R.id.btn_cancel, R.id.btn_ok)
    fun onViewClicked(view: View) {
        when (view.id) {
            // Each branch dismisses first and then notifies; with no listener set, the buttons
            // only close the dialog.
            R.id.btn_cancel -> {
                dismiss()
                listener?.onCancelClick()
            }
            R.id.btn_ok -> {
                dismiss()
                listener?.onOkClick()
            }
        }
    }

    private var listener: PermissionClickListener? = null
    fun setClickListener(listener: PermissionClickListener) {
        this.listener = listener
    }

    interface PermissionClickListener{
        fun onOkClick()
        fun onCancelClick()
    }

    /**
     * Starts empty, so content_tv stays blank unless setContentInfo is called before the dialog
     * starts.
     */
    var content = ""

}
