/*
 * Groups stateless helpers for the clipboard, two-button dialogs, time, size and duration text,
 * money arithmetic and video frames, plus one piece of shared state: the search history. The
 * history is stored as a JSON string array in PreferencesUtil under HIST_NAME_KEY. saveHistName,
 * getHistName and deleteHistName all use that one key, and the first two read it through
 * readHistNames, which turns a missing or unreadable value into an empty list. Date parsing and
 * formatting create a new SimpleDateFormat on each call.
 */
package com.cytaren.app.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cytaren.app.main.bean.HotKeysBean
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Utils {

    /**
     * The preference key of the history JSON, and the largest number of names kept in it.
     */
    private const val HIST_NAME_KEY = "SEARCH_HIST_NAME"
    private const val HIST_NAME_MAX = 10

    /**
     * 复制到剪贴板
     */
    fun copyToClipboard(context: Context, text: String?) {
        // A null text is copied as an empty string rather than skipped.
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /**
     * 两个按钮的提示框，content 可带 HTML。点击任一按钮先关闭对话框，再回调对应的监听。
     */
    fun showDialog(
        context: Context,
        title: String,
        content: String,
        cancelText: String,
        okText: String,
        cancelListener: View.OnClickListener?,
        okListener: View.OnClickListener?
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setNegativeButton(cancelText, null)
            .setPositiveButton(okText, null)
            .create()
        // Buttons exist only after show(), so their listeners are attached afterwards. Setting a
        // click listener on a button takes the place of the dialog's own handler, which would
        // otherwise dismiss it. Each listener therefore dismisses first and then calls the
        // caller's listener, which may be null.
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { v ->
            dialog.dismiss()
            cancelListener?.onClick(v)
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v ->
            dialog.dismiss()
            okListener?.onClick(v)
        }
    }

    /**
     * 服务已过期时的提示：联系客服或进入律师店铺
     */
    fun showServerDialog(
        activity: Activity,
        headUrl: String,
        serviceListener: View.OnClickListener,
        shopListener: View.OnClickListener
    ) {
        // Sizes are given in dp and turned into pixels; at density 3 the padding is 60 px and the
        // avatar is 168 px.
        val density = activity.resources.displayMetrics.density
        val padding = (20 * density).toInt()
        val avatarSize = (56 * density).toInt()
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.setPadding(padding, padding, padding, 0)
        val avatar = ImageView(activity)
        layout.addView(avatar, LinearLayout.LayoutParams(avatarSize, avatarSize))
        // An empty URL leaves the avatar blank instead of starting a Glide load.
        if (headUrl.isNotEmpty()) {
            Glide.with(activity).load(headUrl).apply(RequestOptions.circleCropTransform()).into(avatar)
        }
        val message = TextView(activity)
        message.gravity = Gravity.CENTER
        message.setPadding(0, padding / 2, 0, 0)
        message.text = "您的服务已过期，可以联系客服咨询，或进入律师店铺重新购买服务"
        layout.addView(message)

        val dialog = AlertDialog.Builder(activity)
            .setView(layout)
            .setNegativeButton("联系客服", null)
            .setPositiveButton("进入店铺", null)
            .create()
        // As in showDialog, the button listeners can only be set once the dialog is shown; here
        // both caller listeners are required.
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { v ->
            dialog.dismiss()
            serviceListener.onClick(v)
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v ->
            dialog.dismiss()
            shopListener.onClick(v)
        }
    }

    /**
     * 毫秒时间戳转 "yyyy-MM-dd HH:mm"
     */
    fun formatTime(time: Long): String {
        return formatTime(time, "yyyy-MM-dd HH:mm")
    }

    /**
     * Uses the device's default time zone and locale; only formatTimeYMD fixes the zone.
     */
    fun formatTime(time: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    /**
     * 毫秒时间戳转 "MM-dd HH:mm"
     */
    fun formatTimeNoYear(time: Long): String {
        return formatTime(time, "MM-dd HH:mm")
    }

    /**
     * 毫秒时间戳转 "yyyy-MM-dd"，按 GMT+8 计（MeetDateUtil 的日期标签同区）
     */
    fun formatTimeYMD(time: Long): String {
        // The zone is fixed, so the date does not follow the device. 57600000 ms (16:00 UTC on
        // 1970-01-01) gives "1970-01-02".
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT+8:00") }.format(Date(time))
    }

    /**
     * 回答的发布时间（毫秒）：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd"，更早 "yyyy-MM-dd"
     */
    fun formatAnswersCreateTime(time: Long): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance()
        then.timeInMillis = time
        // A different calendar year goes straight to the full date, so 31 December seen on 1
        // January shows "yyyy-MM-dd", not "昨天".
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return formatTime(time, "yyyy-MM-dd")
        }
        // Times in the same year compare day-of-year numbers: 0 is today and 1 is yesterday. A
        // time later than now gives a negative difference and takes the "MM-dd" branch.
        return when (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)) {
            0 -> formatTime(time, "HH:mm")
            1 -> "昨天 " + formatTime(time, "HH:mm")
            else -> formatTime(time, "MM-dd")
        }
    }

    /**
     * 评论时间（秒）转相对时间：刚刚、x分钟前、x小时前、x天前，30 天以上显示 "yyyy-MM-dd"
     */
    fun getTimeFormatText(time: Long): String {
        // The input is in seconds, and diff is the whole seconds elapsed. 90 gives "1分钟前", 7200
        // gives "2小时前", and 2592000 (30 days) or more gives the date. A future time gives a
        // negative diff and "刚刚".
        val millis = time * 1000
        val diff = (System.currentTimeMillis() - millis) / 1000
        return when {
            diff < 60 -> "刚刚"
            diff < 3600 -> "${diff / 60}分钟前"
            diff < 24 * 3600 -> "${diff / 3600}小时前"
            diff < 30 * 24 * 3600 -> "${diff / (24 * 3600)}天前"
            else -> formatTime(millis, "yyyy-MM-dd")
        }
    }

    /**
     * 文件大小，如 "512B"、"1.50KB"、"2.00MB"
     */
    fun formatSize(size: Long): String {
        // Units step by 1024, and the number format follows the default locale. 1536 gives
        // "1.50KB", and a locale that uses a decimal comma gives "1,50KB".
        val kb = 1024.0
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            size < kb -> "${size}B"
            size < mb -> String.format(Locale.getDefault(), "%.2fKB", size / kb)
            size < gb -> String.format(Locale.getDefault(), "%.2fMB", size / mb)
            else -> String.format(Locale.getDefault(), "%.2fGB", size / gb)
        }
    }

    /**
     * 支付倒计时（秒），如 "14分59秒"，满一小时为 "1小时00分00秒"
     */
    fun formatCountDownTimer(second: Int): String {
        // Hours have no upper bound. 899 splits into 0, 14 and 59, giving "14分59秒"; 3600 gives
        // "1小时00分00秒".
        val h = second / 3600
        val m = second % 3600 / 60
        val s = second % 60
        return if (h > 0) {
            String.format(Locale.getDefault(), "%d小时%02d分%02d秒", h, m, s)
        } else {
            String.format(Locale.getDefault(), "%02d分%02d秒", m, s)
        }
    }

    /**
     * 优惠券倒计时（毫秒）。type 0 为 "x小时x分x秒"，其他为 "HH:mm:ss"
     */
    fun getCounDownTimeStr(time: Long, type: Int): String {
        // Milliseconds are truncated to whole seconds. 3723500 becomes 3723, which is 1 h 2 min 3
        // s, so type 0 gives "1小时02分03秒" and any other type gives "01:02:03". %02d sets only a
        // minimum width, so 100 hours prints as "100".
        val second = time / 1000
        val h = second / 3600
        val m = second % 3600 / 60
        val s = second % 60
        return if (type == 0) {
            String.format(Locale.getDefault(), "%d小时%02d分%02d秒", h, m, s)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
        }
    }

    /**
     * 录音时长（秒），"mm:ss"，满一小时为 "HH:mm:ss"
     */
    fun secRecordToTime(second: Int): String {
        // 75 gives "01:15", and 3725 gives "01:02:05".
        val h = second / 3600
        val m = second % 3600 / 60
        val s = second % 60
        return if (h > 0) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", m, s)
        }
    }

    /**
     * 剩余时长（秒），如 "2天3小时4分5秒"，省略为 0 的高位
     */
    fun secToTime(second: Int): String {
        // Zero and negative input both give "0秒".
        if (second <= 0) {
            return "0秒"
        }
        val d = second / (24 * 3600)
        val h = second % (24 * 3600) / 3600
        val m = second % 3600 / 60
        val s = second % 60
        // Only higher units are dropped. Once one unit is shown, every lower unit follows even
        // when it is zero: 93784 gives "1天2小时3分4秒" and 3600 gives "1小时0分0秒".
        return when {
            d > 0 -> "${d}天${h}小时${m}分${s}秒"
            h > 0 -> "${h}小时${m}分${s}秒"
            m > 0 -> "${m}分${s}秒"
            else -> "${s}秒"
        }
    }

    /**
     * 秒转 "HH:mm:ss"
     */
    fun secToTime4HHmmss(second: Int): String {
        // Hours do not wrap into days, so 90000 gives "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60)
    }

    /**
     * 今天的日期 "yyyy-MM-dd"
     */
    fun getDate(): String {
        // Today's date in the device's time zone, which can differ from formatTimeYMD's fixed
        // zone.
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
    }

    /**
     * 按 pattern 解析日期，返回毫秒时间戳的文本；解析失败返回 "0"。
     * SimpleDateFormat 是宽松解析，"2024-0" 按 "yyyy-MM" 得到 2023 年 12 月。
     */
    fun dateToStampNoMonth(date: String, pattern: String): String {
        return try {
            // The result is the timestamp as text, not a number, and any ParseException gives the
            // text "0".
            SimpleDateFormat(pattern, Locale.getDefault()).parse(date)!!.time.toString()
        } catch (e: ParseException) {
            "0"
        }
    }

    /**
     * 预约时段是否已开始：date 为 "yyyy-MM-dd"（或不带年份的 "MM-dd"），取 time 中第一个 "HH:mm"
     * 作为开始时间。无法解析时返回 false。
     */
    fun dataTime4HHUpMeetTime(date: String, time: String): Boolean {
        // Takes the first H:mm or HH:mm in time, so "09:00-10:00" starts at "09:00". If none is
        // found, the answer is false.
        val start = Regex("\\d{1,2}:\\d{2}").find(time)?.value ?: return false
        // A date that starts with four digits and a dash is used as it is. Otherwise the current
        // year is put in front, so "05-20" becomes 20 May of this year.
        val withYear = if (Regex("^\\d{4}-").containsMatchIn(date)) {
            date
        } else {
            Calendar.getInstance().get(Calendar.YEAR).toString() + "-" + date
        }
        return try {
            val meetTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("$withYear $start")!!.time
            // The slot counts as started from its exact start minute onward, in the device's time
            // zone.
            System.currentTimeMillis() >= meetTime
        } catch (e: ParseException) {
            false
        }
    }

    /**
     * 用逗号连接，如 ["1", "2"] 得到 "1,2"
     */
    fun listToString(list: Collection<String>): String {
        return list.joinToString(",")
    }

    /**
     * 案件标的金额：满一万以 "万" 为单位，如 150000 得到 "15万"，12500 得到 "1.25万"
     */
    fun mathMoney(money: Int): String {
        // Values below 10000, negative ones included, are returned as plain digits.
        if (money < 10000) {
            return money.toString()
        }
        // Dividing by 10000 always ends in a finite decimal, and toPlainString keeps exponents
        // out: 100000 strips to 1E+1 but prints as "10万".
        return BigDecimal(money).divide(BigDecimal(10000)).stripTrailingZeros().toPlainString() + "万"
    }

    /**
     * 金额相减 a - b
     */
    fun subTwo(a: String, b: String): Double {
        return BigDecimal(a).subtract(BigDecimal(b)).toDouble()
    }

    /**
     * 网络视频的首帧，失败返回 null
     */
    fun getNetVideoBitmap(url: String?): Bitmap? {
        // A null or empty URL returns before any retriever is created.
        if (url.isNullOrEmpty()) {
            return null
        }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(url, HashMap())
            retriever.frameAtTime
        } catch (e: RuntimeException) {
            null
        } finally {
            // Release runs on every path, including the successful return.
            retriever.release()
        }
    }

    /**
     * 保存搜索历史，最新的在前，去重，最多 10 条
     */
    fun saveHistName(name: String) {
        // Names are trimmed, and a blank name changes nothing.
        val key = name.trim()
        if (key.isEmpty()) {
            return
        }
        val names = readHistNames()
        // Removing before inserting moves a repeated name to the front: saving "b" to [a, b, c]
        // gives [b, a, c].
        names.remove(key)
        names.add(0, key)
        // Drops names from the end, so an eleventh name pushes out the oldest one.
        while (names.size > HIST_NAME_MAX) {
            names.removeAt(names.size - 1)
        }
        PreferencesUtil.saveValue(HIST_NAME_KEY, JSON.toJSONString(names))
    }

    fun getHistName(): List<HotKeysBean> {
        // Newest first, as stored; each name goes into a HotKeysBean with 0 for both of its other
        // arguments.
        return readHistNames().map { HotKeysBean(0, 0, it) }
    }

    fun deleteHistName() {
        // After removal, readHistNames finds no value, and getHistName returns an empty list.
        PreferencesUtil.remove(HIST_NAME_KEY)
    }

    private fun readHistNames(): MutableList<String> {
        // Returns a new mutable list each time, which saveHistName edits and writes back.
        val json = PreferencesUtil.getString(HIST_NAME_KEY, "")
        if (json.isEmpty()) {
            return ArrayList()
        }
        return try {
            JSON.parseArray(json, String::class.java) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }
}
