/*
 * Dialog for editing an existing common phrase, reusing the add dialog's layout with its title
 * replaced in onStart. The caller passes the phrase id and current text through initData(Int,
 * String) before showing, and onStart then fills the EditText and puts the cursor at the end.
 * Confirming sends the id and new text to MessagePresenter.loadAlterLanguageList. The result
 * returns through LanguageView: onAddSuccess toasts, posts a "language" MessageEvent and
 * dismisses, while onFault shows the error as a long toast.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.lawyer.view.v.LanguageView
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.presenter.MessagePresenter
import com.cytaren.app.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class DialogLanguageAlterFragment : BaseDialogFragment(), LanguageView {
    private var LanguageStr: String? = null
    /**
     * Stays 0 if initData(Int, String) is never called, and is sent as text, e.g. 12 becomes "12".
     */
    private var language_id: Int = 0

    val presenter = MessagePresenter<LanguageView>()

    override fun initData() {}

    override fun initView() {
    }

    override fun onSuccess(result: Any?) {

    }

    override fun onDeleteSuccess(position: Int) {

    }

    override fun onAddSuccess() {
        ToastUtils.showShort("新增成功")
        EventBus.getDefault().post(MessageEvent("language"))
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        mWindow!!.setLayout(mWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //背景透明
        requireView().findViewById<TextView>(R.id.title_name).text = "修改常用语"
        // Skips prefilling when no text was passed, leaving the field empty.
        if (ObjectUtils.isNotEmpty(LanguageStr)) {
            requireView().findViewById<EditText>(R.id.Language_EditText).setText(LanguageStr)
            // Moving the selection to the text length puts the cursor after the last character,
            // e.g. position 5 for a five-character phrase.
            requireView().findViewById<EditText>(R.id.Language_EditText).setSelection(
                requireView().findViewById<EditText>(R.id.Language_EditText).text.length
            )
        }
    }

    override fun setLayoutId(): Int {
        // The presenter is attached here, whenever the layout id is requested, rather than in
        // onStart.
        presenter.attachView(this)
        return R.layout.dialog_language_add;
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).init()
    }

    @OnClick(R.id.btn_cancel, R.id.btn_ok)
    fun onViewClicked(view: View) {
        when (view.id) {
            //确定按钮点击
            R.id.btn_ok -> {
                // Blank input is rejected with a toast and never sent.
                if (ObjectUtils.isNotEmpty(requireView().findViewById<EditText>(R.id.Language_EditText).text.toString())) {
                    presenter.loadAlterLanguageList(
                        "" + language_id,
                        requireView().findViewById<EditText>(R.id.Language_EditText).text.toString()
                    )
                } else {
                    ToastUtils.showShort("请输入修改的常用语")
                }
            }
            io.rong.imkit.R.id.btn_cancel -> {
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

    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }

    override fun setListener() {
    }

    fun initData(language_id: Int, str: String) {
        this.language_id = language_id
        this.LanguageStr = str
    }
}
