/*
 * Collects a name, sex and mobile number to file a new case, posts them through
 * LawyerCasePresenter.postCase and handles the reply. initView fills the form from the stored user
 * sex and mobile, and two text watchers restyle the submit button as the user types. onSuccess
 * either sends the user on to PayActivity with the returned order or closes the page. onOtherFault
 * shows a dialog for code 201 and a toast for any other error.
 */
package com.cytaren.app.source.view.a

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.network.Parms
import com.cytaren.app.source.bean.CaseBean
import com.cytaren.app.source.presenter.LawyerCasePresenter
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.StringUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import com.cytaren.app.widget.dialog.DialogCaseNoAsitentFragment

class NewCreateCaseActivity : BaseActivity<BaseIView, LawyerCasePresenter<BaseIView>>(),
    BaseIView {
    /**
     * Starts at the value of the button initView checks from the stored preference ("2" sexboy,
     * "1" sexgirl), then follows sexboy's checked state.
     */
    private  var  sex = if (PreferencesUtil.getInt(Config.USER_SEX, 0) == 1) "2" else "1"

    /**
     * Acts only on a CaseBean. An order_id of "0" means there is nothing to pay, so the page shows
     * a toast and closes. Any other id reuses this activity's own intent, so extras it was
     * launched with travel along, and points it at PayActivity. caseid is stored in Config.caseId
     * before the start, and this page stays open behind the payment screen.
     */
    override fun onSuccess(result: Any?) {
        if(result is CaseBean){
            if(result.order_id != "0"){
                UserActiveUtils.getInstant().addActiveBean(1440)
                intent.setClass(this, PayActivity::class.java);
                intent.putExtra("order_id", result.order_id);
                intent.putExtra("order_type", result.type);
                intent.putExtra("pay_from", "creatcase");
                Config.caseId = result.caseid
                startActivity(intent);
            }else{
                UserActiveUtils.getInstant().addActiveBean(1439)
                ToastUtils.showShort("提交成功，请等待律师为您服务")
                finish()
            }
        }
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    /**
     * Expects error to be a BaseResponse. Code 201 opens a new DialogCaseNoAsitentFragment tagged
     * "noAsiDialog", and its confirm closes the page. Every other code shows the response message
     * as a toast.
     */
    override fun onOtherFault(error: Any?) {
        var basebean = (error as BaseResponse<*>)
        if(basebean.code == 201){
            val dialog = DialogCaseNoAsitentFragment()
            dialog.setOnConfirmClick(object : DialogCaseNoAsitentFragment.OnConfirmClick { override fun confirm() {
                finish()
            } })
            supportFragmentManager.executePendingTransactions()
            if (!dialog.isAdded) {
                dialog.show(supportFragmentManager,"noAsiDialog")
            }
        }else{
            ToastUtils.showShort(basebean.message!!)
        }
    }

    override fun createPresenter(): LawyerCasePresenter<BaseIView> = LawyerCasePresenter()

    override fun initView() {
        findViewById<TextView>(R.id.title_top_text).setText("我要打官司")
        findViewById<TextView>(R.id.title_top_right_text).setVisibility(View.GONE)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(1437)
            finish()
        }
        // A stored USER_SEX of 1 checks sexboy and 0 checks sexgirl. Any other value checks
        // neither button, while sex keeps its initial "1".
        findViewById<RadioButton>(R.id.sexboy).setChecked(PreferencesUtil.getInt(
            Config.USER_SEX,
            0
        ) == 1);
        findViewById<RadioButton>(R.id.sexgirl).setChecked(PreferencesUtil.getInt(
            Config.USER_SEX,
            0
        ) == 0);
        // sexgirl has no listener of its own, so sex follows sexboy alone: "2" while it is checked
        // and "1" otherwise.
        findViewById<RadioButton>(R.id.sexboy).setOnCheckedChangeListener({ buttonView, isChecked ->
            sex = if (isChecked) "2" else "1";
        });
        // Prefills the phone field through StringUtils.phoneFormatNull with the stored mobile, or
        // an empty string when none is saved.
        StringUtils.phoneFormatNull(
            findViewById(R.id.et_user_phone),
            PreferencesUtil.getString(Config.USER_MOBILE, "")
        );
        // Submission does its own validation, independent of the button styling set by the
        // watchers below.
        findViewById<TextView>(R.id.tv_case_source_push_bt).setOnClickListener {
            // A true result from SingleClickUtils.isSingleClick for this key and 1000L drops the
            // click.
            if(SingleClickUtils.isSingleClick("tv_case_source_push_bt",1000L))
                return@setOnClickListener
            // Both fields must be non-blank: the name is trimmed and the phone has its spaces
            // removed. If either is blank, the click does nothing and shows no toast.
            if (findViewById<EditText>(R.id.et_user_name).text.toString().trim() != "" && findViewById<EditText>(
                    R.id.et_user_phone
                ).text.toString().replace(" ", "") != ""
            ) {
                // Spaces are stripped before the exact-mobile check, so a formatted "138 0013
                // 8000" is tested as "13800138000".
                if (RegexUtils.isMobileExact(
                        findViewById<EditText>(R.id.et_user_phone).text.toString().replace(
                            " ",
                            ""
                        )
                    )
                ) {
                    // Fills Parms.getInstant() with the untrimmed name, the sex code, the
                    // space-free mobile and a fixed channel_id of "1", then postCase sends it.
                    var parms = Parms.getInstant();
                    parms.put("user_name", findViewById<EditText>(R.id.et_user_name).text.toString());
                    parms.put("user_sex", sex);
                    parms.put("user_mobile", findViewById<EditText>(R.id.et_user_phone).text.toString().replace(" ", ""));
                    parms.put("channel_id", "1");
                    presenter.postCase(parms);
                } else {
                    ToastUtils.showShort("请填写正确的手机号，再提交！");
                }
            }
        }
        // A non-empty name gives the button its active background and #333333 text, and an empty
        // name the inactive background and #999999, without looking at the phone. The phone
        // watcher sets the same two properties, so whichever field changed last decides the look.
        findViewById<EditText>(R.id.et_user_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setBackgroundResource(R.drawable.gradual_user_submit_background)
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setTextColor(Color.parseColor("#333333"))
                } else {
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setBackgroundResource(R.drawable.gradual_user_submit_no_background)
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setTextColor(Color.parseColor("#999999"))
                }
            }

        })

        findViewById<EditText>(R.id.et_user_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Passes the edited text to StringUtils.phoneFormatNull first; if that rewrites the
            // field, this watcher runs again on the new text. The button then turns active only
            // when the space-free number passes isMobileExact.
            override fun afterTextChanged(s: Editable?) {
                StringUtils.phoneFormatNull(findViewById(R.id.et_user_phone), s!!.toString())
                if (RegexUtils.isMobileExact(
                        findViewById<EditText>(R.id.et_user_phone).text.toString().replace(
                            " ",
                            ""
                        )
                    )
                ) {
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setBackgroundResource(R.drawable.gradual_user_submit_background)
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setTextColor(Color.parseColor("#333333"));
                } else {
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setBackgroundResource(R.drawable.gradual_user_submit_no_background)
                    findViewById<TextView>(R.id.tv_case_source_push_bt).setTextColor(Color.parseColor("#999999"))
                }
            }

        })
    }

    /**
     * Sets the status bar through ImmersionBar: content fits system windows, the bar is white with
     * dark icons, and auto dark mode is on at 0.2.
     */
    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId(): Int = R.layout.activity_new_create_case_layout

}
