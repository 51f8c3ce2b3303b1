/*
 * Collects a lawyer's name, ID number, licence number and three photos, checks them, then uploads
 * the photos one at a time before sending the application. Tapping submit checks the inputs in a
 * fixed order and starts the first upload with FileImg set to 1. Each showFile call stores its
 * string as a resource id, moves FileImg on and uploads the next photo; at step 3 it sends either
 * an edit or a new application, based on the loaded ApplyInfoBean. showJsonData shows sample
 * images and sets the form for the status, and onSuccess ends in a WeChat copy dialog.
 */
package com.cytaren.app.lawyer.view.a

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.lawyer.bean.ApplyInfoBean
import com.cytaren.app.lawyer.presenter.ApplyPresenter
import com.cytaren.app.lawyer.view.v.ApplyIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.StringUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.widget.dialog.DialogAnnouncementFragment

import java.io.File

/**
 * 个人认证
 */
class ApplyActivity : BaseActivity<ApplyIView, ApplyPresenter<ApplyIView?>>(), ApplyIView {
    /**
     * Values compared against ApplyInfoBean.status; any other status value falls into the last
     * branch of showJsonData, which labels the button as a failed review.
     */
    companion object {
        const val STATUS_UNKNOWN = -1
        const val STATUS_REVIEWING = 0
        const val STATUS_APPROVED = 1
    }

    /**
     * Local file paths picked in toPicture: papersImg for type 1, papersCheckImg for type 2.
     * Submit requires both, plus idHandImg, to be non-empty before any upload starts, so the File
     * constructors in showFile get a path.
     */
    var papersImg: String? = null
    var papersCheckImg: String? = null

    /**手持身份证照*/
    var idHandImg: String? = null

    /**头像*/
    var applyUserImg: String? = null
    /**
     * Created and shown when the upload chain starts; onSuccess and onFault dismiss it and set it
     * to null, and the null checks there make a second dismissal a no-op.
     */
    var dialog: WaitProgressDialog? = null
    /**
     * Mirrors the agreement checkbox through the listener set in initView; calling
     * setChecked(true) in code, as showAnnouncement and the reviewing branch do, also sets it to
     * true through that listener.
     */
    private var tongyiBoolean = false
    /**
     * The three resource ids are filled by showFile steps 1, 2 and 3 in that order; step 3 reads
     * certificate_resource_id with !!, so step 1 must have run first.
     */
    private var certificate_resource_id //资格证附件ID
            : String? = null
    private var audit_certificate_resource_id //审核证照附件ID
            : String? = null
    private var hand_id_number_resource_id //手持身份证照附件ID
            : String? = null
    /**
     * Reused for every upload call; it is cleared before each add, so each call to loadUpLoadFile
     * carries exactly one file.
     */
    private val files = ArrayList<File>()
    /**
     * Step counter for the upload chain: 1 to 3 name the photo whose upload result is expected
     * next, and 4 means all three are stored. A showFile call while it is 4 matches no branch and
     * does nothing.
     */
    private var FileImg = 1 //执业证 1  证件年审照2 手持身份证照3 提交申请 4

    /**
     * Set by showJsonData; it decides whether submit goes straight to the WeChat lookup and
     * whether step 3 sends an edit or a new application.
     */
    private var mApplyInfoBean: ApplyInfoBean? = null
    protected override fun createPresenter(): ApplyPresenter<ApplyIView?> {
        return ApplyPresenter<ApplyIView?>()
    }

    /**
     * Creates mDialog here, because showAnnouncement dereferences it with !! and needs it to exist
     * first.
     */
    public override fun initView() {
        initImmersionBar()
        presenter!!.loadApplyInfo()
        mDialog = DialogAnnouncementFragment()
        findViewById<CheckBox>(R.id.tongyi)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> tongyiBoolean = isChecked })
    }

    override fun onOtherFault(error: Any?) {
        super.onOtherFault(error)
    }

    /**
     * 显示声明弹窗
     */
    override fun showAnnouncement(data: AnnouncementBean) {
        // Showing the notice also ticks the agreement box, which through the checkbox listener
        // sets tongyiBoolean to true.
        findViewById<CheckBox>(R.id.tongyi).setChecked(true)
        // The isAdded check keeps the same fragment from being shown twice while it is still
        // attached; the click listener is set again on every call either way.
        if (!mDialog!!.isAdded()) {
            mDialog!!.show(
                getSupportFragmentManager(),
                DialogAnnouncementFragment::class.java.simpleName
            )
            mDialog!!.setData(data.title!!, data.content!!, "确定")
        }
        mDialog!!.setOnDialogClickListener(object : DialogAnnouncementFragment.OnDialogClickListener {
            override fun onOkClick() {
                mDialog!!.dismiss()
            }
        })
    }

    private var mDialog: DialogAnnouncementFragment? = null
    /**
     * Example of the chain: with FileImg 1, data is kept as certificate_resource_id, FileImg
     * becomes 2 and papersCheckImg is uploaded. With 2, data becomes
     * audit_certificate_resource_id, FileImg becomes 3 and idHandImg is uploaded. With 3, data
     * becomes hand_id_number_resource_id, FileImg becomes 4 and the form is sent.
     */
    override fun showFile(data: String) {
        files.clear()
        when (FileImg) {
            1 -> {
                certificate_resource_id = data
                FileImg = 2
                files.add(File(papersCheckImg))
                presenter!!.loadUpLoadFile("lawyer", "1", files)
            }

            2 -> {
                audit_certificate_resource_id = data
                FileImg = 3
                files.add(File(idHandImg))
                presenter!!.loadUpLoadFile("lawyer", "1", files)
            }

            3 -> {
                hand_id_number_resource_id = data
                FileImg = 4

                // An earlier application exists when the bean is loaded with a status other than
                // -1, for example 0, 1 or a failed value. Its id is passed, so loadLawyerEdit
                // updates that record.
                if (ObjectUtils.isNotEmpty(mApplyInfoBean) && mApplyInfoBean!!.status != STATUS_UNKNOWN) {
                    val id = mApplyInfoBean!!.id.toString()
                    val realName = findViewById<EditText>(R.id.apply_name).getText().toString()
                    val idNumber = findViewById<EditText>(R.id.apply_id).getText().toString()
                    val license = findViewById<EditText>(R.id.apply_papers).getText().toString()
                    val certificate = certificate_resource_id!!

                    presenter!!.loadLawyerEdit(
                        id, realName, idNumber, license, certificate,
                        audit_certificate_resource_id, hand_id_number_resource_id
                    )
                } else {
                    //姓名  身份证号   执业证号   资格证附件
                    val realName = findViewById<EditText>(R.id.apply_name).getText().toString()
                    val idNumber = findViewById<EditText>(R.id.apply_id).getText().toString()
                    val license = findViewById<EditText>(R.id.apply_papers).getText().toString()
                    val certificate = certificate_resource_id!!
                    // With no bean or status -1, a new application is sent, with an empty string
                    // in the place where the edit call passes the record id.
                    presenter!!.loadLawyerApply(
                        "",
                        realName,
                        idNumber,
                        license,
                        certificate,
                        audit_certificate_resource_id,
                        hand_id_number_resource_id
                    )
                }
            }
        }
    }


    /**
     * An AnyX result carries the WeChat id to show with Cancel and Copy choices, and both choices
     * close the screen. Any other result counts as a finished submission: the progress dialog is
     * closed and getWeChat is requested.
     */
    override fun onSuccess(any: Any?) {
        if (any is AnyX) {
            var anyX = any;
            Utils.showDialog(
                this@ApplyActivity, "添加审核微信", "微信号：${anyX?.weChat}", "取消", "复制", { v ->
                    finish()
                }, { v ->
                    Utils.copyToClipboard(
                        this@ApplyActivity,
                        anyX?.weChat
                    )
                    ToastUtils.showShort("复制成功")
                    finish()
                }
            )
        } else {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            dialog = null
            presenter!!.getWeChat()
        }


    }

    /**
     * FileImg is not reset here; submit sets it back to 1, so a retry uploads all three photos
     * again from the start.
     */
    override fun onFault(error: String) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
        ToastUtils.showLong(error)
    }

    /**
     * The three sample images load for every status, and their fields are dereferenced with !!, so
     * the bean must carry all three.
     */
    override fun showJsonData(data: ApplyInfoBean) {
        var mContext = this;
        mApplyInfoBean = data
        ImageLoaderUtils.displayRounded(
            mContext,
            findViewById<ImageView>(R.id.apply_papers_img_dome),
            data!!.lawyer_certificate_demo!!, 2
        )
        ImageLoaderUtils.displayRounded(
            mContext,
            findViewById<ImageView>(R.id.apply_papers_check_dome),
            data!!.audit_certificate_demo!!, 2
        )
        ImageLoaderUtils.displayRounded(
            mContext,
            findViewById<ImageView>(R.id.apply_id_hand_img_dome),
            data!!.hand_id_number_demo!!, 2
        )
        // Status -1 keeps the form editable and only labels the button for a first submission.
        if (data.status == STATUS_UNKNOWN) {
            findViewById<Button>(R.id.apply_submit).setText("提交认证")
        } else if (data.status == STATUS_REVIEWING) {
            // While under review the form is locked: the agreement box is ticked, the button and
            // image pickers are disabled, and the submitted photos and text fields are shown
            // read-only.
            findViewById<CheckBox>(R.id.tongyi).setChecked(true)
            findViewById<Button>(R.id.apply_submit).setText("正在审核中,请耐心等待")
            findViewById<Button>(R.id.apply_submit).setEnabled(false)
            findViewById<ImageView>(R.id.apply_papers_img).setEnabled(false)
            findViewById<ImageView>(R.id.apply_img).setEnabled(false)
            findViewById<ImageView>(R.id.apply_papers_check_img).setEnabled(false)
            findViewById<ImageView>(R.id.apply_id_hand_img).setEnabled(false)
            findViewById<Button>(R.id.apply_submit)
                .setBackground(resources.getDrawable(R.drawable.gradual_no_submit_background))
            // The submitted photo paths are shown here, but papersImg and the other local paths
            // stay null; submit is disabled, so its checks are never reached.
            ImageLoaderUtils.displayRounded(
                mContext,
                findViewById<ImageView>(R.id.apply_papers_img),
                data!!.lawyer_certificate!!, 2
            )
            ImageLoaderUtils.displayRounded(
                mContext,
                findViewById<ImageView>(R.id.apply_papers_check_img),
                data!!.audit_certificate!!, 2
            )
            ImageLoaderUtils.displayRounded(
                mContext,
                findViewById<ImageView>(R.id.apply_id_hand_img),
                data!!.hand_id_number!!, 2
            )
            findViewById<EditText>(R.id.apply_name).setText(data.real_name)
            findViewById<EditText>(R.id.apply_name).setEnabled(false)
            findViewById<EditText>(R.id.apply_id).setText(data.id_number)
            findViewById<EditText>(R.id.apply_id).setEnabled(false)
            findViewById<EditText>(R.id.apply_papers).setText(data.license_number)
            findViewById<EditText>(R.id.apply_papers).setEnabled(false)
        } else if (data.status == STATUS_APPROVED) {
            // In this state a tap on submit skips all checks and goes to getWeChat.
            findViewById<Button>(R.id.apply_submit).setText("审核成功，请添加微信")
        } else {
            findViewById<Button>(R.id.apply_submit).setText("审核失败,请重新提交")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the @OnClick handler below, so taps on the listed views reach onViewClicked.
        ButterKnife.bind(this)
    }

    /**
     * 沉浸状态栏
     */
    protected fun initImmersionBar() {
        // The back arrow records an activity event through UserActiveUtils before it closes the
        // screen.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white) //黑色状态栏标题
            .autoDarkModeEnable(true, 0.2f)
            .init()
        //这里是布局里设置的标题
        findViewById<TextView>(R.id.title_top_text).setText("律师实名认证");
        //返回处理
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener(View.OnClickListener { view: View? ->
                UserActiveUtils.instant.addActiveBean(2301)

                finish()
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lawyer_apply
    }

    /**
     * type picks the target: 1 licence, 2 annual-review photo, 3 hand-held ID photo, 4 avatar.
     * Only the first selected item's realPath is kept and displayed rounded; a cancel leaves the
     * stored path unchanged.
     */
    fun toPicture(type: Int) {
        PictureUtils.showPictureSelect(
            1,
            ArrayList<LocalMedia>(),
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {

                    if (type == 1) {
                        papersImg = result!![0].realPath
                        ImageLoaderUtils.displayRounded(
                            this@ApplyActivity,
                            findViewById<ImageView>(R.id.apply_papers_img),
                            papersImg!!, 2
                        )
                    } else if (type == 2) {
                        papersCheckImg = result!![0].realPath
                        ImageLoaderUtils.displayRounded(
                            this@ApplyActivity,
                            findViewById<ImageView>(R.id.apply_papers_check_img),
                            papersCheckImg!!, 2
                        )
                    } else if (type == 3) {
                        idHandImg = result!![0].realPath
                        ImageLoaderUtils.displayRounded(
                            this@ApplyActivity,
                            findViewById<ImageView>(R.id.apply_id_hand_img),
                            idHandImg!!, 2
                        )
                    } else if (type == 4) {
                        //头像
                        applyUserImg = result!![0].realPath
                        ImageLoaderUtils.displayRounded(
                            this@ApplyActivity,
                            findViewById<ImageView>(R.id.apply_img),
                            applyUserImg!!, 2
                        )
                    }

                }

                override fun onCancel() {}
            }
        )
    }

    /**
     * The sample-image views and tongyi are bound as well, but they match no branch in the when
     * below, so tapping them does nothing here; the checkbox state comes from its listener.
     */
    @OnClick(
        R.id.apply_submit,
        R.id.apply_papers_img_dome,
        R.id.apply_papers_check_img,
        R.id.apply_papers_img,
        R.id.apply_id_hand_img_dome,
        R.id.apply_id_hand_img,
        R.id.apply_papers_check_dome,
        R.id.apply_img,
        R.id.tongyi,
        R.id.tongyi_text
    )
    fun onViewClicked(view: View) {
        when (view.getId()) {
            R.id.apply_img -> toPicture(4)
            R.id.apply_papers_img -> toPicture(1)
            R.id.apply_papers_check_img -> toPicture(2)
            R.id.apply_id_hand_img -> toPicture(3)

            R.id.tongyi_text -> presenter!!.loadAnnouncement("lawyer")

            // The checks run in order and the first failure shows a toast and returns, so only one
            // message appears per tap.
            R.id.apply_submit -> {
                if (mApplyInfoBean != null && mApplyInfoBean!!.status == STATUS_APPROVED) {
                    //审核成功添加微信
                    presenter!!.getWeChat()
                    return
                }
                //姓名不空
                if (!ObjectUtils.isNotEmpty(
                        findViewById<EditText>(R.id.apply_name).getText().toString()
                    )
                ) {
                    ToastUtils.showShort("请输入姓名")
                    return
                }
                //判断身份证号
                if (StringUtils.isNotEmpty(findViewById<EditText>(R.id.apply_id).getText().toString())) {
                    if (!RegexUtils.isIDCard18(
                            findViewById<EditText>(R.id.apply_id).getText().toString()
                        )
                    ) {
                        ToastUtils.showShort("请输入正确的身份证号码")
                        return
                    }
                }
                //执业证不空
                if (!ObjectUtils.isNotEmpty(
                        findViewById<EditText>(R.id.apply_papers).getText().toString()
                    )
                ) {
                    ToastUtils.showShort("请输入律师执业证号")
                    return
                }
                //执业证不空
                if (!ObjectUtils.isNotEmpty(papersImg)) {
                    ToastUtils.showShort("请上传律师执业证")
                    return
                }
                //证件照不空
                if (!ObjectUtils.isNotEmpty(papersCheckImg)) {
                    ToastUtils.showShort("请上传证件年审照")
                    return
                }
                //手持身份证照
                if (!ObjectUtils.isNotEmpty(idHandImg)) {
                    ToastUtils.showShort("请上传手持身份证")
                    return
                }
                //判断同意否
                if (!tongyiBoolean) {
                    ToastUtils.showShort("请同意《律师认证须知》")
                    return
                }
                //第一步上传执业证
                UserActiveUtils.instant.addActiveBean(2300)
                files.clear()
                files.add(File(papersImg))
                FileImg = 1
                dialog = WaitProgressDialog(this)
                dialog!!.show()
                presenter!!.loadUpLoadFile("lawyer", "1", files)
            }
        }
    }
}
