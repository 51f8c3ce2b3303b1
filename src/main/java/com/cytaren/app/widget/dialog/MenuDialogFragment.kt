/*
 * Shows a small menu pinned near the top of the screen with two text options. Tapping either
 * option calls a method on the registered onMenuListener and then closes the dialog.
 * setOnMenuListener has to run before the user taps, because both click handlers dereference the
 * listener with !! and throw if it is null.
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
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

/**
 * 菜单弹窗
 */
class MenuDialogFragment : BaseDialogFragment() {
    var mOnMenuListener: onMenuListener? = null

    /**
     * Places the window just below the status bar. With TOP gravity, y is the offset from the top
     * edge, so a 66 px status bar gives y = 66 + 88 = 154. The size is fixed at 420 by 250 pixels,
     * and a dimAmount of 0 leaves the screen behind undimmed.
     */
    override fun onStart() {
        super.onStart()
        val attributes = mWindow!!.attributes
        attributes.y = ImmersionBar.getStatusBarHeight(this) + 88
        attributes.width = 420
        attributes.height = 250
        attributes.dimAmount = 0f // 调暗的背景信息
        mWindow!!.attributes = attributes
        mWindow!!.setGravity(Gravity.TOP)
        mWindow!!.setWindowAnimations(R.style.UpVersionDialog)
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent so only the inflated layout is drawn.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun initData() {}
    override fun setListener() {}
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_type1).setOnClickListener {
            mOnMenuListener!!.onType2()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_type2).setOnClickListener {
            mOnMenuListener!!.onType1()
            dismiss()
        }
    }

    fun setOnMenuListener(listener: onMenuListener) {
        mOnMenuListener = listener
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_menu_layout
    }

    interface onMenuListener {
        fun onType1()
        fun onType2()
    }
}
