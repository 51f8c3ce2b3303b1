/*
 * Serves one text-plus-images submission screen in four modes, picked by the "from" intent extra:
 * "1" consult, "2" feedback, "3" account cancellation and "4" complaint. initView reads the
 * extras, sets the title, hint and button labels, and wires the image grid. The header button is
 * enabled only while the text is non-empty. onclickView submits in one of two ways: with images it
 * calls loadUpLoadFile, and the presenter's result comes back through showFile, which then sends
 * the text with the returned string. Without images it sends the text at once with an empty
 * string. onSuccess then ends the screen in a way that depends on the mode.
 */
package com.cytaren.app.main.view.a

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.main.presenter.ConsultPresenter
import com.cytaren.app.main.view.v.ConsultIView
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.DialogAnnouncementFragment

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.activity_counsel.*

import java.io.File

class ConsultActivity : BaseActivity<ConsultIView, ConsultPresenter<ConsultIView>>(), ConsultIView {

    /**
     * Stays "" until initView runs. If the "from" extra is absent, toString on the null turns it
     * into "null", so no branch in initView, onclickView, onSuccess or showFile matches.
     */
    private var from = ""
    private var asId: String? = null
    private var caseId: String? = null
    /**
     * Replaced as a whole by each picker result and handed to the adapter again. It is also passed
     * to the picker as the current selection.
     */
    private var selectList = ArrayList<LocalMedia>()
    /**
     * The same limit caps both the picker and the adapter's add slot.
     */
    private val maxSelectNum = 9
    private var mDialog: DialogAnnouncementFragment? = null
    /**
     * Rebuilt from the adapter's data on every tap of the header button, so removed images are not
     * sent.
     */
    private var files: MutableList<File>? = null
    private var adapter: GridImageAdapter? = null

    override fun createPresenter(): ConsultPresenter<ConsultIView> {
        return ConsultPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_counsel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        initImmersionBar()
        title_top_right_text.visibility = View.VISIBLE

        // The asId and caseId extras may be null. Only mode "1" passes them through as nullable;
        // mode "4" dereferences asId.
        from = intent.getStringExtra("from").toString()
        asId = intent.getStringExtra("asId")
        caseId = intent.getStringExtra("caseId")

        // Shows picked images as a three-column grid.
        recycler?.layoutManager = GridLayoutManager(this, 3)
        // onAddPicClickListener is declared further down, but property initializers run during
        // construction, so it is already set when initView runs.
        adapter = GridImageAdapter(this, onAddPicClickListener, 0)
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(maxSelectNum)
        recycler?.adapter = adapter
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener { override fun onItemClick(position: Int, v: View) {
            // Opens a preview only when there is something to show. The position comes from the
            // adapter click.
            if (selectList.size > 0) PictureUtils.openPreview(position, selectList)
        } })
        mDialog = DialogAnnouncementFragment()
        when(from){
            "1"->{
                title_top_text.text = "快速咨询"
                title_top_right_text.text = "发送"
            }
            "2"->{
                title_top_text.text = "意见反馈"
                consult_content.hint = "请输入您需要反馈的宝贵建议~"
                title_top_right_text.text = "发送"
            }
            "3"->{
                title_top_text.text = "申请注销"
                consult_content.hint = "请输入您注销的理由~"
                title_top_right_text.text = "注销"
            }
            "4"->{
                title_top_text.text = "投诉原因"
                consult_content.hint = "请在这里写下你的投诉原因~"
                title_top_right_text.text = "投诉"
            }
        }

    }

    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                PictureUtils.showPictureSelect(
                    maxSelectNum,
                    selectList,
                    object : OnResultCallbackListener<LocalMedia> {
                        @SuppressLint("NotifyDataSetChanged")
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            // A null result is treated as an empty selection, so the grid is
                            // cleared rather than kept.
                            selectList = result ?: ArrayList()
                            adapter!!.setList(selectList)
                            // A full refresh is used because the backing list object itself was
                            // swapped.
                            adapter!!.notifyDataSetChanged()
                        }

                        override fun onCancel() {}
                    })
            }
        }


    /**
     * Mode "1" insists on non-empty text. The other three modes use a compound check before
     * choosing between upload-then-submit and direct submit.
     */
    @OnClick(R.id.title_top_right_text)
    fun onclickView(view: View) {
        files = arrayListOf()
        adapter!!.getData().forEach {
            // Sends each item's compressed file rather than its original path.
            files!!.add(File(it.compressPath))
        }
        when(from){
            "1"->{
                if (ObjectUtils.isEmpty(consult_content.text.toString())) {
                    ToastUtils.showShort("请输入您需要咨询的问题!")
                    return
                }
                if (ObjectUtils.isNotEmpty(files)) {
                    // This does not submit yet. The presenter's upload result arrives in showFile,
                    // which sends the text with it.
                    presenter.loadUpLoadFile("consultation","1",files)
                } else {
                    // An empty attachment string marks a submission with no images.
                    presenter.loadConsult(consult_content.text.toString(), "",asId, caseId)
                }
            }
            "2"->{
                if (ObjectUtils.isEmpty(consult_content.text.toString()) && consult_content.text.toString().length < 10){
                    ToastUtils.showShort("请输入您需要反馈的意见!")
                    return
                }
                if (ObjectUtils.isNotEmpty(files)) {
                    presenter.loadUpLoadFile("opitions","1",files)
                } else {
                    presenter.postOpitions(consult_content.text.toString(),"")
                }
            }
            "3"->{
                if (ObjectUtils.isEmpty(consult_content.text.toString()) && consult_content.text.toString().length < 10){
                    ToastUtils.showShort("请输入您申请注销的原因!")
                    return
                }
                if (ObjectUtils.isNotEmpty(files)) {
                    presenter.loadUpLoadFile("userCancel","1",files)
                } else {
                    presenter.postCancel(consult_content.text.toString(),"")
                }
            }
            "4"->{
                if (ObjectUtils.isEmpty(consult_content.text.toString()) && consult_content.text.toString().length < 10){
                    ToastUtils.showShort("请在这里写下你的投诉原因!")
                    return
                }
                if (ObjectUtils.isNotEmpty(files)) {
                    presenter.loadUpLoadFile("userCancel","1",files)
                } else {
                    presenter.reasonLawyer(asId!!,consult_content.text.toString(),"")
                }
            }

        }
    }

    /**
     * Sets up the back arrow and the enable/disable rule for the send button. It is called from
     * initView before the labels are set.
     */
    fun initImmersionBar() {
        toolbar.setNavigationOnClickListener {
            // Records activity code 1300 before leaving, matching 1301 on a successful consult.
            UserActiveUtils.getInstant().addActiveBean(1300)
            finish()
        }
        // Starts disabled so that empty text cannot be sent. onTextChanged re-enables it.
        title_top_right_text.isEnabled = false
        consult_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Switches both the enabled state and the colours, so the look always matches
                // whether a tap will work.
                if (s.toString().isNotEmpty()) {
                    title_top_right_text.isEnabled = true
                    title_top_right_text.setTextColor(Color.parseColor("#333333"))
                    title_top_right_text.setBackgroundResource(R.drawable.bg_bt_yellow_ria4)
                } else {
                    title_top_right_text.isEnabled = false
                    title_top_right_text.setTextColor(Color.parseColor("#999999"))
                    title_top_right_text.setBackgroundResource(R.drawable.bg_f2_item_ria4)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * Called by the presenter after the final submit, whether or not images were uploaded.
     */
    override fun onSuccess(data: Any?) {
        when(from){
            "1"->{
                // The isAdded guard keeps a second success from showing the dialog twice. The
                // screen closes only when the user confirms.
                if (!mDialog!!.isAdded) {
                    mDialog!!.show(supportFragmentManager, DialogAnnouncementFragment::class.java.simpleName)
                    mDialog!!.setData("提示", "信息发生成功了！预计30秒内收到回复！", "确定", false)
                    mDialog!!.setOnDialogClickListener(object : DialogAnnouncementFragment.OnDialogClickListener{
                        override fun onOkClick() {
                            UserActiveUtils.getInstant().addActiveBean(1301)
                            finish()
                        }

                    })
                }
            }
            "2"->{
                com.cytaren.app.utils.ToastUtils.showShort("谢谢您的反馈，我们将尽快完善您所反馈的建议")
                finish()
            }
            "3"->{
                com.cytaren.app.utils.ToastUtils.showShort("账号注销成功！")
                // After a cancellation, the app disconnects the RongIM session and wipes the
                // internal shared preferences and PreferencesUtil. It then closes every activity
                // and opens the login screen.
                RongIM.getInstance().disconnect()
                CleanUtils.cleanInternalSp()
                PreferencesUtil.clear()
                ActivityUtils.finishAllActivities()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            "4"->{
                com.cytaren.app.utils.ToastUtils.showShort("谢谢您的反馈，投诉已提交")
                finish()
            }
        }


    }

    /**
     * Any presenter error is only shown to the user. The screen stays open and the text is kept so
     * the user can retry.
     */
    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }

    /**
     * data is the string the presenter returns after uploading. It goes to the mode's submit call
     * in the attachment slot where a submission without images passes "".
     */
    override fun showFile(data: String) {
        when(from){
            "1"->{
                presenter.loadConsult(consult_content.text.toString(), data,asId, caseId)
            }
            "2"->{
                presenter.postOpitions(consult_content.text.toString(),data)
            }
            "3"->{
                presenter.postCancel(consult_content.text.toString(),data)
            }
            "4"->{
                presenter.reasonLawyer(asId!!,consult_content.text.toString(),data)
            }
        }
    }

    /**
     * Adds no handling beyond BaseActivity's own.
     */
    override fun onOtherFault(fault: Any?) {
        super.onOtherFault(fault)
    }
}
