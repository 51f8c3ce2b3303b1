/*
 * Shows a full-screen coupon popup with an amount and a live expiry countdown, and reports the
 * remaining milliseconds when it is closed. setData supplies the starting milliseconds and the
 * amount before showing. initView fills in the amount and starts a CountDownTimer that ticks every
 * second, overwriting currentMill and the label text. Three close paths are the use button, the
 * close icon and the back key. Each of them dismisses, passes currentMill to the
 * CouponsDismissListener, and cancels and clears the timer. The use button also posts a
 * MessageEvent on the default EventBus. When the timer runs out on its own, it only dismisses the
 * dialog.
 */
package com.cytaren.app.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.cytaren.app.R
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.utils.Utils
import org.greenrobot.eventbus.EventBus

class CouponDialogFragment : BaseDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before super inflates the content, so the transparent background and the
        // animation style are already set on the window when it is first shown.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置弹出动画
        val window: Window = dialog!!.window!!
        val windowParams: WindowManager.LayoutParams = window?.attributes!!
        windowParams.windowAnimations = R.style.animCoupons
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_coupon_layout;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FLAG_FULLSCREEN hides the status bar. The system UI flags hide the navigation bar too,
        // and with IMMERSIVE_STICKY a swipe shows the bars only briefly before they hide again.
        dialog!!.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog!!.window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun initData() {
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_money).text = money
        // The timer starts from currentMill, which holds the setData value until the first tick
        // overwrites it.
        setTimeString(requireView().findViewById<TextView>(R.id.tv_time), currentMill)
        requireView().findViewById<TextView>(R.id.tv_useing).setOnClickListener(View.OnClickListener {
            dismiss()
            EventBus.getDefault().post(MessageEvent("CouponDialogFragment"))
            // Reports the last tick's remaining time. For example, setData(60000, ...) followed by
            // a close about ten seconds later reports roughly 50000.
            dimissListener?.couponsDismiss(currentMill)
            countDownTimer?.cancel()
            countDownTimer = null
        })
    }

    private var dimissListener: CouponsDismissListener? = null;
    fun setDimisssListener(listener: CouponsDismissListener) {
        dimissListener = listener
    }

    override fun setListener() {
        // The timer is cancelled on every manual close so that its onTick and onFinish stop
        // running after dismiss.
        requireView().findViewById<ImageView>(R.id.iv_close1).setOnClickListener(View.OnClickListener {
            dismiss()
            dimissListener?.couponsDismiss(currentMill)
            countDownTimer?.cancel()
            countDownTimer = null
        })
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    dimissListener?.couponsDismiss(currentMill)
                    countDownTimer?.cancel()
                    countDownTimer = null
                }
                // Returning false leaves the back event unconsumed, so the dialog's default back
                // handling still runs after this block.
                return false
            }
        })
    }

    interface CouponsDismissListener {
        fun couponsDismiss(mill: Long)
    }


    /**
     * Holds the starting duration from setData, then the remaining time from each tick.
     */
    var currentMill: Long = 0
    var money: String = ""
    var shopId: String = ""
    var lawyerId: String = ""

    fun setData(mill: Long, money: String, shopId: String, lawyerId: String) {
        this.currentMill = mill
        this.money = money
        this.shopId = shopId
        this.lawyerId = lawyerId
    }

    var countDownTimer: CountDownTimer? = null
    fun setTimeString(text: TextView, initTime: Long) {
        // The interval is 1000 ms, and the first onTick arrives right after start with about
        // initTime remaining.
        countDownTimer = object : CountDownTimer(initTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Updating currentMill on every tick is what lets the close paths report the time
                // left at that moment.
                currentMill = millisUntilFinished
                var countTime: String = Utils.getCounDownTimeStr(millisUntilFinished, 0)
                text?.text = "全场通用, 优惠券将在" + countTime + "后失效"

            }

            override fun onFinish() {
                 // On expiry the listener is not notified, and currentMill keeps the value from
                 // the final tick.
                 dismiss()
            }
        }
        (countDownTimer as CountDownTimer).start()
    }

}
