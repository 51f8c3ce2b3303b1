/*
 * Runs the withdrawal screen: the user picks WeChat (type 2) or Alipay (type 3) as the payout
 * target, types an amount that is checked against the balance from the "AccountBean" intent extra,
 * and submits it. initView reads that extra and asks the presenter for the user profile, which
 * showUser stores and uses to fill the account fields. Text watchers set dirty flags when the
 * Alipay account or name differ from the profile. On submit, edited Alipay details are bound
 * first, and onSuccess then starts the withdrawal check whose result, in showJsonData, opens the
 * code dialog. A "bindWechat" EventBus message reloads the profile.
 */
package com.cytaren.app.order.view.a

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.bean.AccountBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.order.bean.WithdrawalCheckBean
import com.cytaren.app.order.bean.WxOpenBean
import com.cytaren.app.order.presenter.WithdrawPresenter
import com.cytaren.app.order.view.v.WithdrawIView
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.DialogCodeFragment
import com.tencent.mm.opensdk.modelmsg.SendAuth

import kotlinx.android.synthetic.main.activity_withdraw.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own WithdrawIView, so the presenter's results come back through showUser, onSuccess,
 * onFault and showJsonData below.
 */
class WithdrawActivity : BaseActivity<WithdrawIView, WithdrawPresenter<WithdrawIView>>(), WithdrawIView {

    /**
     * Read from the intent in initView and later dereferenced with !!, so the screen needs this
     * extra to be present.
     */
    private var mAccountBean: AccountBean? = null
    /**
     * Changed only by the two tab clicks; submit and account_refresh branch on it, and
     * showJsonData passes it to the dialog.
     */
    private var WithdrawType = 2//2微信，3支付宝

    /**
     * Stays null until showUser runs, which is why the watchers and tab handler read it with ?.
     */
    private var mUserInfoBean: UserInfoBean? = null

    /**
     * Created once in initView and reused for every withdrawal-check result.
     */
    private var mDialog: DialogCodeFragment? = null

    /**
     * Set by the Alipay name and account watchers; submit rebinds Alipay only while one of these
     * is true.
     */
    private var isUpDataName = false
    private var isUpDataAcc = false
    /**
     * True only when a binding was started by submit, so onSuccess knows to continue into the
     * withdrawal check.
     */
    private var isSubmit = false

    override fun createPresenter(): WithdrawPresenter<WithdrawIView> {
        return WithdrawPresenter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the Event subscriber; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

    }

    override fun initView() {
        initImmersionBar()
        mDialog = DialogCodeFragment()
        mAccountBean = intent.getSerializableExtra("AccountBean") as AccountBean?
        presenter.loadUserAccount(0)
        money_text.text =
            String.format("当前可提现金额：%s元", mAccountBean!!.balance)
        // Validates the amount on every edit. For example, with balance "50", typing 80 shows the
        // over-balance message and disables submit, while typing 20 re-enables it. Typing 0
        // changes nothing, and text that does not parse as a number returns early, leaving the
        // previous state.
        money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (ObjectUtils.isNotEmpty(money.text.toString())) {
                    if (mAccountBean!!.balance!!.toDouble() < money.text.toString()
                            .toDoubleOrNull() ?: return
                    ) {
                        money_text.text = "输入金额超出可提现余额"
                        money_text.setTextColor(resources.getColor(R.color.app_top_background))
                        submit.setBackgroundResource(R.drawable.gradual_user_submit_no_background)
                        submit.isEnabled = false
                    } else {
                        if (money.text.toString().toDouble() > 0) {
                            submit.isEnabled = true
                            submit.setBackgroundResource(R.drawable.gradual_user_submit_background)
                            money_text.text =
                                String.format(
                                    "当前可提现金额：%s元",
                                    mAccountBean!!.balance
                                )
                            money_text.setTextColor(
                                resources.getColor(R.color.app_666666)
                            )
                        }
                    }

                } else {
                    // Clearing the field resets the hint text and re-enables submit, but the text
                    // colour is left as it was.
                    submit.isEnabled = true
                    money_text.text = String.format(
                        "当前可提现金额：%s元",
                        mAccountBean!!.balance
                    )
                }

            }
        })
        // Submit starts disabled, so it is first enabled by the amount watcher.
        submit.isEnabled = false
        zfb_account_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Marks the Alipay name as edited when it differs from the loaded one. Before
                // showUser loads the profile, any text counts as edited.
                isUpDataName =
                    zfb_account_name.text.toString() != mUserInfoBean?.alipay_username

            }
        })
        account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // This field also shows the WeChat nickname, so on the WeChat tab this flag is
                // usually true; it is only consulted when WithdrawType is 3.
                isUpDataAcc =
                    account.text.toString() != mUserInfoBean?.alipay_account
            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Always applies the WeChat focus and label logic, whatever tab is selected. If a nickname is
     * bound, focus moves to the amount; otherwise it goes to the account field so the user can
     * bind one.
     */
    override fun showUser(data: UserInfoBean) {
        mUserInfoBean = data
        if (ObjectUtils.isNotEmpty(data.wechat_nickname)) {
            account_refresh.text = "重新绑定"
            account.setText(mUserInfoBean!!.wechat_nickname)
            money.isFocusableInTouchMode = true
            money.isFocusable = true
            money.requestFocus()
        } else {
            account_refresh.text =
                "绑定微信"
            account.isFocusableInTouchMode = true
            account.isFocusable = true
            account.requestFocus()

        }

        if (ObjectUtils.isNotEmpty(data.wechat_nickname)) {
            weixin_RelativeLayout_wx_account.text =
                String.format("账户：%s", data.wechat_nickname)
            account.setText(mUserInfoBean!!.wechat_nickname)

        }

        // Only the Alipay card label is refreshed here; the Alipay fields are filled when that tab
        // is clicked.
        if (ObjectUtils.isNotEmpty(data.alipay_account)) {
            zfb_RelativeLayout_zfb_account.text =
                String.format("账户：%s", data.alipay_account)
        }
    }


    /**
     * Treats every result except WxOpenBean as a successful binding. Only when the Alipay tab is
     * showing does it update the card and clear the dirty flags, so the next submit does not
     * rebind. It then resumes the withdrawal check if the binding came from submit.
     */
    override fun onSuccess(result: Any?) {
        if (result !is WxOpenBean) {
            ToastUtils.showShort("绑定成功")
            account_refresh.text = "重新绑定"
            if (account_name.text == "支付宝账户") {
                zfb_RelativeLayout_zfb_account.text = String.format(
                    "账户：%s",
                    account.text.toString()
                )
                isUpDataAcc = false
                isUpDataName = false
                if (isSubmit) {
                    presenter.loadWithdrawalCheck(money.text.toString())
                }
            }
        }
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    override fun onOtherFault(o: Any?) {
        super<WithdrawIView>.onOtherFault(o)
    }


    /**
     * Delivered on the main thread. Only the "bindWechat" message reloads the profile, which lets
     * showUser pick up the new nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        if (messageEvent.message == "bindWechat") {
            presenter.loadUserAccount(0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * Sets the title and makes the toolbar's back button record activity 2205 before finishing.
     */
    fun initImmersionBar() {
        title_top_text.text = "提现"
        toolbar.setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(2205)
            finish()
        }
    }

    @OnClick(
        R.id.weixin_RelativeLayout,
        R.id.zfb_RelativeLayout,
        R.id.submit,
        R.id.account_refresh
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            // Switches to WeChat: hides the Alipay name row, swaps the card backgrounds and text
            // colours, scrolls the strip left, and refills the account field from the profile.
            R.id.weixin_RelativeLayout -> {

                UserActiveUtils.getInstant().addActiveBean(2200)
                WithdrawType = 2
                zfb_account_RelativeLayout.visibility = View.GONE
                weixin_RelativeLayout.background =
                    resources.getDrawable(R.drawable.weixin)
                zfb_RelativeLayout.background =
                    resources.getDrawable(R.drawable.zfb_gray)

                HorizontalScrollView.fullScroll(View.FOCUS_LEFT)
                weixin_RelativeLayout_wx.setTextColor(resources.getColor(R.color.white))
                weixin_RelativeLayout_wx_account.setTextColor(resources.getColor(R.color.white))
                zfb_RelativeLayout_zfb.setTextColor(resources.getColor(R.color.goods_wxz))
                zfb_RelativeLayout_zfb_account.setTextColor(resources.getColor(R.color.goods_wxz))

                account_name.text = "微信账户"
                if (ObjectUtils.isNotEmpty(mUserInfoBean?.wechat_nickname)) {
                    account_refresh.text = "重新绑定"
                    account.setText(mUserInfoBean!!.wechat_nickname)
                    money.isFocusableInTouchMode = true
                    money.isFocusable = true
                    money.requestFocus()
                } else {
                    account_refresh.text =
                        "绑定微信"
                    account.isFocusableInTouchMode = true
                    account.isFocusable = true
                    account.requestFocus()

                }
            }
            R.id.zfb_RelativeLayout -> {

                UserActiveUtils.getInstant().addActiveBean(2202)
                WithdrawType = 3
                zfb_account_RelativeLayout.visibility = View.VISIBLE
                weixin_RelativeLayout.background =
                    resources.getDrawable(R.drawable.weixin_gray)
                zfb_RelativeLayout.background =
                    resources.getDrawable(R.drawable.zfbb)

                HorizontalScrollView.fullScroll(View.FOCUS_RIGHT)
                weixin_RelativeLayout_wx.setTextColor(resources.getColor(R.color.goods_wxz))
                weixin_RelativeLayout_wx_account.setTextColor(resources.getColor(R.color.goods_wxz))
                zfb_RelativeLayout_zfb.setTextColor(resources.getColor(R.color.white))
                zfb_RelativeLayout_zfb_account.setTextColor(resources.getColor(R.color.white))

                account_name.text = "支付宝账户"
                // Filling the fields here fires their watchers, which set both dirty flags back to
                // false, because the text now equals the profile values. In the else branch,
                // clearing the account field can mark it as edited.
                if (ObjectUtils.isNotEmpty(mUserInfoBean?.alipay_username)) {
                    account_refresh.text = "重新绑定"
                    account.setText(mUserInfoBean!!.alipay_account)
                    zfb_account_name.setText(mUserInfoBean!!.alipay_username)
                    // Puts the cursor after the loaded account text.
                    account.setSelection(mUserInfoBean!!.alipay_account.length)
                    money.isFocusableInTouchMode = true
                    money.isFocusable = true
                    money.requestFocus()
                } else {
                    account_refresh.text = "绑定支付宝"
                    account.setText("")
                    account.isFocusableInTouchMode = true
                    account.isFocusable = true
                    account.requestFocus()
                }

            }
            // Only on the Alipay tab with edited details does submit bind first, and the check
            // then runs from onSuccess. WeChat goes straight to the withdrawal check with the raw
            // amount text.
            R.id.submit -> {

                UserActiveUtils.getInstant().addActiveBean(2204)
                if (WithdrawType == 3) {
                    if (isUpDataAcc || isUpDataName) {
                        isSubmit = true
                        bindAlipay()
                        return
                    }
                }
                presenter.loadWithdrawalCheck(money.text.toString())
            }
            // For WeChat, sends a SendAuth request through App.mWxApi with the snsapi_userinfo
            // scope. For Alipay, binds with isSubmit false, so a success only updates the labels
            // and does not start a withdrawal.
            R.id.account_refresh -> {
                if (WithdrawType == 2) {
                    UserActiveUtils.getInstant().addActiveBean(2201)
                    val req: SendAuth.Req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    App.mWxApi.sendReq(req)
                } else {
                    UserActiveUtils.getInstant().addActiveBean(2203)
                    isSubmit = false
                    bindAlipay()
                }
            }
        }
    }

    /**
     * Hands the current amount text, payout type and check result to the reused dialog, tagged
     * with its class's simple name.
     */
    override fun showJsonData(data: WithdrawalCheckBean) {
        mDialog!!.setData(money.text.toString(), WithdrawType, data)
        mDialog!!.show(
            this.supportFragmentManager,
            DialogCodeFragment::class.java.simpleName
        )
    }

    /**
     * Requires both the account and the name to be non-empty, toasting about the first one
     * missing. The presenter's outcome arrives in onSuccess or onFault.
     */
    private fun bindAlipay() {
        if (!ObjectUtils.isNotEmpty(account.text.toString())) {
            ToastUtils.showShort("请输入支付宝账号")
            return
        }
        if (!ObjectUtils.isNotEmpty(zfb_account_name.text.toString())) {
            ToastUtils.showShort("请输入支付宝名字")
            return
        }
        presenter.loadBindAliAccount(
            account.text.toString(),
            zfb_account_name.text.toString()
        )
    }


}
