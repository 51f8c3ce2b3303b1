/*
 * Shows a full-width agreement panel at the bottom of the screen with decline, accept and two link
 * buttons. onCreateView binds the view so that onViewClicked receives clicks. Decline and accept
 * each call the matching method of the optional OnDialogClickListener and then dismiss. The link
 * buttons open WebActivity with a URL built from URLConstant.HOST and a fixed title. onResume
 * installs a key listener so that the back key reports onCancel without closing the dialog.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.view.a.WebActivity
import com.cytaren.app.network.URLConstant

/**
 * The dialog must be shown in a BaseActivity, because the two link buttons cast it to start
 * WebActivity.
 */
class DialogUserXieyiFragment : BaseDialogFragment() {
    /**
     * Reads the host activity on each access. requireActivity throws if the dialog is not
     * attached.
     */
    val mContext: Context get() = requireActivity()
    private var dialogClickListener: OnDialogClickListener? = null
    override fun onResume() {
        super.onResume()
        if (ObjectUtils.isNotEmpty(view)) {
            requireView().isFocusableInTouchMode = true
            requireView().requestFocus()
            // Each back key event calls onCancel when a listener is set. Returning true for back
            // consumes the key, so the dialog stays open, while other keys pass on.
            requireView().setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) { //监听到返回键被按下，执行退出操作
                    if (dialogClickListener != null) {
                        this@DialogUserXieyiFragment.dialogClickListener!!.onCancel()
                    }
                }
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        // Spans the full width with content height and is anchored to the bottom edge by the
        // gravity set above.
        mWindow!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @OnClick(R.id.btn_user_rule_no, R.id.btn_user_rule_ok, R.id.btn_user_xieyi, R.id.btn_user_yingsi)
    fun onViewClicked(view: View) {
        when (view.id) {
            // Decline and accept differ only in which callback they call. Both dismiss the dialog
            // even when no listener is set.
            R.id.btn_user_rule_no -> {
                if (dialogClickListener != null) {
                    this.dialogClickListener!!.onCancel()
                }
                this.dismiss()
            }
            R.id.btn_user_rule_ok -> {
                if (dialogClickListener != null) {
                    this.dialogClickListener!!.onOkClick()
                }
                this.dismiss()
            }
            R.id.btn_user_xieyi -> {
                val data = Bundle()
                // The path is appended directly to URLConstant.HOST, so the link follows whatever
                // host that constant holds.
                data.putString("url", URLConstant.HOST + "/home/home/xiaUserlogin.html")
                data.putString("title", "用户协议")
                (mContext as BaseActivity<*,*>).startActivity(WebActivity::class.java, data)
            }
            R.id.btn_user_yingsi -> {
                val data = Bundle()
                data.putString("url", URLConstant.HOST + "/home/home/xiaUserPrivacy.html")
                data.putString("title", "隐私政策")
                (mContext as BaseActivity<*,*>).startActivity(WebActivity::class.java, data)
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Binding attaches the @OnClick handler to the four buttons, and without it no button
        // reacts.
        ButterKnife.bind(this, root!!)
        return root
    }

    /**
     * onCancel serves both the decline button and the back key.
     */
    interface OnDialogClickListener {
        fun onCancel()
        fun onOkClick()
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        dialogClickListener = clickListener
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun setListener() {
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_user_rule
    }
}
