/*
 * Lets the user write a reason for changing lawyer (type 0) or for an appeal (any other type) on a
 * case, attach up to five images and publish it. initView reads caseid and type from the launching
 * intent, then initViewType builds the toolbar and a publish handler for that type. When images
 * are attached, publishing first calls ChangeLawyerPresenter.loadUpLoadFile, and showFile then
 * sends the text with the returned data. Without images the reason is sent straight away.
 * onSuccess shows a toast and closes the page, and onFault shows the error.
 */
package com.cytaren.app.source.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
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

class ChangeLawyerReasonActivity: BaseActivity<ChangeLawyerIView, ChangeLawyerPresenter<ChangeLawyerIView>>(), ChangeLawyerIView{
    /**
     * 0 selects the change-lawyer flow and every other value the appeal flow. It is read from the
     * "type" extra and defaults to 0.
     */
    private var type = 0
    /**
     * Case id from the "caseid" extra, 0 when absent; it is sent with either reason.
     */
    private var caseid = 0
    var adapter: GridImageAdapter? = null
    /**
     * Images picked so far. Each picker result replaces the whole list, and item taps preview from
     * it.
     */
    var selectList: ArrayList<LocalMedia> = ArrayList()
    /**
     * Rebuilt from the adapter's data on every publish click, with one File per compressPath.
     */
    private var files: MutableList<File>? = null
    /**
     * Limit shared by the adapter and the picker.
     */
    private val maxSelectNum = 5
    override fun onOtherFault(error:Any?){
        super.onOtherFault(error)
    }

    override fun createPresenter(): ChangeLawyerPresenter<ChangeLawyerIView>  = ChangeLawyerPresenter()

    /**
     * Must run after type is read, since it picks the title and the publish handler from it. Both
     * branches check in the same order: files are gathered first, empty text shows a prompt and
     * stops, fewer than 10 characters shows a length toast, and only then is anything sent. For
     * example, a 9-character reason with images attached uploads nothing.
     */
    fun initViewType(){
        var titleTxt = findViewById<TextView>(R.id.title_top_text);
        titleTxt.setTextColor(ResourcesCompat.getColor(resources,R.color.ff333333,null));
        var toolBar = findViewById<Toolbar>(R.id.toolbar);
        toolBar.setNavigationIcon(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.black_fanhui,
                null
            )
        );
        toolBar.setNavigationOnClickListener {
            finish()
        }
        toolBar.setBackgroundColor(resources.getColor(R.color.white));
        findViewById<TextView>(R.id.title_top_right_text).setVisibility(View.VISIBLE);
        findViewById<TextView>(R.id.title_top_right_text).setText("发布");
        // Change-lawyer flow: without images, the reason goes to sendChangeLawyerReason with "0"
        // as its second argument.
        if (type == 0) {
            titleTxt.setText("更换原因");
            findViewById<TextView>(R.id.title_top_right_text).setTextColor(resources.getColor(R.color.color_FFFFA56E));
            findViewById<TextView>(R.id.title_top_right_text).setOnClickListener {
                files = ArrayList()
                for (media in adapter!!.getData()) {
                    files!!.add(File(media!!.compressPath))
                }
                if (ObjectUtils.isEmpty(findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString())) {
                    ToastUtils.showShort("请输入您更换原因");
                    return@setOnClickListener
                }
                if(findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString().length<10){
                    ToastUtils.showShort("内容不能少于10个字!");
                }else{
                    if (ObjectUtils.isNotEmpty(files)) presenter.loadUpLoadFile(
                        "consultation",
                        "1",
                        files
                    ) else presenter.sendChangeLawyerReason(
                        caseid,
                        "0",
                        findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString()
                    );
                }
            }
        } else {
            // Appeal flow: the same checks apply, but a direct send goes to sendAppealReason,
            // which takes no "0" argument.
            titleTxt.setText("申诉原因");
            findViewById<TextView>(R.id.title_top_right_text).setTextColor(resources.getColor(R.color.color_FFFFA56E));
            findViewById<TextView>(R.id.title_top_right_text).setOnClickListener {
                files = ArrayList()
                for (media in adapter!!.getData()) {
                    files!!.add(File(media!!.compressPath))
                }
                if (ObjectUtils.isEmpty(findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString())) {
                    ToastUtils.showShort("请输入您需要申诉的原因!");
                    return@setOnClickListener
                }
                if(findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString().length<10){
                    ToastUtils.showShort("内容不能少于10个字!");
                }else{
                    if (ObjectUtils.isNotEmpty(files)) presenter.loadUpLoadFile(
                        "consultation",
                        "1",
                        files
                    ) else presenter.sendAppealReason(
                        caseid,
                        findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString()
                    )
                }

            }
        }
    }
    /**
     * Reads the extras before initViewType runs, then wires a three-column image grid whose
     * adapter starts on selectList and is limited to maxSelectNum.
     */
    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setVisibility(View.VISIBLE);
        caseid = intent.getIntExtra("caseid",0);
        type = intent.getIntExtra("type",0);
        initViewType();
        findViewById<RecyclerView>(R.id.change_lawyer_reason_rc).setLayoutManager(GridLayoutManager(this, 3));
        // onAddPicClickListener is a property set when the activity is constructed, so it already
        // has a value here even though it is declared further down.
        val adapter: GridImageAdapter = GridImageAdapter(this, onAddPicClickListener,0)
        this.adapter = adapter
        adapter.setList(selectList)
        adapter.setSelectMax(maxSelectNum)
        val recyclerView = findViewById<RecyclerView>(R.id.change_lawyer_reason_rc)
        recyclerView.setAdapter(adapter)
        // Tapping an item previews selectList from that position, but only when at least one image
        // is picked.
        adapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                if (selectList.size > 0) {
                    PictureUtils.openPreview(position, selectList)
                }
            }
        })
        findViewById<EditText>(R.id.change_lawyer_reason_content).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The counter shows the current length against 200; for example, 37 characters reads
            // "37/200".
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.consult_content_number).setText(
                    String.format("%s/200",s.length
                    )
                )
            }
        })
    }

    /**
     * Opens the picker with the current selection and the limit, and a null result becomes an
     * empty list. The new list is handed to the adapter again because selectList is reassigned,
     * not filled in place.
     */
    private val onAddPicClickListener= object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            PictureUtils.showPictureSelect(maxSelectNum, selectList, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    selectList = result ?: ArrayList()
                    adapter!!.setList(selectList)
                    adapter!!.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
        }
    }
    // Called once the attached images are uploaded (data: their resource id); sends the reason matching the page type
    override fun showFile(data: String) {
        // Reads the reason text again at this point, so any edits made during the upload are what
        // gets sent. Type 0 again adds "0" before the text.
        if (type == 0) {
            presenter!!.sendChangeLawyerReason(caseid,"0",findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString(), data)
        } else {
            presenter!!.sendAppealReason(caseid,findViewById<EditText>(R.id.change_lawyer_reason_content).text.toString(), data)
        }
    }

    /**
     * Any success result, whatever its type, shows a toast and closes the page.
     */
    override fun onSuccess(result:Any?) {
        ToastUtils.showLong("提交成功")
        finish()
    }

    override fun onFault(error:String){
        ToastUtils.showShort(error)
    }

    override fun getLayoutId(): Int = R.layout.activity_change_lawyer_reason
}
