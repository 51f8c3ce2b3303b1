/*
 * Binds CaseLawyerBuyBean items to item_case_lawyer rows: a rounded avatar, the name, and two
 * lines each with a grey label. It also registers three child views for the adapter's child-click
 * callback. The separator line is hidden on the first row and shown on the others.
 */
package com.cytaren.app.source.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.source.bean.CaseLawyerBuyBean
import com.cytaren.app.utils.ImageLoaderUtils

class CaseBuyLawyerAdapter(buy_lawyer: List<CaseLawyerBuyBean>?) : BaseQuickAdapter<CaseLawyerBuyBean, BaseViewHolder>(buy_lawyer) {

    init {
        // The constructor passes only data, so the row layout is set here.
        mLayoutResId = R.layout.item_case_lawyer
    }

    override fun convert(helper: BaseViewHolder, item: CaseLawyerBuyBean) {
        // avatar, tabs_name and law_office must be non-null; each !! throws otherwise.
        ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.iv_case_lawyer_heard), item.avatar!!, 4)
        helper.setText(R.id.iv_case_lawyer_name, item.title)
        helper.setText(R.id.tv_lawyer_good, setTextString("擅长：", item.tabs_name!!))
        helper.setText(R.id.tv_lawyer_address, setTextString("律所：", item.law_office!!))
        helper.addOnClickListener(R.id.iv_case_lawyer_call)
                .addOnClickListener(R.id.iv_message_contact)
                .addOnClickListener(R.id.iv_mobile_contact)
        if (helper.layoutPosition == 0) {

            helper.setGone(R.id.item_line, false)
        } else {

            helper.setGone(R.id.item_line, true)

        }
    }

    /**
     * Only the label is grey. Example: for "律所：" plus an office name, the span covers 0..3 and the
     * name keeps the default color.
     */
    private fun setTextString(addString: String, dataString: String): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder(addString + dataString)
        spannableBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, addString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableBuilder
    }
}
