/*
 * Shows a centred announcement dialog with a title, a scrollable body text and one button, all
 * filled from strings passed to setData before the dialog is shown. setData stores the strings in
 * fields, initImmersionBar copies them into the layout's TextViews, and onStart sizes the window
 * and, when adaption is true, fixes the scroll area's height. ButterKnife binds the button in
 * onCreateView, and a tap reports to the registered OnDialogClickListener and then dismisses. In
 * onResume a key listener on the root view finishes the host activity on back, but only for one
 * specific message text.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

class DialogAnnouncementFragment : BaseDialogFragment() {

    private var title: String? = null
    private var content: String? = null
    private var buttonText: String? = null
    /**
     * When true, onStart forces the scroll view to 400dp; the three-argument setData leaves this
     * default in place.
     */
    private var adaption = true

    override fun onResume() {
        super.onResume()
        // The root view is made focusable and given focus so that it receives key events; without
        // focus the key listener below would never be called.
        if (ObjectUtils.isNotEmpty(view)) {
            view!!.isFocusableInTouchMode = true
            view!!.requestFocus()
            view!!.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only content exactly equal to this fixed message finishes the host activity;
                    // any other content leaves the activity running.
                    if (content == "信息发生成功了！预计30秒内收到回复！" && ObjectUtils.isNotEmpty(activity)) {
                        activity!!.finish()
                    }
                }
                // Returning false leaves the key unconsumed, so the dialog's own back handling
                // still runs after the optional finish.
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        // The multiplication runs before the integer division, so a width of 1080 gives 864 and
        // 1079 gives 863; the height follows the content.
        mWindow!!.setLayout(mWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val x = requireView().findViewById<View>(R.id.NestedScrollView) as NestedScrollView
        val layoutParams = x.layoutParams
        // When adaption is false, the scroll view keeps the height set in its layout.
        if (adaption) {
            // dp2px scales by screen density, so at density 3 the scroll area becomes 1200 pixels
            // high.
            layoutParams.height = ConvertUtils.dp2px(400F)
            (requireView().findViewById<View>(R.id.NestedScrollView) as NestedScrollView).layoutParams = layoutParams
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).init()
        // The texts are applied only here, so setData must be called before the view is created; a
        // field still null shows as empty text.
        val tv = requireView().findViewById<View>(R.id.title_name) as TextView
        tv.text = title
        val tv_web = requireView().findViewById<View>(R.id.text_view) as TextView
        tv_web.text = content
        val tv_butten = requireView().findViewById<View>(R.id.btn_ok) as TextView
        tv_butten.text = buttonText
    }


    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_announcement_button
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    fun setData(title: String, str: String, str1: String) {
        this.title = title
        this.content = str
        this.buttonText = str1
    }

    fun setData(title: String, str: String, str1: String, adaption: Boolean) {
        this.title = title
        this.content = str
        this.buttonText = str1
        this.adaption = adaption
    }

    /**
     * Stays null until setOnDialogClickListener is called, and while null the OK button neither
     * notifies anyone nor dismisses.
     */
    private var dialogClickListener: OnDialogClickListener? = null


    @OnClick(R.id.btn_ok)
    fun onViewClicked(view: View) {
        when (view.id) {
            // dismiss is called only after the listener has run, and only when a listener is set.
            R.id.btn_ok -> if (dialogClickListener != null) {
                dialogClickListener!!.onOkClick()
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // Binding must follow inflation so that the @OnClick method finds R.id.btn_ok in this
        // view.
        ButterKnife.bind(this, view)
        return view
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        this.dialogClickListener = clickListener
    }

    /**
     * onOkClick runs before the dialog dismisses itself.
     */
    interface OnDialogClickListener {
        fun onOkClick()
    }


}
