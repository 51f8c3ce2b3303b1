/*
 * Serves as an expandable group row holding one day's totals, whose children are
 * LawyerMoneyChildBean rows.
 */
package com.taldevex.app.lawyer.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class LawyerMoneyParentBean :AbstractExpandableItem<LawyerMoneyChildBean>(), MultiItemEntity {

    val after_amount: Double=0.0
    val after_num: Int=0
    val order_amount: Double=0.0
    val order_num: Int=0
    val day: String=""


    override fun getLevel(): Int {
        return LEVE_0
    }

    /**
     * Returning 0 here while child rows return 1 lets the adapter pick separate layouts for
     * headers and children.
     */
    override fun getItemType(): Int {
        return LEVE_0
    }

    companion object {
        val LEVE_0 = 0

    }

}
