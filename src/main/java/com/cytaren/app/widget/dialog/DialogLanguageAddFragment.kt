/*
 * Dialog for adding a new common phrase: the user types into Language_EditText and confirms, and
 * the text is sent with the stored lawyer id through MessagePresenter. The presenter reports back
 * through the LanguageView callbacks. onSuccess shows a toast, broadcasts a "language"
 * MessageEvent on EventBus so other screens can reload, and closes the dialog, while onFault only
 * shows the error. The ButterKnife binding in onCreateView is what connects the button clicks to
 * onViewClicked.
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
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.view.v.LanguageView
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.presenter.MessagePresenter
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import io.rong.imkit.R
import org.greenrobot.eventbus.EventBus

class DialogLanguageAddFragment : BaseDialogFragment(), LanguageView {

    val presenter = MessagePresenter<BaseIView>()

    override fun initData() {}

    override fun initView() {}

    override fun onStart() {
        super.onStart()
        // Attaches this view every time the dialog starts, so presenter results reach the
        // callbacks below.
        presenter.attachView(this)
        mWindow!!.setGravity(Gravity.CENTER)
        mWindow!!.setLayout(mWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //背景透明
    }

    override fun initImmersionBar() {
         super.initImmersionBar()
         ImmersionBar.with(this).init()
     }

    override fun setLayoutId(): Int = com.cytaren.app.R.layout.dialog_language_add;

    override fun setListener() {

    }

    @OnClick(R.id.btn_cancel, com.cytaren.app.R.id.btn_ok)
    fun onViewClicked(view: View) {
        when (view.id) {
            //确定按钮点击
            com.cytaren.app.R.id.btn_ok -> {
                // Empty input never reaches the presenter; a toast asks for text instead.
                if (ObjectUtils.isNotEmpty(requireView().findViewById<EditText>(com.cytaren.app.R.id.Language_EditText).text.toString())) {
                    val lawyerId =
                        PreferencesUtil.getValue(Config.LAWYER_ID, -1).toString()
                    presenter.loadAddLanguageList(
                        lawyerId,
                        requireView().findViewById<EditText>(com.cytaren.app.R.id.Language_EditText).text.toString()
                    )
                } else {
                    ToastUtils.showShort("请输入新增的常用语")
                }
            }
            R.id.btn_cancel -> {
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)!!
        // Binds the @OnClick handler to the inflated view; without it the buttons do nothing.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onSuccess(result: Any?) {
        ToastUtils.showShort("新增成功")
        EventBus.getDefault().post(MessageEvent("language"))
        dismiss()
    }

    override fun onDeleteSuccess(position: Int) {

    }

    /**
     * The add flow here completes in onSuccess; this callback and onDeleteSuccess take no action.
     */
    override fun onAddSuccess() {
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }
}
