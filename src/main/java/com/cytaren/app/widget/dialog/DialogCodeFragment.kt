/*
 * Shows a withdrawal confirmation dialog that texts a verification code to the stored mobile
 * number and submits the withdrawal once a 4-digit code is typed. setData must supply the
 * WithdrawalCheckBean before the dialog is shown, because onStart reads it and also triggers
 * sendCode. A successful send starts a 60-second TimerUtils countdown on tv_tx_time. When the
 * countdown finishes, that view becomes a resend button. Typing the code calls
 * OrderPresenter.addWithdrawal, and the presenter reports back through this fragment's BaseIView
 * onSuccess/onFault.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.model.LoginModel
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.bean.WithdrawalCheckBean
import com.cytaren.app.order.presenter.OrderPresenter
import com.cytaren.app.order.view.a.WithdrawActivity
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import org.greenrobot.eventbus.EventBus

class DialogCodeFragment : BaseDialogFragment(), TextWatcher, BaseIView {
    override fun setLayoutId(): Int {
        return R.layout.dialog_code_button
    }
    private var amount: String = ""
    private var type: Int = 0
    /**
     * Set only by setData; onStart and afterTextChanged dereference it with !!, so showing the
     * dialog without setData throws.
     */
    private var mdata: WithdrawalCheckBean?= null

    /**
     * Assigned only after a successful send; every use is guarded by isInitialized.
     */
    internal lateinit var utils: TimerUtils
    val presenter = OrderPresenter<BaseIView>()

    override fun onStart() {
        super.onStart()
        // Attached here so the presenter can deliver addWithdrawal results to onSuccess/onFault
        // below.
        presenter.attachView(this)
        mWindow!!.setGravity(Gravity.CENTER)
        mWindow!!.setLayout(mWidth * 6/7, WindowManager.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The watcher is detached while the field is cleared so the reset cannot reach
        // afterTextChanged, then reattached for user input.
        requireView().findViewById<EditText>(R.id.tixian_code).removeTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.tixian_code).setText("")
        requireView().findViewById<EditText>(R.id.tixian_code).addTextChangedListener(this)
        // Runs on every onStart, so returning to the dialog requests a fresh code.
        sendCode()
        requireView().findViewById<TextView>(R.id.money).text = String.format("￥%s",mdata!!.amount)
        requireView().findViewById<TextView>(R.id.service_money).text = String.format("扣除￥%s手续费",mdata!!.service_expense)
        // The mobile shown here is the same stored USER_MOBILE value that sendCode sends the code to.
        requireView().findViewById<TextView>(R.id.mobile).text = String.format("已发送至%s", PreferencesUtil.getValue(Config.USER_MOBILE,"").toString())
    }



    override fun setListener() {

    }

    /**
     * Requests a code for the stored USER_MOBILE with channel_id "2". The countdown starts only after a
     * successful send, so utils stays uninitialized until then.
     */
    fun sendCode(){
        val parms = Parms.instant.put("mobile", PreferencesUtil.getValue(Config.USER_MOBILE,"").toString())
            .put("channel_id","2")
        LoginModel.sendCode(OnSuccessAndFaultSub(object :OnSuccessAndFaultListener{
            override fun onFault(error: String) {
                ToastUtils.showShort(error)
            }

            override fun onSuccess(t: Any?) {
                ToastUtils.showShort("消息发送成功")
                // The send response can arrive after the dialog's view is gone; without this check
                // requireView in the timer callbacks would throw.
                if (view == null) return
                if (::utils.isInitialized) {
                    // Stops a countdown left over from an earlier send so two timers never update
                    // the same label.
                    utils.cancel()
                }
                utils = TimerUtils(60 * 1000.toLong(), 1000.toLong())
                utils.setListener(object : TimerUtils.OnTimerListener {
                    override fun onFinish() {
                        requireView().findViewById<TextView>(R.id.tv_tx_time).text = "重新获取验证码"
                        requireView().findViewById<TextView>(R.id.tv_tx_time).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tv_tx_time).setOnClickListener {
                            sendCode()
                        }
                    }

                    override fun onTick(time: Long) {
                        requireView().findViewById<TextView>(R.id.tv_tx_time).isEnabled = false
                        // Integer division of the tick value, e.g. 59000 ms shows 59.
                        requireView().findViewById<TextView>(R.id.tv_tx_time).text = String.format("%d秒后重新获取", time / 1000)
                    }
                })
                utils.start()
            }
        }), parms.getMap(), parms.sign)
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).keyboardEnable(true).init()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Binding is what connects the @OnClick method below to code_guanbi.
        ButterKnife.bind(this, v!!)
        return v
    }

    /**
     * Call before show; type is sent as its string form when the withdrawal is submitted.
     */
    fun setData(amount: String, type: Int, data: WithdrawalCheckBean){
        this.amount = amount
        this.type = type
        this.mdata = data
    }

    @OnClick(R.id.code_guanbi)
    fun onViewClicked(view: View){
        when(view.id){
            R.id.code_guanbi->{
                UserActiveUtils.instant.addActiveBean(2700)
                if (::utils.isInitialized){
                    // Invokes the timer's own onFinish before the dialog is dismissed.
                    utils!!.onFinish()
                }
                dismiss()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    // Submits the withdrawal once the 4-digit verification code has been entered
    override fun afterTextChanged(s: Editable) {
        // Reads the field rather than s and requires exactly 4 characters, so each time the text
        // returns to length 4 another submission is made.
        if (requireView().findViewById<EditText>(R.id.tixian_code).text.length==4) {
        UserActiveUtils.instant.addActiveBean(2701)
        val code = requireView().findViewById<EditText>(R.id.tixian_code).text.toString()
        presenter.addWithdrawal(type.toString(), mdata!!.amount!!, mdata!!.service_expense!!, code)
        }
    }

    override fun onSuccess(result: Any?) {
        ToastUtils.showShort("提现成功，请耐心等待审核")
        EventBus.getDefault().post(MessageEvent("refreshAccountUser"))
        // Closes WithdrawActivity after the account refresh event is posted, which ends the
        // withdrawal flow.
        ActivityUtils.finishActivity(WithdrawActivity::class.java, true)
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops ticks from calling requireView on a destroyed view.
        if (::utils.isInitialized) {
            utils.cancel()
        }
    }
}
