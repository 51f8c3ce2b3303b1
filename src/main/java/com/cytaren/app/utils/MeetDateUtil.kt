/*
 * Builds MeetDateBean values for the GMT+8 calendar: the 30 days after today, today itself, and
 * tomorrow. Each bean has a "month-day" key, a Chinese month/day label, a Chinese weekday name and
 * epoch milliseconds. Every method uses its own Calendar, so calls share no state. The
 * milliseconds keep the current time of day because no clock field is cleared. A separate helper
 * returns the number of days in a given month.
 */
package com.cytaren.app.utils

import com.cytaren.app.lawyer.bean.MeetDateBean

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

object MeetDateUtil {

    /**
     * 未来30天日期
     *
     * @return
     */
    fun getSevendate(): List<MeetDateBean> {
            // One Calendar advances a day per pass, so the first entry is tomorrow and the
            // thirtieth is today plus 30.
            val list = ArrayList<MeetDateBean>()
            val c = Calendar.getInstance()
            // Setting the zone recomputes the date fields in GMT+8, so "today" follows that offset
            // rather than the device zone.
            c.timeZone = TimeZone.getTimeZone("GMT+8:00")
            var w: String
            for (i in 1..30) {

                // Relies on the lenient Calendar rolling over. Day 32 of a 31-day month normalizes
                // to day 1 of the next month, and December moves into January of the next year.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1)

                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH) + 1 // 获取当前月份
                val day = c.get(Calendar.DAY_OF_MONTH) // 获取当前月份的日期号码
                // Month and day are not zero-padded: the fifth of March gives "3月5日" and the key
                // "3-5".
                val cdate = month.toString() + "月" + day + "日"
                val sdate = month.toString() + "-" + day
                when (c.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> w = "星期日"
                    Calendar.MONDAY -> w = "星期一"
                    Calendar.TUESDAY -> w = "星期二"
                    Calendar.WEDNESDAY -> w = "星期三"
                    Calendar.THURSDAY -> w = "星期四"
                    Calendar.FRIDAY -> w = "星期五"
                    Calendar.SATURDAY -> w = "星期六"
                    else -> w = ""
                }
                list.add(MeetDateBean(sdate, cdate, w,c.timeInMillis))
            }
            return list
        }

    //获取月的最大天数

    fun MaxDayFromDay_OF_MONTH(year: Int, month: Int): Int
    {
        val time = Calendar.getInstance()
        // clear() stops the current day and time from carrying over. The month argument is 1-based
        // and becomes 0-based here, so a leap year with month 2 gives 29.
        time.clear()
        time.set(Calendar.YEAR, year)
        time[Calendar.MONTH] = month - 1
        return time.getActualMaximum(Calendar.DAY_OF_MONTH) //本月份的天数

    }
//获取今天的日期

    fun getTaday(): MeetDateBean {
            val list = ArrayList<MeetDateBean>()
            val c = Calendar.getInstance()
            c.timeZone = TimeZone.getTimeZone("GMT+8:00")
            // Starts empty because this when has no else branch.
            var w = ""
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH) + 1 // 获取当前月份
            val day = c.get(Calendar.DAY_OF_MONTH) // 获取当前月份的日期号码
            val cdate = month.toString() + "月" + day + "日"
            val sdate = month.toString() + "-" + day
            when (c.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> w = "星期日"
                Calendar.MONDAY -> w = "星期一"
                Calendar.TUESDAY -> w = "星期二"
                Calendar.WEDNESDAY -> w = "星期三"
                Calendar.THURSDAY -> w = "星期四"
                Calendar.FRIDAY -> w = "星期五"
                Calendar.SATURDAY -> w = "星期六"
            }
            return MeetDateBean(sdate, cdate, w,c.timeInMillis)

        }

    /**
     * 获取当前日期的明天
      */
    fun  getTom() :MeetDateBean
    {
        var list = ArrayList<MeetDateBean>()
        val c = Calendar.getInstance()
        c.timeZone = TimeZone.getTimeZone("GMT+8:00")

        var w:String

        // set(year, month, day) changes only those three fields, so the hour and minute stay
        // current. Day overflow rolls into the next month, as in getSevendate.
        c.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)+1)

                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH) + 1 // 获取当前月份
                val day = c.get(Calendar.DAY_OF_MONTH) // 获取当前月份的日期号码
                val cdate = month.toString() + "月" + day + "日"
                val sdate = month.toString() + "-" + day
                when (c.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> w = "星期日"
                    Calendar.MONDAY -> w = "星期一"
                    Calendar.TUESDAY -> w = "星期二"
                    Calendar.WEDNESDAY -> w = "星期三"
                    Calendar.THURSDAY -> w = "星期四"
                    Calendar.FRIDAY -> w = "星期五"
                    Calendar.SATURDAY -> w = "星期六"
                    else -> w = ""
                }
                return MeetDateBean(sdate, cdate, w,c.timeInMillis)




    }
}
