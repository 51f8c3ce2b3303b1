/*
 * Wraps CountDownTimer so that each tick and the finish are passed on to an OnTimerListener, and
 * adds static helpers that format dates and return parts of the current date. init builds a new
 * timer and keeps it in a companion field, replacing any earlier reference without cancelling it.
 * Callers still need to call start(). onFinish clears the field only if it still points at this
 * timer. Formatting uses the device's default locale and time zone.
 */
package com.cytaren.app.utils

import android.os.CountDownTimer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TimerUtils(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    companion object {
        private var timerUtils: TimerUtils? = null
        fun init(millisInFuture: Long, countDownInterval: Long): TimerUtils {
            timerUtils = TimerUtils(millisInFuture, countDownInterval)
            return timerUtils!!
        }

        /**
         * Formats as year.month.day with zero padding. Any exception gives "".
         */
        fun getTimerStr(millisecond: Long): String {
            try {
                val date = Date(millisecond) //时间戳为10位需*1000,时间戳为13位的话不需乘1000
                val format = SimpleDateFormat("yyyy.MM.dd")
                return format.format(date)
            } catch (e: Exception) {
                return ""
            }
        }
        /**
         * SimpleDateFormat throws on an invalid pattern, and the catch turns that into "".
         */
        fun getTimerStr(millisecond: Long,fromat:String): String {
            try {
                val date = Date(millisecond) //时间戳为10位需*1000,时间戳为13位的话不需乘1000
                val format = SimpleDateFormat(fromat)
                return format.format(date)
            } catch (e: Exception) {
                return ""
            }
        }

        fun getTimerStr1(millisecond: Long): String {
            try {
                val date = Date(millisecond) //时间戳为10位需*1000,时间戳为13位的话不需乘1000
                val format = SimpleDateFormat("MM/dd HH:mm")
                return format.format(date)
            } catch (e: Exception) {
                return ""
            }
        }

        fun getYear(): String {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.YEAR).toString()
        }

        fun getMonth(): String {
            val calendar = Calendar.getInstance()
            // Calendar.MONTH counts from zero, so adding 1 gives 1–12, with no zero padding, for
            // example "3".
            return (calendar.get(Calendar.MONTH) + 1).toString()
        }

        fun getDay(): String {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.DAY_OF_MONTH).toString()
        }
    }

    private var timerListener: OnTimerListener? = null

    fun setListener(listener: OnTimerListener) {
        // This also sets the listener on the timer last made by init, which may be a different
        // instance from this one.
        timerUtils?.timerListener = listener
        timerListener = listener
    }


    override fun onTick(millisUntilFinished: Long) {
        timerListener?.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        this.cancel()
        // The check keeps a newer timer made by init from being cleared when an older one
        // finishes.
        if (timerUtils === this) timerUtils = null
        timerListener?.onFinish()
    }

    interface OnTimerListener {
        fun onTick(time: Long)
        fun onFinish()
    }
}
