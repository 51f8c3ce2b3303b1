/*
 * Runs a form for creating a legal case. It keeps a draft in PreferencesUtil and submits the case
 * through LawyerCasePresenter. initView wires the widgets, restores the draft with initMyData and
 * asks for the price ranks. The commit button gathers compressed image files: if there are any,
 * they are uploaded first, and the String that onSuccess then receives is passed to commitData as
 * the image keys; with none, commitData runs at once with empty keys. Every presenter answer comes
 * back through onSuccess and is told apart by its type: a price-rank list, a CaseBean submission
 * result, or a String. A CaseBean either opens payment or ends the screen.
 */
package com.cytaren.app.source.view.a

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.network.Parms
import com.cytaren.app.source.bean.CaseBean
import com.cytaren.app.source.presenter.LawyerCasePresenter
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.clickWithTrigger
import com.cytaren.app.widget.AddressPickTask
import com.cytaren.app.widget.dialog.BottomCaseDialogFragment
import com.cytaren.app.widget.dialog.BottomPriceRankFragment
import com.cytaren.app.widget.dialog.DialogCaseNoAsitentFragment

import java.io.File

/**
 * Serves as the presenter's view and as the listener for the image grid's add button, the
 * price-rank sheet and the confirm dialog shown by onOtherFault.
 */
class CreateCaseActivity : BaseActivity<BaseIView, LawyerCasePresenter<BaseIView>>(), GridImageAdapter.onAddPicClickListener, BaseIView, BottomPriceRankFragment.onPriceRankClickListener, DialogCaseNoAsitentFragment.OnConfirmClick {
    /**
     * Countdown for the verification-code button; it is created in initView and cancelled in
     * onDestroy.
     */
    private var timeCount: TimerUtils? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_createcase_layout
    }

    private var mBottomCaseDialogFragment: BottomCaseDialogFragment? = null
    private var imageAdapter: GridImageAdapter? = null
    private var rankFragment: BottomPriceRankFragment? = null
    /**
     * Rebuilt on every commit tap from the adapter's images, so files from an earlier tap never
     * carry over.
     */
    private var files: MutableList<File>? = null

    /**
     * The list the image adapter shows; the picker result and the restored draft both replace it
     * with a new list object.
     */
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Taken from Parms.getInstant(); commitData puts every form field into it and then hands it to
     * postCase.
     */
    var params: Parms = Parms.getInstant()

    /**
     * Caps the picker and the adapter's grid at the same count.
     */
    private val maxSelectNum = 6
    /**
     * Sent as "isfast", "1" for urgent and "0" for not; the rb_jj listener and initMyData keep it
     * in step with the radio buttons.
     */
    private var isUrgent = "1"
    /**
     * "2" while sexboy is checked and "1" otherwise, matching the sex listener and initMyData.
     */
    private var sex = "2"
    /**
     * initMyData always overwrites this with the cached value or "0" before any commit, and
     * commitData rejects "0".
     */
    private var category_id = ""
    private var inview = "1"
    /**
     * -1 means no price rank has been picked yet, and commitData refuses to submit while it stays
     * -1.
     */
    private var priceRankId = -1
    /**
     * "0" in any of the three case-location ids makes the commit button stop with a toast.
     */
    var case_province_id = "0"
    var case_city_id = "0"
    var case_area_id = "0"
    /**
     * Lawyer-location ids are not checked before submitting; they are sent as they are, "0" if
     * never picked.
     */
    var lawyer_province_id = "0"
    var lawyer_city_id = "0"
    var lawyer_area_id = "0"
    /**
     * JSON of the price-rank list from the presenter; it is given to rankFragment each time the
     * price field is tapped.
     */
    private var rankJson = ""

    /**
     * Called by BottomPriceRankFragment; it keeps the chosen rank's id for submitting and shows
     * its name.
     */
    override fun onCaseClick(id: Int, name: String) {
        priceRankId = id
        findViewById<TextView>(R.id.tv_case_money).text = name
    }

    /**
     * Sorts presenter answers by type. An ArrayList is the price-rank list, a CaseBean is the
     * postCase result, "sendSuccess" confirms a code was sent, and any other String is taken as
     * uploaded image keys.
     */
    override fun onSuccess(info: Any?) {
        if (info is ArrayList<*>) {
            val gson = Gson()
            rankJson = gson.toJson(info)
        } else {
            if (info is CaseBean) {
                // The draft is cleared before leaving, so initMyData will not bring the submitted
                // case back.
                clearCache()
                // A non-"0" order_id means payment is needed. This activity's own launch intent is
                // reused, so its extras travel along with the order data, and this screen stays
                // open under PayActivity.
                if (info.order_id != "0") {
                    intent.setClass(this, PayActivity::class.java)
                    intent.putExtra("order_id", info.order_id)
                    intent.putExtra("order_type", info.type)
                    // Stores the case id in the shared Config for screens opened later.
                    Config.caseId = info.caseid
                    startActivity(intent)
                } else {
                    ToastUtils.showShort("提交成功，请等待律师为您服务")
                    finish()
                }
            } else if (info is String) {
                if (info == "sendSuccess") {
                    ToastUtils.showShort("发送成功")
                } else {
                    // Continues the commit that was waiting for the image upload, now that its
                    // keys are known.
                    commitData(info)
                }
            }
        }
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        // Removes each key that saveData writes, so the next initMyData starts from its defaults.
        PreferencesUtil.remove("category_id")
        PreferencesUtil.remove("category_name")
        PreferencesUtil.remove("case_province_id")
        PreferencesUtil.remove("case_city_id")
        PreferencesUtil.remove("case_area_id")
        PreferencesUtil.remove("case_address")
        PreferencesUtil.remove("lawyer_province_id")
        PreferencesUtil.remove("lawyer_city_id")
        PreferencesUtil.remove("lawyer_area_id")
        PreferencesUtil.remove("lawyer_address")
        PreferencesUtil.remove("user_province_id")
        PreferencesUtil.remove("user_city_id")
        PreferencesUtil.remove("user_area_id")
        PreferencesUtil.remove("user_name")
        PreferencesUtil.remove("user_sex")
        PreferencesUtil.remove("user_mobile")
        PreferencesUtil.remove("situation")
        PreferencesUtil.remove("appeal")
        PreferencesUtil.remove("interview")
        PreferencesUtil.remove("price_rand_id")
        PreferencesUtil.remove("price_rand")
        PreferencesUtil.remove("isfast")
        PreferencesUtil.remove("creat_case_imgs")
    }

    /**
     * Shows the presenter's error text unchanged.
     */
    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    override fun onOtherFault(code: Any?) {
        // Builds a fresh dialog each time; its confirm calls back into confirm(), which drops the
        // draft and closes the screen.
        val fragment = DialogCaseNoAsitentFragment()
        fragment.setOnConfirmClick(this)
        supportFragmentManager.executePendingTransactions()
        if (!fragment.isAdded)
            fragment.show(supportFragmentManager, "noAsiDialog")
    }

    override fun createPresenter(): LawyerCasePresenter<BaseIView> {
        return LawyerCasePresenter()
    }

    /**
     * initView order matters. imageAdapter has to exist before initMyData, which dereferences it,
     * and the radio listeners are set before initMyData, so the check changes it makes pass
     * through them too.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.title_top_text).text = "案件基本情况"
        findViewById<TextView>(R.id.title_top_right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_right_text).setTextColor(resources.getColor(R.color.black))
        findViewById<TextView>(R.id.title_top_right_text).text = "保存"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // A single price-rank sheet is created here and reused for every tap on the price field.
        rankFragment = BottomPriceRankFragment()
        rankFragment!!.setCaseClickListener(this)
        imageAdapter = GridImageAdapter(this, this, R.drawable.gray_tj)
        imageAdapter!!.setList(selectList)
        imageAdapter!!.setSelectMax(maxSelectNum)
        val recyclerView = findViewById<RecyclerView>(R.id.rc_about_img)
        recyclerView.adapter = imageAdapter

        // Defaults only; initMyData below checks whichever buttons the cached draft calls for.
        findViewById<RadioButton>(R.id.sexboy).isChecked = true

        findViewById<RadioButton>(R.id.tv_case_inview).isChecked = true

        // Urgent starts checked with the paid label. On a first launch initMyData reads "isfast"
        // with default "0", so it then checks rb_bjj instead.
        findViewById<RadioButton>(R.id.rb_jj).isChecked = true
        findViewById<TextView>(R.id.tv_commit).text = "￥200  加急匹配律师"
        // When rb_jj loses its check, the request becomes non-urgent and the button text switches
        // to the free label.
        findViewById<RadioButton>(R.id.rb_jj).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                isUrgent = "1"
                findViewById<TextView>(R.id.tv_commit).text = "￥200  加急匹配律师"
            } else {
                isUrgent = "0"
                findViewById<TextView>(R.id.tv_commit).text = "免费匹配律师"
            }
        }

        // A checked sexboy maps to "2" and an unchecked one to "1", the same encoding saveData and
        // initMyData use.
        findViewById<RadioButton>(R.id.sexboy).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sex = "2"
            } else {
                sex = "1"
            }
        }

        // Interview wanted is "1" and not wanted is "0", sent as "interview".
        findViewById<RadioButton>(R.id.tv_case_inview).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                inview = "1"
            } else {
                inview = "0"
            }
        }
        initMyData()
        // The answer arrives in onSuccess as an ArrayList and fills rankJson.
        presenter.loadPriceRank()
        // The tap only gathers files and checks the case location; all other checks happen in
        // commitData.
        findViewById<TextView>(R.id.tv_commit).clickWithTrigger(1000) {
            files = ArrayList<File>()
            for (localMedia in imageAdapter!!.getData()) {
                // Only images whose compressed path names an existing file are uploaded. For
                // example, with three images where one has no compressPath, two files are sent.
                if (localMedia.compressPath != null && File(localMedia.compressPath).isFile) {
                    files!!.add(File(localMedia.compressPath))
                }
            }
            // All three case-location ids must be picked; one "0" among them stops the commit.
            if (case_area_id == "0" || case_city_id == "0" || case_province_id == "0")
                ToastUtils.showShort("请选择案件所在地详细省市区！")
            else {
                // With files, the upload runs first and commitData follows from onSuccess with the
                // returned keys. Without files, commitData runs here with empty keys.
                if (ObjectUtils.isNotEmpty(files)) {
                    presenter.loadUpLoadFile("case", "1", files)
                } else {
                    commitData("")
                }
            }


        }
        // A 60000 ms countdown that ticks every 1000 ms drives the code button.
        timeCount = TimerUtils.init(60000, 1000)

        timeCount!!.setListener(object : TimerUtils.OnTimerListener {
            override fun onFinish() {
                findViewById<TextView>(R.id.case_phone_code).text = "重新获取"
                findViewById<TextView>(R.id.case_phone_code).isEnabled = true
                findViewById<TextView>(R.id.case_phone_code).setBackgroundResource(R.drawable.shape_rangle_gary_4_bg)
                findViewById<TextView>(R.id.case_phone_code).setTextColor(Color.parseColor("#999999"))
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.case_phone_code).setBackgroundResource(R.drawable.shape_rangle_gary_4_bg)
                // Whole seconds come from integer division; for example, 59400 ms left shows as
                // 59.
                findViewById<TextView>(R.id.case_phone_code).text = String.format("%s 秒", millisUntilFinished / 1000)
                findViewById<TextView>(R.id.case_phone_code).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.case_phone_code).isEnabled = false
            }

        })
        // Enabled at start; onTick disables the button and onFinish enables it again.
        findViewById<TextView>(R.id.case_phone_code).isEnabled = true
        findViewById<TextView>(R.id.case_phone_code).setOnClickListener {
            // Requires exactly 11 characters once trimmed; for example, a 10-digit entry only gets
            // a toast and sends nothing.
            if (findViewById<EditText>(R.id.tv_case_user_phone).text.trim().toString().length == 11) {
                //开启倒计时
                timeCount!!.start()
                presenter.sendCode(findViewById<EditText>(R.id.tv_case_user_phone).text.toString())
            } else {
                ToastUtils.showShort("请填写正确的电话号码")
            }
        }
        imageAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Opens a preview only when there are images; the tapped position indexes the
                // adapter's current data.
                if (imageAdapter!!.getData().size > 0) {
                    PictureUtils.openPreview(position, imageAdapter!!.getData())
                }
            }

        })
    }

    override fun onAddPicClick() {
        // Opens the picker with the current selection and this screen's cap.
        PictureUtils.showPictureSelect(maxSelectNum, selectList, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                // A null result clears the selection; otherwise the returned list becomes the new
                // selection.
                selectList = if (result == null) {
                    ArrayList()
                } else {
                    result as ArrayList<LocalMedia>
                }
                // The adapter gets the new list object and is told to redraw, because selectList
                // was replaced rather than changed.
                imageAdapter!!.setList(selectList)
                imageAdapter!!.notifyDataSetChanged()
            }

            override fun onCancel() {

            }

        })
    }

    /**
     * Butter Knife routes these five views here; editDate4View is given 1 for the case address and
     * 3 for the lawyer address.
     */
    @OnClick(R.id.title_top_right_text, R.id.tv_case_cause, R.id.tv_case_money, R.id.tv_case_address, R.id.tv_case_lawyer_address)
    fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_right_text -> saveData()
            R.id.tv_case_address -> {
                editDate4View(findViewById<TextView>(R.id.tv_case_address), 1)
            }
            R.id.tv_case_lawyer_address -> {
                editDate4View(findViewById<TextView>(R.id.tv_case_lawyer_address), 3)
            }
            R.id.tv_case_money -> {
                // Each tap hands over the latest rankJson. Before loadPriceRank has answered, it
                // still holds its initial value.
                rankFragment!!.initData(rankJson)
                // Pending fragment transactions are run first so that isAdded is current and the
                // reused sheet is not shown twice.
                supportFragmentManager.executePendingTransactions()
                if (!rankFragment!!.isAdded)
                    rankFragment!!.show(supportFragmentManager, BottomPriceRankFragment::class.java.simpleName)
            }
            R.id.tv_case_cause -> {
                // A new sheet is built on each tap, and its listener writes the chosen name and
                // category id back to this screen.
                mBottomCaseDialogFragment = BottomCaseDialogFragment()
                mBottomCaseDialogFragment!!.initData("anyuan")
                mBottomCaseDialogFragment!!.setCaseClickListener(object : BottomCaseDialogFragment.onCaseClickListener {
                    override fun onCaseClick(bean: com.cytaren.app.lawyer.bean.CaseBean) {
                        findViewById<TextView>(R.id.tv_case_type).text = bean.name
                        category_id = bean.id.toString()
                    }

                })
                supportFragmentManager.executePendingTransactions()
                if (!mBottomCaseDialogFragment!!.isAdded)
                    mBottomCaseDialogFragment!!.show(supportFragmentManager, BottomCaseDialogFragment::class.java.simpleName)

            }
        }
    }

    /**
     * Opens the asynchronous address picker. When a pick succeeds, the label is filled and type 1
     * stores the case-location ids; any other type stores the lawyer-location ids.
     */
    private fun editDate4View(v: TextView, type: Int) {
        val task = AddressPickTask(this)
        task.setCallback(object : AddressPickTask.Callback {
            override fun onAddressInitFailed() {
                ToastUtils.showShort("获取数据地址失败,请重试")
            }

            override fun onAddressPicked(province: Province, city: City, county: County) {
                // The label joins the three area names with single spaces, province first.
                v.text = province.areaName + " " + city.areaName + " " + county.areaName
                if (type == 1) {
                    case_province_id = province.id.toString()
                    case_city_id = city.id.toString()
                    case_area_id = county.id.toString()

                } else {
                    lawyer_province_id = province.id.toString()
                    lawyer_city_id = city.id.toString()
                    lawyer_area_id = county.id.toString()
                }
            }

        })
        task.execute()
    }


    /**
     * Writes each form value under the keys that initMyData reads and clearCache removes.
     */
    fun saveData() {
        PreferencesUtil.saveValue("category_id", category_id)
        PreferencesUtil.saveValue("category_name", findViewById<TextView>(R.id.tv_case_type).text.toString())
        PreferencesUtil.saveValue("case_province_id", case_province_id)
        PreferencesUtil.saveValue("case_city_id", case_city_id)
        PreferencesUtil.saveValue("case_area_id", case_area_id)
        PreferencesUtil.saveValue("case_address", findViewById<TextView>(R.id.tv_case_address).text.toString())
        PreferencesUtil.saveValue("lawyer_province_id", lawyer_province_id)
        PreferencesUtil.saveValue("lawyer_city_id", lawyer_city_id)
        PreferencesUtil.saveValue("lawyer_area_id", lawyer_area_id)
        PreferencesUtil.saveValue("lawyer_address", findViewById<TextView>(R.id.tv_case_lawyer_address).text.toString())
        // User-location ids are always stored as "0", the same values commitData sends.
        PreferencesUtil.saveValue("user_province_id", "0")
        PreferencesUtil.saveValue("user_city_id", "0")
        PreferencesUtil.saveValue("user_area_id", "0")
        PreferencesUtil.saveValue("user_name", findViewById<EditText>(R.id.tv_case_user_name).text.toString())
        PreferencesUtil.saveValue("user_sex", sex)
        PreferencesUtil.saveValue("user_mobile", findViewById<EditText>(R.id.tv_case_user_phone).text.toString())
        PreferencesUtil.saveValue("situation", findViewById<EditText>(R.id.tv_case_content).text.toString())
        PreferencesUtil.saveValue("appeal", findViewById<EditText>(R.id.tv_case_ask_content).text.toString())
        PreferencesUtil.saveValue("interview", inview)
        // Stored as an Int, which initMyData reads back with an Int cast.
        PreferencesUtil.saveValue("price_rand_id", priceRankId)
        PreferencesUtil.saveValue("price_rand", findViewById<TextView>(R.id.tv_case_money).text.toString())
        PreferencesUtil.saveValue("isfast", isUrgent)
        // The adapter's images are stored as fastjson text; initMyData parses them back into
        // LocalMedia objects.
        PreferencesUtil.saveValue("creat_case_imgs", JSON.toJSONString(imageAdapter!!.getData()))
        ToastUtils.showShort("保存成功")
    }

    //初始化数据
    fun initMyData() {
        // Reads back each value saved by saveData. Each default matches the starting field value,
        // except "isfast", whose default is "0".
        findViewById<TextView>(R.id.tv_case_type).text = PreferencesUtil.getValue("category_name", "") as String
        category_id = PreferencesUtil.getValue("category_id", "0") as String
        case_province_id = PreferencesUtil.getValue("case_province_id", "0") as String
        case_city_id = PreferencesUtil.getValue("case_city_id", "0") as String
        case_area_id = PreferencesUtil.getValue("case_area_id", "0") as String
        findViewById<TextView>(R.id.tv_case_address).text = PreferencesUtil.getValue("case_address", "") as String
        lawyer_province_id = PreferencesUtil.getValue("lawyer_province_id", "0") as String
        lawyer_city_id = PreferencesUtil.getValue("lawyer_city_id", "0") as String
        lawyer_area_id = PreferencesUtil.getValue("lawyer_area_id", "0") as String
        findViewById<TextView>(R.id.tv_case_lawyer_address).text = PreferencesUtil.getValue("lawyer_address", "") as String
        val province_id = PreferencesUtil.getValue("user_province_id", "0") as String
        val city_id = PreferencesUtil.getValue("user_city_id", "0") as String
        val area_id = PreferencesUtil.getValue("user_area_id", "0") as String
        // Each cached text becomes a new Editable; with no cache, the default "" gives an empty
        // field.
        findViewById<EditText>(R.id.tv_case_user_name).text = (PreferencesUtil.getValue("user_name", "") as String?)?.let { Editable.Factory.getInstance().newEditable(it) }!!
        sex = PreferencesUtil.getValue("user_sex", "2") as String
        // Only "2" checks sexboy; any other cached value checks sexgirl.
        if (sex == "2") {
            findViewById<RadioButton>(R.id.sexboy).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.sexgirl).isChecked = true
        }
        findViewById<EditText>(R.id.tv_case_user_phone).text = (PreferencesUtil.getValue("user_mobile", "") as String?)?.let { Editable.Factory.getInstance().newEditable(it) }!!
        findViewById<EditText>(R.id.tv_case_content).text = (PreferencesUtil.getValue("situation", "") as String?)?.let { Editable.Factory.getInstance().newEditable(it) }!!
        findViewById<EditText>(R.id.tv_case_ask_content).text = (PreferencesUtil.getValue("appeal", "") as String?)?.let { Editable.Factory.getInstance().newEditable(it) }!!
        inview = PreferencesUtil.getValue("interview", "1") as String
        // Only "1" checks the interview option; anything else checks tv_case_no_inview.
        if (inview == "1")
            findViewById<RadioButton>(R.id.tv_case_inview).isChecked = true
        else findViewById<RadioButton>(R.id.tv_case_no_inview).isChecked = true
        findViewById<TextView>(R.id.tv_case_money).text = PreferencesUtil.getValue("price_rand", "") as String
        // The cast needs the Int that saveData stored under this key.
        priceRankId = PreferencesUtil.getValue("price_rand_id", -1) as Int
        isUrgent = PreferencesUtil.getValue("isfast", "0") as String
        if (isUrgent == "1")
            findViewById<RadioButton>(R.id.rb_jj).isChecked = true
        else findViewById<RadioButton>(R.id.rb_bjj).isChecked = true
        val cacheImages: String? = PreferencesUtil.getString("creat_case_imgs")
        // Text of one character or less is skipped. "[]" has length 2, so it is parsed into an
        // empty list.
        if (cacheImages != null && cacheImages.length > 1) {
            // The parsed list replaces the selection, and the adapter redraws it.
            selectList = JSON.parseArray(cacheImages, LocalMedia::class.java) as ArrayList<LocalMedia>
            imageAdapter!!.setList(selectList)
            imageAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The checks run in order: required fields, then minimum lengths, then the SMS code. Only when
     * all pass are the params filled and postCase called, with keys coming from the upload or
     * empty.
     */
    fun commitData(keys: String) {
        // The category must not be "0", the text fields must not be empty and a price rank must be
        // chosen; image keys are not required.
        if (category_id == "0" || findViewById<EditText>(R.id.tv_case_user_name).text.toString() == "" ||
                findViewById<EditText>(R.id.tv_case_user_phone).text.toString() == "" || findViewById<EditText>(R.id.tv_case_content).text.toString() == "" ||
                findViewById<EditText>(R.id.tv_case_content).text.toString() == "" || findViewById<EditText>(R.id.tv_case_ask_content).text.toString() == "" || priceRankId == -1) {
            ToastUtils.showShort("除图片资料外所有信息为必填项，请检查完善资料！")
        } else {
            // Length is counted in characters, so a 14-character description is rejected and one
            // of 15 passes.
            if (findViewById<EditText>(R.id.tv_case_content).text.toString().length < 15) {
                ToastUtils.showShort("案件基本情况不能少于15个字")
            } else if (findViewById<EditText>(R.id.tv_case_ask_content).text.toString().length < 15)
                ToastUtils.showShort("当事人诉求不能少于15个字")
            else {
                // Only a code made of spaces is treated as missing; the trimmed text is compared.
                if (findViewById<EditText>(R.id.tv_case_user_code).text.toString().trim() == "") {

                    ToastUtils.showShort("请输入短信验证码")
                } else {
                    params.put("category_id", category_id)
                    params.put("case_province_id", case_province_id)
                    params.put("case_city_id", case_city_id)
                    params.put("case_area_id", case_area_id)
                    params.put("lawyer_province_id", lawyer_province_id)
                    params.put("lawyer_city_id", lawyer_city_id)
                    params.put("lawyer_area_id", lawyer_area_id)
                    // User location is always sent as "0", matching what saveData stores.
                    params.put("user_province_id", "0")
                    params.put("user_city_id", "0")
                    params.put("user_area_id", "0")
                    params.put("user_name", findViewById<EditText>(R.id.tv_case_user_name).text.toString())
                    params.put("user_sex", sex)
                    params.put("user_mobile", findViewById<EditText>(R.id.tv_case_user_phone).text.toString())
                    params.put("situation", findViewById<EditText>(R.id.tv_case_content).text.toString())
                    params.put("appeal", findViewById<EditText>(R.id.tv_case_ask_content).text.toString())
                    params.put("interview", inview)
                    // The rank id is sent here, not the label shown in tv_case_money.
                    params.put("price_rand", priceRankId.toString())
                    params.put("imgKeys", keys)
                    params.put("isfast", isUrgent)
                    // The channel id is always "2".
                    params.put("channel_id", "2")
                    params.put("code", findViewById<EditText>(R.id.tv_case_user_code).text.toString())
                    // The result comes back to onSuccess as a CaseBean.
                    presenter.postCase(params)
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is stopped so its callbacks stop updating views after the activity is
        // destroyed.
        timeCount?.cancel()
    }

    /**
     * Called from the dialog opened in onOtherFault: it throws the draft away and closes the
     * screen.
     */
    override fun confirm() {
        clearCache()
        finish()
    }


}
