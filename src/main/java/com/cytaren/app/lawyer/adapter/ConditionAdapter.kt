/*
 * Lists CaseBean names and puts a check image on the row whose id, as text, equals mStrId; for
 * example, mStrId "3" marks the item with id 3. When mStrId is empty, the opt image is not set on
 * any row.
 */
package com.cytaren.app.lawyer.adapter

import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.CaseBean

class ConditionAdapter(layoutResId: Int, data: List<*>?, private val mStrId: String) : BaseQuickAdapter<CaseBean, BaseViewHolder>(
    layoutResId, data as MutableList<CaseBean>) {

    override fun convert(helper: BaseViewHolder, item: CaseBean) {

        helper.setText(R.id.name, item.name)

        if (ObjectUtils.isNotEmpty(mStrId)) {
            if (mStrId == item.id.toString()) {
                helper.setImageResource(R.id.opt, R.drawable.gouxuan)
            } else {
                helper.setImageResource(R.id.opt, 0)
            }
        }

    }
}
