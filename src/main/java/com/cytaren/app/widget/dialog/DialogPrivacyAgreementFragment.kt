/*
 * Shows a centered privacy-agreement dialog that the back key cannot close, so it closes only
 * through its two buttons. Each time it resumes, onResume rebuilds the content text from HTML and
 * swaps its link spans for MyClickSpan, whose clicks open WebActivity on the current BaseActivity
 * with a url and a title. Clicks reach onViewClicked only because onCreateView binds the root view
 * with ButterKnife. The decline button finishes the current activity. The accept button notifies
 * the optional OnDialogClickListener, writes a preference and dismisses.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView


import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.view.a.WebActivity
import com.cytaren.app.utils.PreferencesUtil

class DialogPrivacyAgreementFragment : BaseDialogFragment() {
    /**
     * Optional. It stays null unless setOnDialogClickListener is called, and the accept button
     * then skips the callback.
     */
    private var dialogClickListener: OnDialogClickListener? = null

    override fun onResume() {
        super.onResume()
        if (ObjectUtils.isNotEmpty(view)) {
            requireView().isFocusableInTouchMode = true
            requireView().requestFocus()
            // Returning true for KEYCODE_BACK consumes the key, so back neither dismisses the
            // dialog nor reaches the activity. Every other key returns false and passes on.
            requireView().setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            val source =
                    "<font color='#999999'>当您点击[同意]即表示您已充分阅读、理解并接受示例应用 </font>"+
                            " <font color='#FFBA00'> <a href='http://api.service.example/home/home/xiaUserlogin.html'> <i> 用户协议 </i> </a> </font>" +
                             "<font color='#999999'> 和 </font>"+"<font color='#FFBA00'> <a href='http://api.service.example/home/home/xiaUserPrivacy.html'> <i> 隐私政策 </i> </a> </font>"
            // Html.fromHtml turns each anchor into a URLSpan over its link text, and the loop
            // below replaces those spans.
            requireView().findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(source)
            //url超链接
            requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
            //用自定义点击样式替换超链接（去掉下划线）
            val text = requireView().findViewById<TextView>(R.id.tv_content).text
            // The replacement runs only when the stored text is Spannable. Otherwise the URLSpans
            // made by fromHtml stay in place.
            if (text is Spannable) {
                val end:Int = text.length

                val sp = requireView().findViewById<TextView>(R.id.tv_content).text as Spannable

                // The spans and their positions are read from the original text before the copy's
                // URLSpans are removed.
                val urls = sp.getSpans(0, end, URLSpan::class.java)
                // The copy keeps every span of the text. Removing the URLSpans first leaves
                // exactly one clickable span per link, and each MyClickSpan takes the same start
                // and end as the URLSpan it wraps.
                val spannableBuilder = SpannableStringBuilder(text)
                urls.forEach { spannableBuilder.removeSpan(it) }//清除已有action，防止重复点击
                for(url in urls){
                    val myURLSpan = MyClickSpan(url)
                    spannableBuilder.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The rebuilt text must be set back because the builder is a separate copy, not
                // the text the TextView holds.
                requireView().findViewById<TextView>(R.id.tv_content).text = spannableBuilder }

        }
    }

    /**
     * Wraps a URLSpan to keep its url while handling the click itself, starting WebActivity
     * through the static BaseActivity.activity.
     */
    class MyClickSpan(private val url: URLSpan) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            super.updateDrawState(ds)
        }

        override fun onClick(widget: View) {
            val data = Bundle()
            data.putString("url", url.url)
            // The title depends only on whether the url contains the substring xiaUserlogin. Any
            // other link gets the second title.
            data.putString("title", if (url.url.contains("xiaUserlogin")) "用户协议" else "隐私政策")
            (BaseActivity.activity as BaseActivity<*, *>).startActivity(WebActivity::class.java, data)
        }
    }

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        // Width is four fifths of mWidth with integer division, so 1080 gives 864. Height follows
        // the content.
        mWindow!!.setLayout(mWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initView() {
    }

    override fun initData() {

    }

    override fun setListener() {

    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_privacy_agreement_layout
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true,0.2f)
                .init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    @OnClick(R.id.bt_left_agreement, R.id.bt_right_agreement)
    fun onViewClicked(view: View) {
        when(view.id){
            R.id.bt_left_agreement-> {
                // BaseActivity.activity may be null, and then only the dialog is dismissed.
                BaseActivity.activity?.finish()
                dismiss()
            }
            R.id.bt_right_agreement->{
                if (dialogClickListener!=null){
                    dialogClickListener!!.onOkClick()
                }
                // The value false is written under this key whether or not a listener is set.
                PreferencesUtil.saveValue("ACTIVITY_CONSENT_AGREEMENT_KEY", false)
                dismiss()
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Binding here attaches the @OnClick handler to both buttons. The root returned by the
        // base class must be non-null, or this line throws.
        ButterKnife.bind(this, root!!)
        return root
    }

    interface OnDialogClickListener {
        fun onOkClick()
    }

    fun setOnDialogClickListener(clickListener:OnDialogClickListener) {
        this.dialogClickListener = clickListener
    }
}
