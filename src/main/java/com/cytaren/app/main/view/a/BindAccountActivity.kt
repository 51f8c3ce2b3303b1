/*
 * Shows the user's bound WeChat and Alipay accounts and lets them bind or rebind one. The flow is:
 * initView asks the presenter for account data, showUser fills the cards and the shared input
 * field, and taps on the two cards switch WithdrawType and refill that field. The bind button
 * either sends a WeChat auth request or validates and submits the Alipay fields. A successful
 * bind, or a sticky "bindWechat" event, reloads the account data. Every path that refreshes the
 * screen ends in showUser.
 */
package com.cytaren.app.main.view.a

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.order.bean.WithdrawalCheckBean
import com.cytaren.app.order.presenter.WithdrawPresenter
import com.cytaren.app.order.view.v.WithdrawIView
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.dialog.DialogCodeFragment
import com.tencent.mm.opensdk.modelmsg.SendAuth

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own WithdrawIView, so the presenter it creates reports back through
 * showUser, onSuccess and onFault.
 */
class BindAccountActivity : BaseActivity<WithdrawIView, WithdrawPresenter<WithdrawIView>>(),
    WithdrawIView {
    /**
     * Holds the last data passed to showUser and stays null until the first load returns. That is
     * why the click handlers test it with ?. and use !! only after an isNotEmpty check on the same
     * field has passed.
     */
    private var mUserInfoBean: UserInfoBean? = null

    //类型 (2为微信3为支付宝)
    private var WithdrawType = 2
    /**
     * Supplies the presenter whose replies arrive in the view callbacks below.
     */
    override fun createPresenter(): WithdrawPresenter<WithdrawIView> {
        return WithdrawPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_account
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregistration in onDestroy. Because Event is a sticky
        // subscriber, a "bindWechat" event that was already posted is delivered as soon as the
        // activity registers.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        initImmersionBar()
        mDialog = DialogCodeFragment()
        // Starts the first account load. The text watchers are attached right after, so they
        // already exist when showUser later calls setText, and they fire then.
        presenter.loadUserAccount(0)
        findViewById<EditText>(R.id.zfb_account_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Before the first showUser, mUserInfoBean is null and any input counts as changed.
                isUpDataName =
                    findViewById<EditText>(R.id.zfb_account_name).text.toString() != mUserInfoBean?.alipay_username
            }
        })
        findViewById<EditText>(R.id.account).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            // Compares against alipay_account whatever WithdrawType is. With a WeChat nickname
            // shown in this shared field, the flag is true unless the nickname equals
            // alipay_account.
            override fun afterTextChanged(editable: Editable) {
                isUpDataAcc =
                    findViewById<EditText>(R.id.account).text.toString() != mUserInfoBean?.alipay_account
            }
        })
    }

    //输入内容与已绑定信息不一致时为true
    private var isUpDataAcc = false
    private var isUpDataName = false

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun showJsonData(data: WithdrawalCheckBean) {}
    override fun showUser(data: UserInfoBean) {
        // Must be assigned before the setText calls below, because those calls fire the text
        // watchers, which compare the fields with this bean.
        mUserInfoBean = data
        // Each card label is written only when its value is non-empty. An unbound account leaves
        // that label's existing layout text unchanged.
        if (ObjectUtils.isNotEmpty(data.wechat_nickname)) {
            findViewById<TextView>(R.id.weixin_RelativeLayout_wx_account).text =
                String.format("账户：%s", data.wechat_nickname)
        }
        if (ObjectUtils.isNotEmpty(data.alipay_account)) {
            findViewById<TextView>(R.id.zfb_RelativeLayout_zfb_account).text =
                String.format("账户：%s", data.alipay_account)
        }
        // Fills the shared input for the selected card. WithdrawType starts at 2, so the first
        // load shows the WeChat branch.
        if (WithdrawType == 2) {
            if (ObjectUtils.isNotEmpty(mUserInfoBean!!.wechat_nickname)) {
                findViewById<Button>(R.id.account_refresh).text = "重新绑定"
            } else {
                findViewById<Button>(R.id.account_refresh).text = "绑定微信"
                // For an unbound account, makes the input focusable and focuses it so the user can
                // type straight away.
                findViewById<EditText>(R.id.account).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.account).isFocusable = true
                findViewById<EditText>(R.id.account).requestFocus()
            }
            findViewById<EditText>(R.id.account).setText(mUserInfoBean!!.wechat_nickname)
            // Moves the cursor to the end of the text. The length passed must be that of the text
            // just set, or setSelection goes out of range.
            findViewById<EditText>(R.id.account).setSelection(mUserInfoBean!!.wechat_nickname.length)
        } else {
            if (ObjectUtils.isNotEmpty(mUserInfoBean!!.alipay_account)) {
                findViewById<Button>(R.id.account_refresh).text = "重新绑定"
            } else {
                findViewById<Button>(R.id.account_refresh).text = "绑定支付宝"
                findViewById<EditText>(R.id.account).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.account).isFocusable = true
                findViewById<EditText>(R.id.account).requestFocus()
            }
            findViewById<EditText>(R.id.account).setText(mUserInfoBean!!.alipay_account)
            // Only the Alipay branch fills the name field. In WeChat mode that field sits inside
            // zfb_account_RelativeLayout, which the WeChat card hides.
            findViewById<EditText>(R.id.zfb_account_name).setText(mUserInfoBean!!.alipay_username)
            findViewById<EditText>(R.id.account).setSelection(mUserInfoBean!!.alipay_account.length)
        }
    }

    override fun onSuccess(result: Any?) {
        // Runs after a request succeeds, such as loadBindAliAccount. Reloading makes showUser
        // redraw the labels and button with the new binding.
        presenter.loadUserAccount(0)
    }

    override fun onFault(error: String) {
        // Shows the error text from the presenter as a short toast. The fields and the current
        // card stay as they are.
        ToastUtils.showShort(error)
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread. Any message other
     * than "bindWechat" is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        if (messageEvent.message == "bindWechat") {
            presenter.loadUserAccount(0)
        }
    }

    fun initImmersionBar() {
        findViewById<TextView>(R.id.title_top_text).text = "绑定帐号"
        // White status bar, with dark status icons switched on automatically at the 0.2f
        // threshold. keyboardEnable lets the bar library adjust the layout when the soft keyboard
        // opens.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f).keyboardEnable(true).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    /**
     * Handles the two account cards and the bind button. Each card sets WithdrawType, which later
     * decides what account_refresh does.
     */
    @OnClick(R.id.icon_wechat, R.id.icon_zfb, R.id.account_refresh)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.icon_zfb -> {
                // WithdrawType is set first so that account_refresh and later showUser calls take
                // the Alipay branch.
                WithdrawType = 3
                findViewById<RelativeLayout>(R.id.zfb_account_RelativeLayout).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.weixin_RelativeLayout).background =
                    resources.getDrawable(R.drawable.weixin_gray)
                findViewById<RelativeLayout>(R.id.zfb_RelativeLayout).background =
                    resources.getDrawable(R.drawable.zfbb)
                // Scrolls the card strip to its right end and recolours both cards, so the Alipay
                // card is shown as the selected one.
                findViewById<HorizontalScrollView>(R.id.HorizontalScrollView).fullScroll(HorizontalScrollView.FOCUS_RIGHT)
                findViewById<TextView>(R.id.weixin_RelativeLayout_wx).setTextColor(resources.getColor(R.color.goods_wxz))
                findViewById<TextView>(R.id.weixin_RelativeLayout_wx_account).setTextColor(
                    resources.getColor(R.color.goods_wxz)
                )
                findViewById<TextView>(R.id.zfb_RelativeLayout_zfb).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.zfb_RelativeLayout_zfb_account).setTextColor(
                    resources.getColor(R.color.white)
                )
                findViewById<TextView>(R.id.account_name).text = "支付宝账户"
                // Here the bound state is judged by alipay_username, while showUser judges it by
                // alipay_account. An account with no saved name therefore gets the "绑定支付宝" button
                // on this path.
                if (ObjectUtils.isNotEmpty(mUserInfoBean?.alipay_username)) {
                    findViewById<Button>(R.id.account_refresh).text = "重新绑定"
                    findViewById<EditText>(R.id.account).setText(mUserInfoBean!!.alipay_account)
                    findViewById<EditText>(R.id.zfb_account_name).setText(mUserInfoBean!!.alipay_username)
                    findViewById<EditText>(R.id.account).setSelection(mUserInfoBean!!.alipay_account.length)
                } else {
                    findViewById<Button>(R.id.account_refresh).text = "绑定支付宝"
                    // Before the first load mUserInfoBean is null, so null is passed and the field
                    // shows as empty.
                    findViewById<EditText>(R.id.account).setText(mUserInfoBean?.alipay_account)
                    findViewById<EditText>(R.id.account).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.account).isFocusable = true
                    findViewById<EditText>(R.id.account).requestFocus()
                }
            }
            R.id.icon_wechat -> {
                // Setting the type back to 2 hides the Alipay name row and sends the bind button
                // down the WeChat path.
                WithdrawType = 2
                findViewById<RelativeLayout>(R.id.zfb_account_RelativeLayout).visibility =
                    View.GONE
                findViewById<RelativeLayout>(R.id.weixin_RelativeLayout).background =
                    resources.getDrawable(R.drawable.weixin)
                findViewById<RelativeLayout>(R.id.zfb_RelativeLayout).background =
                    resources.getDrawable(R.drawable.zfb_gray)
                findViewById<HorizontalScrollView>(R.id.HorizontalScrollView).fullScroll(
                    HorizontalScrollView.FOCUS_LEFT
                )
                findViewById<TextView>(R.id.weixin_RelativeLayout_wx).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.weixin_RelativeLayout_wx_account).setTextColor(
                    resources.getColor(R.color.white)
                )
                findViewById<TextView>(R.id.zfb_RelativeLayout_zfb).setTextColor(resources.getColor(R.color.goods_wxz))
                findViewById<TextView>(R.id.zfb_RelativeLayout_zfb_account).setTextColor(
                    resources.getColor(R.color.goods_wxz)
                )

                findViewById<TextView>(R.id.account_name).text = "微信账户"
                if (ObjectUtils.isNotEmpty(mUserInfoBean?.wechat_nickname)) {
                    findViewById<Button>(R.id.account_refresh).text = "重新绑定"
                    findViewById<EditText>(R.id.account).setText(mUserInfoBean!!.wechat_nickname)
                } else {
                    // Clears the shared input so an Alipay account typed or shown earlier does not
                    // stay under the WeChat label.
                    findViewById<EditText>(R.id.account).setText("")
                    findViewById<Button>(R.id.account_refresh).text = "绑定微信"
                    findViewById<EditText>(R.id.account).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.account).isFocusable = true
                    findViewById<EditText>(R.id.account).requestFocus()
                }
            }
            // In WeChat mode this only sends an auth request with scope "snsapi_userinfo" through
            // App.mWxApi and binds nothing itself. The page refreshes only when a "bindWechat"
            // event reaches Event.
            R.id.account_refresh -> if (WithdrawType == 2) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"
                App.mWxApi.sendReq(req)
            } else { //绑定支付宝
                bindAlipay()
            }
        }
    }

    private fun bindAlipay() {
        // ObjectUtils.isNotEmpty checks only the length, so input of spaces alone, such as "  ",
        // passes. The checks run in order: account first, then name, with at most one toast shown.
        if (!ObjectUtils.isNotEmpty(findViewById<EditText>(R.id.account).text.toString())) {
            ToastUtils.showShort("请输入支付宝账号")
            return
        }
        if (!ObjectUtils.isNotEmpty(findViewById<EditText>(R.id.zfb_account_name).text.toString())) {
            ToastUtils.showShort("请输入支付宝名字")
            return
        }
        // Sends the raw text of both fields with no trimming. On success, onSuccess reloads the
        // data; an error message is shown through onFault.
        presenter.loadBindAliAccount(
            findViewById<EditText>(R.id.account).text.toString(),
            findViewById<EditText>(R.id.zfb_account_name).text.toString()
        )
    }

    //以下和验证码相关
    private var mDialog: DialogCodeFragment? = null
}
