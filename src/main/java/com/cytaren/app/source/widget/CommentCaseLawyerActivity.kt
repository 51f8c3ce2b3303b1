/*
 * Collects a written evaluation, two star ratings and up to three images for a case, then sends
 * them through ChangeLawyerPresenter. Tapping the top-right text checks the input and takes one of
 * two paths. With images, it uploads them first, and the presenter's showFile callback passes back
 * the resource ids and sends the evaluation. Without images, it sends the evaluation at once with
 * empty resource ids. The evaluate, rating and caseId fields carry the values between the tap and
 * the callback, and onSuccess closes the screen.
 */
package com.cytaren.app.source.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ObjectUtils
import com.hedgehog.ratingbar.RatingBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.source.presenter.ChangeLawyerPresenter
import com.cytaren.app.source.view.v.ChangeLawyerIView
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.ToastUtils

import java.io.File

/**
 * Serves as the presenter's view: the presenter calls showFile after an upload and onSuccess or
 * onFault after the evaluation request.
 */
class CommentCaseLawyerActivity :
    BaseActivity<ChangeLawyerIView, ChangeLawyerPresenter<ChangeLawyerIView>>(),
    ChangeLawyerIView {

    override fun getLayoutId(): Int = R.layout.activity_comment_lawyer_reason

    override fun createPresenter(): ChangeLawyerPresenter<ChangeLawyerIView> =
        ChangeLawyerPresenter()

    /**
     * Read from the "caseid" extra in initView, and 0 when that extra is absent.
     */
    private var caseId: Int = 0
    /**
     * Rebuilt from the adapter's images on every submit tap.
     */
    private var files: MutableList<File> = arrayListOf()
    /**
     * Both ranks start at 0, which the submit check treats as not yet rated, so submitting stays
     * blocked until both bars report a rating.
     */
    private var major_rank: Int = 0
    private var service_rank: Int = 0
    /**
     * Shared by the picker callback, the adapter and the preview, and replaced as a whole by each
     * picker result.
     */
    var selectList: ArrayList<LocalMedia> = arrayListOf()
    private val maxSelectNum = 3
    /**
     * Holds the checked text from the submit tap until showFile sends it after the upload.
     */
    private var evaluate: String = ""
    /**
     * Overwritten by the "case_comment_size" extra; 1 and 2 also choose the button label, and any
     * value is sent with the evaluation.
     */
    private var type = 1
    private var resource_ids: String = ""
    var adapter: GridImageAdapter? = null

    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            // Hands the picker the cap of 3 and the current selection.
            PictureUtils.showPictureSelect(
                maxSelectNum,
                selectList,
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                        // A null result becomes an empty list, so the grid is cleared rather than
                        // left stale.
                        selectList = result ?: arrayListOf()
                        adapter!!.setList(selectList)
                        adapter!!.notifyDataSetChanged()
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    fun initImmersionBar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_text).text = "发表评价"
        findViewById<TextView>(R.id.title_top_right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_right_text).setTextColor(resources.getColor(R.color.color_FFFFA56E))
        findViewById<TextView>(R.id.title_top_right_text).setOnClickListener {
            // Reset on each tap so a second tap after a failed check does not add the same files
            // twice.
            files = arrayListOf()
            adapter!!.getData().let {
                for (media in it) {
                    files.add(File(media.compressPath))
                }
            }
            when {
                ObjectUtils.isEmpty(
                    findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString()
                ) -> ToastUtils.showShort("请填写完整的评价")
                findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString().length < 10 -> ToastUtils.showShort("内容不能少于10个字!")
                service_rank == 0 || major_rank == 0 -> ToastUtils.showShort("您还没有星级评价")
                else -> {
                    evaluate = findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString()
                    // With images, sending is deferred: the upload result arrives in showFile,
                    // which then calls sendCaseEvaluate.
                    if (ObjectUtils.isNotEmpty(files)) {
                        presenter.loadUpLoadFile("consultation", "1", files)
                    } else {
                        // Cleared so ids from an earlier upload are not sent with an evaluation
                        // that has no images.
                        resource_ids = ""
                        presenter.sendCaseEvaluate(
                            caseId,
                            service_rank,
                            major_rank,
                            evaluate,
                            type,
                            resource_ids
                        )
                    }
                }
            }
        }
    }

    override fun initView() {
        initImmersionBar()
        caseId = intent.getIntExtra("caseid", 0)
        type = intent.getIntExtra("case_comment_size", 1)
        // Three columns, matching the limit of three images.
        findViewById<RecyclerView>(R.id.change_lawyer_reason_rc).layoutManager = GridLayoutManager(this, 3)
        adapter = GridImageAdapter(this, onAddPicClickListener, 0)
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(maxSelectNum)
        findViewById<RecyclerView>(R.id.change_lawyer_reason_rc).adapter = adapter
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Preview opens only when something is selected.
                if (selectList.size > 0) {
                    PictureUtils.openPreview(position, selectList)
                }
            }
        })

        findViewById<EditText>(R.id.change_lawyer_reason_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Shows the current length over 200 after each edit, e.g. 57 characters gives
                // "57/200".
                findViewById<TextView>(R.id.consult_content_number).text =
                    String.format("%s/200", editable.length)
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        })
        // Rounds half stars up, so 3.5 counts as 4. The td bar sets service_rank and the zy bar sets
        // major_rank.
        findViewById<RatingBar>(R.id.lawyer_reason_td_rating_bar).setOnRatingChangeListener { v ->
            service_rank = Math.ceil(v.toDouble()).toInt()
        }
        findViewById<RatingBar>(R.id.lawyer_reason_zy_rating_bar).setOnRatingChangeListener { v ->
            major_rank = Math.ceil(v.toDouble()).toInt()
        }
        // The label follows the type read above; other type values keep the layout's own text.
        when (type) {
            1 -> findViewById<TextView>(R.id.title_top_right_text).text = "发布"
            2 -> findViewById<TextView>(R.id.title_top_right_text).text = "追评"
        }
    }


    /**
     * Receives the upload result as the resource id string and sends the evaluation with the text
     * and ranks stored when submit was tapped.
     */
    override fun showFile(data: String) {
        resource_ids = data
        presenter.sendCaseEvaluate(caseId, service_rank, major_rank, evaluate, type, resource_ids)
    }

    /**
     * Closes the screen once the evaluation is accepted.
     */
    override fun onSuccess(result: Any?) {
        ToastUtils.showLong("评论成功")
        finish()
    }

    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }
}
