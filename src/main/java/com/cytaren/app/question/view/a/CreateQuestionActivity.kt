/*
 * Lets the user write a question with a title, an optional body and up to six picked images, then
 * submit it. Picker results replace selectList, which the grid adapter shows. Tapping the
 * top-right text turns the adapter's items into files. If there are files, the presenter uploads
 * them first, and showFile receives the upload result and passes it to createQuestion; otherwise
 * createQuestion runs at once with an empty string. Both outcomes come back through onSuccess or
 * onFault, which close the wait dialog.
 */
package com.cytaren.app.question.view.a

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.main.view.v.ConsultIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.ToastUtils

import java.io.File

class CreateQuestionActivity : BaseActivity<BaseIView, QAPresenter<BaseIView>>(), ConsultIView {
    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    /**
     * Built in initView and force-unwrapped in every click callback, so those callbacks depend on
     * initView having run first.
     */
    internal var adapter: GridImageAdapter? = null
    /**
     * Each picker result replaces this list rather than adding to it; it also feeds the image
     * preview.
     */
    internal var selectList: ArrayList<LocalMedia> = ArrayList()
    /**
     * The same cap goes to the adapter and to the picker, so the grid and the picker both stop at
     * six images.
     */
    private val maxSelectNum: Int = 6
    private var caseId: Int = 0
    private var files: MutableList<File>? = null

    override fun initView() {
        initImmersionBar()
        adapter = GridImageAdapter(this, onAddPicClickListener, 
                -1, R.layout.layout_create_question_img_item)
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(maxSelectNum)
        findViewById<RecyclerView>(R.id.rcv_question_img).setAdapter(adapter)
        findViewById<TextView>(R.id.title_top_right_text).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.title_top_right_text).setOnClickListener(View.OnClickListener {
            // Rebuilt on every tap, so files from an earlier tap are never sent again.
            files = ArrayList<File>()
            for (i in 0 until adapter!!.getData().size) {
                // The compressed path of each item is used, not its original path.
                files!!.add(File(adapter!!.getData()[i].getCompressPath()))
            }
            // An empty title returns before the dialog is created, so no dialog is left open on
            // this path.
            if (ObjectUtils.isEmpty(findViewById<EditText>(R.id.tv_question_title).getText().toString())) {
                ToastUtils.toast("请描述一下您遇到的问题")
                return@OnClickListener
            }
            // Kept in a field so the asynchronous onSuccess or onFault can dismiss it later.
            dialog = WaitProgressDialog(this)
            dialog?.show()
            if (ObjectUtils.isNotEmpty(files)) {
                // The upload result arrives in showFile, which then creates the question.
                presenter.loadUpLoadFile("consultation", "1", files)
            } else {
                presenter.createQuestion(findViewById<EditText>(R.id.tv_question_title).getText().toString(),
                        findViewById<EditText>(R.id.tv_question_content).getText().toString(), "")
            }
        })
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            public override fun onItemClick(position: Int, v: View) {
                //预览图片
                if (selectList.size > 0) {
                    // The position indexes selectList, which the adapter also displays.
                    PictureUtils.openPreview(position, selectList)
                }
            }
        })
    }

    /**
     * Holds a dialog only while a request is pending; every response path dismisses it and sets it
     * back to null.
     */
    private var dialog: WaitProgressDialog? = null
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
            object : GridImageAdapter.onAddPicClickListener {
                public override fun onAddPicClick() {
                    PictureUtils.showPictureSelect(maxSelectNum, selectList,
                            object : OnResultCallbackListener<LocalMedia> {
                        public override fun onResult(result: ArrayList<LocalMedia>?) {
                            // A null result becomes an empty list, which clears the grid.
                            selectList = result ?: ArrayList<LocalMedia>()
                            adapter!!.setList(selectList)
                            adapter!!.notifyDataSetChanged()
                        }

                        public override fun onCancel() {
                        }
                    })
                }
            }

    /**
     * The dialog closes for any result, but only an AnyX result shows the toast, opens
     * QAInfoActivity with its qid and finishes this screen.
     */
    override fun onSuccess(data: Any?) {
        dialog?.dismiss()
        dialog = null
        if (data is AnyX) {
            ToastUtils.toast("发布问题成功")
            startActivity4Value(QAInfoActivity::class.java,data.qid)
            finish()
        }
    }

    override fun onFault(error: String) {
        dialog?.dismiss()
        dialog = null
        ToastUtils.toast(error)
    }

    /**
     * Runs after the upload. The title and body are read again at this point, so edits made during
     * the upload are included.
     */
    public override fun showFile(data: String) {
        presenter.createQuestion(findViewById<EditText>(R.id.tv_question_title).getText().toString(),
                findViewById<EditText>(R.id.tv_question_content).getText().toString(), data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_question
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }
    fun initImmersionBar() { //沉浸式
        ImmersionBar.with(this)
                .statusBarColor(R.color.white) //状态栏颜色，不写默认透明色
                .autoDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色
                .init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { finish() })
        findViewById<TextView>(R.id.title_top_right_text).setText("发布问题")
        findViewById<TextView>(R.id.title_top_right_text).setTextColor(getResources().getColor(R.color.color_FF8600))
    }
}
