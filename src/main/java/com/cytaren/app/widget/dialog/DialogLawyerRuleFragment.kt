/*
 * Shows a rules text in a scrollable dialog and only lets the user confirm once the whole text has
 * been seen. onStart sizes the window and can fix the scroll area to 400dp. It sets isReadOver
 * either when the user scrolls to the bottom or, after layout, when the text already fits. The
 * confirm button reports onOkClick to the listener only when isReadOver is set, while cancel
 * reports onCancel, posts a "refreshState" EventBus message and closes. setData must run before
 * initImmersionBar fills the views, and onResume consumes the back key.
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
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class DialogLawyerRuleFragment : BaseDialogFragment() {

    private var title: String? = null
    private var str: String? = null
    private var str1: String? = null
    override fun initData() {}
    private var dialogClickListener: OnDialogClickListener? = null

    /**
     * Once true it is never reset by this class, so scrolling back up keeps confirmation
     * available.
     */
    private var isReadOver = false

    /**
     * When true, onStart forces the NestedScrollView to 400dp; the four-argument setData can turn
     * this off to keep the layout's own height.
     */
    private var adaption = true

    override fun onResume() {
        super.onResume()
        if (ObjectUtils.isNotEmpty(view)) {
            requireView().isFocusableInTouchMode = true
            requireView().requestFocus()
            // Returning true for KEYCODE_BACK marks the back key as handled by the focused view,
            // so it does not close the dialog; other keys pass through.
            requireView().setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
                keyCode == KeyEvent.KEYCODE_BACK
            })
        }
    }

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        mWindow!!.setLayout(mWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //背景透明

        val layoutParams = requireView().findViewById<NestedScrollView>(R.id.NestedScrollView).layoutParams
        if (adaption) {
            layoutParams.height = ConvertUtils.dp2px(400f)
            requireView().findViewById<NestedScrollView>(R.id.NestedScrollView).layoutParams =
                layoutParams
        }
        requireView().findViewById<NestedScrollView>(R.id.NestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                // 滚动到底部即视为已读完
                if (v!!.getChildAt(0).height <= scrollY + v.height) {
                    isReadOver = true
                }
            })
        // Posting waits until the views are laid out, so both heights are measured values rather
        // than 0.
        requireView().findViewById<TextView>(R.id.text_view).post {
            val tvContentHeight = requireView().findViewById<TextView>(R.id.text_view).height
            val nsvViewHeight = requireView().findViewById<NestedScrollView>(R.id.NestedScrollView).height

            // 通过对比 NestedScrollView 和 TextView 的高度，当被滚动文本的高度小于滚动视图的高度时。表示没有隐藏文字
            isReadOver = isReadOver || tvContentHeight <= nsvViewHeight
        }
    }

    override fun initImmersionBar() {
         super.initImmersionBar()
         ImmersionBar.with(this).navigationBarColor(R.color.tab_color_false).init()
         requireView().findViewById<TextView>(R.id.title_name).setText(title)
         requireView().findViewById<TextView>(R.id.text_view).setText(str)
     }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setLayoutId(): Int = R.layout.dialog_lawyer_rule

    override fun initView() {

    }

    override fun setListener() {

    }

    fun setData(title: String, str: String, str1: String) {
        this.title = title
        this.str = str
        this.str1 = str1
    }

    fun setData(title: String, str: String, str1: String, adaption: Boolean) {
        this.title = title
        this.str = str
        this.str1 = str1
        this.adaption = adaption
    }

    @OnClick(R.id.btn_cancel, R.id.btn_ok)
    fun onViewClicked(view: View) {
        when (view.id) {
            //确定按钮点击
            R.id.btn_ok -> {
                // Without a listener set, the confirm button does nothing at all.
                if (dialogClickListener != null) {
                    if (isReadOver) {
                        dialogClickListener!!.onOkClick()
                        dismiss()
                    } else {
                        ToastUtils.showShort("请先阅读完全部内容")
                    }
                }
            }
            io.rong.imkit.R.id.btn_cancel -> {
                if (dialogClickListener != null) {
                    dialogClickListener!!.onCancel()
                }
                // Posted on every cancel, whether or not a listener is set.
                EventBus.getDefault().post(MessageEvent("refreshState", 0))
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)!!
        ButterKnife.bind(this, view)
        return view
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        this.dialogClickListener = clickListener
    }

    /**
     * 事件回调接口
     */
    interface OnDialogClickListener {
        /**
         * Called only after the content counts as read.
         */
        fun onOkClick()
        fun onCancel()
    }
}
