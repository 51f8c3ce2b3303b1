/*
 * Binds AutoThinkBean items into a single text view. When an item has an id, that id is compiled
 * as a regular expression, and each match in the content is colored orange. Without an id, the
 * content is shown plain.
 */
package com.cytaren.app.message.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.AutoThinkBean

import java.util.regex.Pattern

/**
 * 自动回复思路列表适配
 */

class AutoThinkListAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<AutoThinkBean, BaseViewHolder>(layoutResId, data as MutableList<AutoThinkBean>) {

    override fun convert(helper: BaseViewHolder, item: AutoThinkBean) {
        if (item.id != null) helper.setText(R.id.tv_desc,
            matcherSearchText(Color.parseColor("#FFA56E"), item.content, item.id)
        )
        else helper.setText(R.id.tv_desc, item.content)
    }

    private fun matcherSearchText(color: Int, text: String?, keyword: String?): SpannableString {
        val ss = SpannableString(text)
        // The keyword is compiled unquoted, so regex metacharacters in the id change what matches
        // instead of being matched literally.
        val pattern = Pattern.compile(keyword)
        val matcher = pattern.matcher(ss)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // Each match gets its own span, so a pattern like "a|b" over "ab" produces two
            // separate colored ranges.
            ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }
}
