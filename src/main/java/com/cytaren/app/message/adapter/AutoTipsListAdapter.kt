/*
 * Binds AutoThinkBean items into text rows and colors every occurrence of the shared
 * Config.autoTipsKey orange, so all rows highlight the same key. The key is read at bind time, so
 * the list needs a refresh after the key changes for the highlights to follow.
 */
package com.cytaren.app.message.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.message.bean.AutoThinkBean

import java.util.regex.Pattern

/**
 * 自动回复提示列表适配
 */

class AutoTipsListAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<AutoThinkBean, BaseViewHolder>(layoutResId, data as MutableList<AutoThinkBean>) {

    override fun convert(helper: BaseViewHolder, item: AutoThinkBean) {
        helper.setText(R.id.tv_desc,
            matcherSearchText(Color.parseColor("#FFA56E"), item.content, Config.autoTipsKey)
        )
    }

    private fun matcherSearchText(color: Int, text: String?, keyword: String?): SpannableString {
        val ss = SpannableString(text)
        // The keyword is matched as literal text, so metacharacters are colored as typed.
        // Each match is spanned separately.
        val pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher = pattern.matcher(ss)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // Zero-length matches are skipped, so no empty spans are added.
            if (end > start) ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }
}
