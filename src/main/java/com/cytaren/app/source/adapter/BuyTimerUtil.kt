/*
 * Counts down in a TextView, showing "立即支付" and the time remaining on each tick, and forwards each
 * tick to an optional listener. When it finishes, it either hands off to the finish listener or
 * disables and greys the view. The companion's timerTranslation is a separate one-second delay
 * that calls back on the main thread.
 */
package com.cytaren.app.source.adapter

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BuyTimerUtil(private val mTextView: TextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    var onFinishListener: OnFinishListener? = null
    var onTickListener: onTickTimeListener? = null

    /**
     * The listener gets the raw milliseconds before the label is updated; the label uses whole
     * seconds, truncated.
     */
    override fun onTick(millisUntilFinished: Long) {
        onTickListener?.onTick(millisUntilFinished)

        var str = secToTime((millisUntilFinished / 1000).toInt())
        str = String.format("立即支付 %s", str)
        mTextView.text = str
    }

    /**
     * Parts that are zero are left out, and only seconds get a leading zero. Example: 3725 gives
     * hour 1, minute 2, second 5, so "1 2:05"; 60 gives "1:"; 0 gives an empty string.
     */
    fun secToTime(sec: Int): String {
        val day = sec / (24 * 60 * 60)
        val hour = sec % (24 * 60 * 60) / (60 * 60)
        val minute = sec % (24 * 60 * 60) % (60 * 60) / 60
        val second = sec % 60
        val time = StringBuffer()

        if (day > 0) {
            time.append("$day-")
        }

        if (hour > 0) {
            time.append("$hour ")
        }

        if (minute > 0) {
            time.append("$minute:")
        }

        if (second > 0) {
            if (second < 10) {
                time.append("0" + second)
            } else {
                time.append(second.toString() + "")
            }

        }
        return time.toString()
    }

    /**
     * When a finish listener is set, this class leaves the view unchanged and the listener owns
     * its final state.
     */
    override fun onFinish() {
        cancel()
        if (onFinishListener != null) {
            onFinishListener!!.onFinish()
        } else {
            mTextView.text = "立即支付"
            mTextView.isEnabled = false
            mTextView.setBackgroundColor(Color.parseColor("#ff999999"))
        }
    }

    interface OnFinishListener {
        fun onFinish()
    }

    interface onTickTimeListener {
        fun onTick(ticks: Long)
    }

    interface OnTimerResultListener {
        fun onTimerResult()
    }

    companion object {
        fun timerTranslation(onTimerResultListener: OnTimerResultListener?) {
            // Single.timer emits on a background scheduler, and observeOn moves the callback to
            // the main thread so the listener can touch views.
            Single.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        if (onTimerResultListener != null) {
                            onTimerResultListener.onTimerResult()
                        }
                    }
        }
    }


}
