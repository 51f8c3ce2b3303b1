/*
 * Runs the payment screen for one order, or for several orders whose ids are joined by commas.
 * initView reads the intent and asks the presenter for the pay info, which arrives in addPayInfo,
 * and for the order details if none were passed in, which arrive in showOrderDetails. addPayInfo
 * works out needPayMoney from the total, the coupon and the balance. The order button uses
 * needPayMoney to pick balance payment or the chosen wallet, and the presenter answers in addPay.
 * pay_type, selectedPayType, couponsId and needPayMoney are shared between the click handler and
 * these callbacks, so their values depend on the order in which those calls happen.
 */
package com.cytaren.app.main.view.a

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.ButterKnife
import butterknife.OnClick

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.presenter.PayPresenter
import com.cytaren.app.main.view.v.PayIView
import com.cytaren.app.network.URLConstant
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.bean.PayInfoBean
import com.cytaren.app.order.bean.Paybean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PayResult
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.Utils
import com.tencent.mm.opensdk.modelpay.PayReq

import java.math.BigDecimal

/**
 * Serves as the PayIView that PayPresenter calls back, so the presenter's load calls end in
 * addPayInfo, showOrderDetails, addPay or onFault.
 */
class PayActivity : BaseActivity<PayIView, PayPresenter<PayIView>>(), PayIView {
    override fun createPresenter(): PayPresenter<PayIView> {
        return PayPresenter()
    }

    /**
     * Created and started in addPayInfo, so it stays null until the pay info has loaded.
     */
    private var timerUtils: TimerUtils? = null
    private var from: String? = null
    /**
     * addPay reads this to choose its branch; the order button overwrites it just before
     * submitting.
     */
    private var pay_type = "2"//1 余额 2微信 3支付宝
    /**
     * Keeps the user's wallet choice, so it survives the order button forcing pay_type to "1" and
     * is put back on a later tap.
     */
    private var selectedPayType = "2"
    /**
     * May hold several ids joined by commas, in which case payment goes through loadPays with
     * pack_id instead of this id.
     */
    private var order_id: String? = null
    private var order_type: String? = null
    private var orderBean: OrderBean? = null
    private var payInfoBean: PayInfoBean? = null
    private var pack_id: String? = null
    private var isCanSelectCoupons: Boolean = true

    //优惠券
    private var couponsId: String = ""
    /**
     * Starts true to match the coupon that addPayInfo applies; the coupon row's click toggles it.
     */
    private var couponsSelect = true
    /**
     * Set by Utils.subTwo from the shown total and the balance; a value of 0 or less makes the
     * order button pay from the balance.
     */
    private var needPayMoney: Double = 0.0

    companion object {
        /**
         * Tags the Message that carries the Alipay result to mHandler.
         */
        private val SDK_PAY_FLAG = 1
    }

    //剩余金额支付
    private var isYuePay: Boolean = false

    /**
     * Alipay returns its result on a worker thread, so the result is passed to this handler, which
     * is built while the activity is created on the main thread, so that it can start the next
     * activity there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The Map is the result that payV2 returned in addPay.
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    val resultStatus = payResult.resultStatus!!

                    val intent = Intent(this@PayActivity, PayResultActivity::class.java)

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status 9000 gives PayState 0, and any other status gives -1.
                        intent.putExtra("PayState", 0)
                    } else {
                        intent.putExtra("PayState", -1)
                    }
                    // pay_from is forwarded unless Config.LVSHI_ID equals either of the two listed
                    // ids; the balance branch of addPay applies the same check.
                    if (Config.LVSHI_ID != 6332 && Config.LVSHI_ID != 6204) {
                        intent.putExtra("pay_from", from)
                    }
                    startActivity(intent)
                    // This screen is closed whatever the Alipay outcome.
                    finish()
                }
            }
        }
    }

    override fun initView() {
        // Sets this global on every open, before any payment call.
        Config.PAY_ORDER_TYPE = 1
        order_id = intent.getStringExtra("order_id")
        order_type = intent.getStringExtra("order_type")
        pack_id = intent.getStringExtra("pack_id")
        from = intent.getStringExtra("pay_from")
        // The order may be absent from the intent; in that case it is fetched below.
        orderBean = intent.getSerializableExtra("orderBean") as OrderBean?

        Config.chat_Order_Id = order_id
        // Copies the ids into global Config fields, where other code can read them after this
        // screen closes.
        Config.chat_Order_Type = order_type
        Config.chat_Pack_id = pack_id
        // Pay info needs both id and type; without them only a toast is shown, and the screen
        // stays without amounts and no timer starts.
        if (ObjectUtils.isNotEmpty(order_id) && ObjectUtils.isNotEmpty(order_type)) {
            Config.PAY_SOURCE = order_type
            presenter.loadPayInfo(order_id!!, order_type!!)
        } else {
            ToastUtils.showShort("加载订单详情失败，请重新发起支付")
        }
        // Details are requested only when the caller did not pass them, and showOrderDetails fills
        // them in.
        if (orderBean == null && order_id != null) {
            presenter.loadOrderBean(order_id!!)
        }


        findViewById<TextView>(R.id.title_top_text).text = "支付购买"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            // Leaving an "SO" order this way reports it as given up, the same as the back key
            // does.
            if (Config.PAY_SOURCE == "SO") {
                giveUpError(order_id)
            }
            finish()
        })
        findViewById<TextView>(R.id.pay_xieyi).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", URLConstant.HOST + "/home/home/rechargePrivacyXia.html")
            bundle.putString("title", "示例法律咨询充值协议")
            startActivity(WebActivity::class.java, bundle)
        }
    }

    /**
     * Handles the back key like the toolbar arrow and returns true, so the default back handling
     * does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Config.PAY_SOURCE == "SO") {
                giveUpError(order_id)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Does nothing when opened from the order list; otherwise order_id must be non-null, or the !!
     * throws.
     */
    private fun giveUpError(order_id: String?) {
        if (from == "orderListFrom") {
            return
        }
        presenter.giveUpErrorOrder(order_id!!)
    }

    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }

    override fun onSuccess(result: Any?) {

    }

    /**
     * The branch follows pay_type as set by the order button at submit time, not anything in the
     * response.
     */
    override fun addPay(data: Paybean) {
        if (pay_type == "2") {
            //微信支付
            val req = PayReq()
            req.appId = data.wechatInfo!!.appid
            req.partnerId = data.wechatInfo!!.partnerid
            req.prepayId = data.wechatInfo!!.prepayid
            // The WeChat pay API requires this fixed package value.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = data.wechatInfo!!.noncestr
            req.timeStamp = data.wechatInfo!!.timestamp
            req.sign = data.wechatInfo!!.sign
            // This branch only sends the request and does not finish the activity, so the WeChat
            // result is handled elsewhere.
            App.mWxApi.sendReq(req)
        } else if (pay_type == "3") {
            //支付宝支付
            val payRunnable = Runnable {
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread and passes
                // its result to mHandler.
                val alipay = PayTask(this)
                val result: Map<String, String> = alipay.payV2(data.alipayInfo!!.payStr, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val payThread = Thread(payRunnable)
            payThread.start()
        } else {
            //余额支付
            if (order_type == "SO") {
                // Balance payment: an "SO" order opens the result screen with the same pay_from
                // rule as mHandler, "CLO" opens it without pay_from, and other types only show a
                // toast. Every case then finishes.
                val intent = Intent(this, PayResultActivity::class.java)
                intent.putExtra("PayState", 0)
                if (Config.LVSHI_ID != 6332 && Config.LVSHI_ID != 6204) {
                    intent.putExtra("pay_from", from)
                }
                startActivity(intent)
            } else if (order_type == "CLO") {
                val intent = Intent(this, PayResultActivity::class.java)
                intent.putExtra("PayState", 0)
                startActivity(intent)
            } else {
                ToastUtils.showLong("支付成功")
            }
            finish()

        }
    }

    /**
     * Without a coupon, needPayMoney is the plain total against the balance. With a coupon, the
     * discounted total is shown. For example, total "100.00" with value 30 gives 70.0, shown as
     * "70.0". If the discounted total is 0 or less, for example total "50" with value 50, the
     * coupon row is hidden, couponsId is cleared and needPayMoney keeps the undiscounted value.
     */
    override fun addPayInfo(data: PayInfoBean) {
        payInfoBean = data
        findViewById<TextView>(R.id.goods_total_amount).text = data.total_amount
        needPayMoney = Utils.subTwo(data.total_amount!!, data.balance!!)
        if (ObjectUtils.isNotEmpty(data.discount)) {
            couponsId = data.discount!!.id.toString()
            var money = payInfoBean!!.total_amount!!.toDouble() - payInfoBean!!.discount!!.value.toDouble()
            // BigDecimal is built from the double's exact binary value and rounded HALF_DOWN to
            // two places, then turned back to a double, so the text drops trailing zeros.
            money = BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_DOWN).toDouble()
            if (money > 0) {
                findViewById<ConstraintLayout>(R.id.coupons_relativeLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.goods_total_amount).text = money.toString()
                findViewById<TextView>(R.id.tv_coupons_money).text = "减%s元".format(payInfoBean!!.discount!!.value)
                needPayMoney = Utils.subTwo(money.toString(), data.balance!!)
                findViewById<View>(R.id.view5).visibility = View.VISIBLE
            } else {
                couponsId = ""
                findViewById<ConstraintLayout>(R.id.coupons_relativeLayout).visibility = View.GONE
            }
        } else {
            couponsId = ""
            findViewById<ConstraintLayout>(R.id.coupons_relativeLayout).visibility = View.GONE
        }
        findViewById<TextView>(R.id.pay_yue_num).text = "余额%s元".format(data.balance)
        // order_price always shows the undiscounted total, while goods_total_amount may show the
        // discounted one.
        findViewById<TextView>(R.id.order_price).text = data.total_amount

        // end_time is multiplied by 1000 before being passed with a 1000 step, and onTick divides
        // by 1000 again before formatting.
        timerUtils = TimerUtils.init(data.end_time * 1000, 1000)
        timerUtils!!.setListener(object : TimerUtils.OnTimerListener {
            override fun onTick(time: Long) {
                findViewById<TextView>(R.id.pay_end_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_end_time).text = "支付剩余时间  %s".format(Utils.formatCountDownTimer((time / 1000).toInt()))
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.pay_end_time).visibility = View.GONE
            }

        }
        )
        timerUtils!!.start()
        // The pay info and the order details can arrive in either order. If details are not here
        // yet, the header is hidden, and showOrderDetails shows it again later.
        if (orderBean != null) {
            ImageLoaderUtils.displayRounded(activity!!, findViewById<ImageView>(R.id.order_imageView), orderBean!!.l_avatar!!, 4)
            findViewById<TextView>(R.id.order_message_status).text = "订单状态：" + orderBean!!.status_name!!
            findViewById<TextView>(R.id.order_message_no).text = "订单编号：" + orderBean!!.no!!
            findViewById<TextView>(R.id.order_message_time).text = "下单时间：" + orderBean!!.getCreate_time()
            findViewById<TextView>(R.id.order_l_name).text = orderBean!!.l_name!! + "律师"
        } else {
            findViewById<ConstraintLayout>(R.id.constraintLayout2).visibility = View.GONE
        }
    }

    /**
     * Unlike the header code in addPayInfo, this also fills goods_content with the order title.
     */
    override fun showOrderDetails(orderBean: OrderBean) {
        this.orderBean = orderBean
        findViewById<ConstraintLayout>(R.id.constraintLayout2).visibility = View.VISIBLE
        ImageLoaderUtils.displayRounded(activity!!, findViewById<ImageView>(R.id.order_imageView), orderBean.l_avatar!!, 4)
        findViewById<TextView>(R.id.order_message_status).text = "订单状态：" + orderBean.status_name!!
        findViewById<TextView>(R.id.order_message_no).text = "订单编号：" + orderBean.no!!
        findViewById<TextView>(R.id.order_message_time).text = "下单时间：" + orderBean.getCreate_time()
        findViewById<TextView>(R.id.order_l_name).text = "${orderBean.l_name!!}律师"
        findViewById<TextView>(R.id.goods_content).text = orderBean.title
    }

    /**
     * ButterKnife.bind in onCreate connects these view ids to this method.
     */
    @OnClick(R.id.order_button, R.id.wx_RelativeLayout, R.id.order_message_no, R.id.zfb_RelativeLayout, R.id.order_message_no_copy, R.id.order_payType_RelativeLayout)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.wx_RelativeLayout -> {
                pay_type = "2"
                selectedPayType = pay_type
                // The two wallet icons act as a radio pair, with the tapped one shown as selected.
                findViewById<ImageView>(R.id.wx_icon_img).setBackgroundResource(R.drawable.dingdan_icon_xuanzhong)
                findViewById<ImageView>(R.id.zfb_icon_img).setBackgroundResource(R.drawable.dingdan_icon_weixuan)
            }
            R.id.zfb_RelativeLayout -> {
                pay_type = "3"
                selectedPayType = pay_type
                findViewById<ImageView>(R.id.wx_icon_img).setBackgroundResource(R.drawable.dingdan_icon_weixuan)
                findViewById<ImageView>(R.id.zfb_icon_img).setBackgroundResource(R.drawable.dingdan_icon_xuanzhong)
            }
            R.id.order_payType_RelativeLayout -> {
                // Turning the coupon off clears couponsId and shows the full total; turning it on
                // restores the id and the discounted total, rounded as in addPayInfo. Either way
                // needPayMoney follows the total shown.
                if (couponsSelect) {
                    couponsSelect = false
                    findViewById<ImageView>(R.id.iv_coupons).setBackgroundResource(R.drawable.dingdan_icon_weixuan)
                    couponsId = ""
                    findViewById<TextView>(R.id.goods_total_amount).text = payInfoBean!!.total_amount
                } else {
                    couponsSelect = true
                    findViewById<ImageView>(R.id.iv_coupons).setBackgroundResource(R.drawable.dingdan_icon_xuanzhong)
                    // Re-enabling the coupon assumes the pay info has a discount, or the !!
                    // throws.
                    couponsId = payInfoBean?.discount!!.id.toString()
                    val money = payInfoBean!!.total_amount!!.toDouble() - payInfoBean!!.discount!!.value.toDouble()
                    // Unlike addPayInfo, the BigDecimal string is shown, so the text keeps two
                    // decimals, for example "70.00".
                    findViewById<TextView>(R.id.goods_total_amount).text = BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
                }
                // needPayMoney is parsed back from the displayed text, so it always matches
                // whichever total is on screen.
                needPayMoney = Utils.subTwo(findViewById<TextView>(R.id.goods_total_amount).text.toString(), payInfoBean!!.balance!!)
            }
            R.id.order_message_no_copy -> {
                // Copies orderBean.o_id, which is not the no field shown in order_message_no.
                val cm =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", "" + orderBean!!.o_id))
                ToastUtils.showShort("复制成功")
            }
            R.id.order_button -> {
                // A balance that covers the total sends mode 1 with an empty pay type. Otherwise
                // mode 2 sends the remembered wallet. Comma-joined ids go through loadPays with
                // pack_id.
                if (needPayMoney <= 0) {
                    pay_type = "1"
                    if (order_id!!.contains(",")) {
                        presenter.loadPays(1, pack_id, order_type!!, "", couponsId)
                    } else {
                        presenter.loadPay(1, order_id!!, order_type!!, "", couponsId)
                    }
                } else {
                    //钱不够用支付
                    pay_type = selectedPayType
                    if (order_id!!.contains(",")) {
                        presenter.loadPays(2, pack_id, order_type!!, pay_type, couponsId)
                    } else {
                        presenter.loadPay(2, order_id!!, order_type!!, pay_type, couponsId)
                    }
                }
            }
            R.id.order_message_no -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaches the @OnClick handler in onViewClicked to this activity's views.
        ButterKnife.bind(this)
    }

    override fun getLayoutId(): Int {
        // Gives BaseActivity the layout that holds every view id used above.
        return R.layout.activity_pay
    }
}
