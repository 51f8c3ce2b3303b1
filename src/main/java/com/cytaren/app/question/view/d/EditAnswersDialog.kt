/*
 * A bottom dialog where the user types an answer to a question and may attach up to six picked
 * images. setData stores the question id and title before the dialog is shown, and initView wires
 * the cancel and submit buttons, a text watcher and the image grid. When images are picked, both
 * selectList and files are rebuilt from the result. On submit, if files hold anything, the
 * presenter uploads them first and the answer is sent from showFile with the upload result;
 * otherwise the answer is sent at once with an empty attachment string. A wait dialog covers the
 * request until onSuccess or onFault closes it.
 */
package com.cytaren.app.question.view.d

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.main.view.v.ConsultIView
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.BaseDialogFragment

import java.io.File


class EditAnswersDialog : BaseDialogFragment(), ConsultIView {

    private val presenter = QAPresenter<BaseIView>()

    /**
     * setData should run before the view is built, because initView copies q_title into the title
     * view only once; q_id is read later, at submit time.
     */
    private var q_id = ""
    private var q_title = ""

    /**
     * Delegates explicitly to the ConsultIView implementation.
     */
    override fun onOtherFault(o: Any?) {
        super<ConsultIView>.onOtherFault(o)
    }

    fun setData(id: String, title: String) {
        q_id = id
        q_title = title
    }

    override fun initView() {

        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6800)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_question_title).text = q_title
        view!!.findViewById<TextView>(R.id.tv_submit_bt).setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6801)
            // The text is kept in a field because, on the upload path, showFile sends it later
            // from the presenter callback.
            content = view!!.findViewById<EditText>(R.id.et_answers_content).text.toString()
            if (content.isEmpty()) {
                ToastUtils.toast("请填写回答内容")
                return@setOnClickListener
            } else {
                // This wait dialog stays open until onSuccess or onFault dismisses it.
                waitProgressDialog = WaitProgressDialog(ActivityUtils.getTopActivity())
                waitProgressDialog?.show()
                // files stays null until the picker returns at least once, so with no picking the
                // answer is sent directly.
                if (files != null && files!!.isNotEmpty()) {
                    // The upload result comes back through showFile, which then submits the
                    // answer.
                    presenter.loadUpLoadFile("qa", "1", files!!)
                } else {
                    presenter.submitAnswers(q_id, content, "")
                }
            }
        }
        view!!.findViewById<EditText>(R.id.et_answers_content).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Any text gives the larger font and a fully opaque, enabled submit button;
                    // clearing the text drops back to 15 and a disabled button at 0.3 alpha.
                    if (s.toString().length > 0) {
                        view!!.findViewById<EditText>(R.id.et_answers_content).setTextSize(17f)
                        view!!.findViewById<TextView>(R.id.tv_submit_bt).setAlpha(1f)
                        view!!.findViewById<TextView>(R.id.tv_submit_bt).setEnabled(true)
                    } else {
                        view!!.findViewById<EditText>(R.id.et_answers_content).setTextSize(15F)
                        view!!.findViewById<TextView>(R.id.tv_submit_bt).setAlpha(0.3f)
                        view!!.findViewById<TextView>(R.id.tv_submit_bt).setEnabled(false)
                    }
                }
            })

        //自动弹出键盘
        imm =
            ActivityUtils.getTopActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        adapter =
            GridImageAdapter(
                ActivityUtils.getTopActivity(),
                onAddPicClickListener,
                -1,
                R.layout.layout_edit_answers_image_item
            )
        // The adapter gets the current selectList, which is empty until the picker returns.
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(maxSelectNum)
        view!!.findViewById<RecyclerView>(R.id.cv_answers_img).setAdapter(adapter)
    }

    internal var adapter: GridImageAdapter? = null
    internal var files: MutableList<File>? = null

    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog becomes visible, so the layout and keyboard request
        // are applied again every time.
        mWindow!!.setGravity(Gravity.BOTTOM)
        dialog!!.setCanceledOnTouchOutside(true)
        mWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Height is 90% of mHeight, e.g. 2000 gives 1800.
        mWindow!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (mHeight * 0.9).toInt())
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The keyboard request is posted so that it runs after the current pass, when the focused
        // EditText is attached to the window.
        view!!.findViewById<EditText>(R.id.et_answers_content).requestFocus();
        view!!.findViewById<EditText>(R.id.et_answers_content).requestFocusFromTouch();
        view!!.findViewById<EditText>(R.id.et_answers_content).post({
            imm!!.showSoftInput(view!!.findViewById<EditText>(R.id.et_answers_content), 0);
        })

    }

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.edit_answers_dialog_layout;
    }

    /**
     * Attach here pairs with the detach in onDestroy.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        presenter.attachView(this)
        ImmersionBar.with(this)
            .navigationBarColor(R.color.tab_color_false)
            .init()
    }

    /**
     * The same cap limits both the grid and the picker.
     */
    private val maxSelectNum = 6
    internal var selectList: ArrayList<LocalMedia> = ArrayList()
    private var imm: InputMethodManager? = null
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener = object :
        GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            PictureUtils.showPictureSelect(
                maxSelectNum,
                selectList,
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                        // A null result becomes an empty list, and files is then rebuilt from each
                        // item's realPath. For example, three picks give three File entries, and
                        // an empty pick leaves files empty, so submit skips the upload.
                        selectList = result ?: arrayListOf()
                        adapter!!.setList(selectList)
                        adapter!!.notifyDataSetChanged()
                        files = ArrayList()
                        for (i in 0 until selectList.size) {
                            files!!.add(File(selectList[i].realPath))
                        }

                    }

                    override fun onCancel() {}
                })
        }
    }

    override fun setListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Set by the caller; close() is invoked after a successful submit.
     */
    private var dialogClickListener: OnDialogClickListener? = null;

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        dialogClickListener = clickListener
    }

    interface OnDialogClickListener {
        fun onOkClick();
        fun close();
    }

    private var content: String = ""
    /**
     * Receives the upload result and passes it as the attachment data together with the saved
     * content and q_id.
     */
    override fun showFile(data: String) {
        presenter.submitAnswers(q_id, content, data)
    }

    /**
     * Closes the wait dialog, toasts, tells the listener and dismisses this dialog.
     */
    override fun onSuccess(result: Any?) {
        if (waitProgressDialog != null) waitProgressDialog!!.dismiss()
        ToastUtils.toast("回答上传成功")
        dialogClickListener?.close();
        dismiss()
    }

    private var waitProgressDialog: WaitProgressDialog? = null

    /**
     * On failure only the wait dialog closes, so the user can edit and submit again.
     */
    override fun onFault(rro: String) {
        if (waitProgressDialog != null) waitProgressDialog!!.dismiss()
        ToastUtils.showLong(rro)
    }
}
