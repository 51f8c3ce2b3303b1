/*
 * Renders a two-level money list: parent rows summarise a day, and child rows show single entries.
 * convert chooses the branch from the holder's view type and casts the item to the bean for that
 * level. Parent rows show counts, amounts and an expand icon. Child rows show an avatar, name,
 * source, type name and an amount whose colour depends on come.
 */
package com.cytaren.app.lawyer.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.taldevex.app.lawyer.bean.LawyerMoneyChildBean
import com.taldevex.app.lawyer.bean.LawyerMoneyParentBean
import com.cytaren.app.R
import com.cytaren.app.base.BaseQuickViewHolder
import com.cytaren.app.utils.ImageLoaderUtils

import java.math.BigDecimal

class LawyerMoneyInfoAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseQuickViewHolder>(data) {
    init {
        addItemType(LawyerMoneyParentBean.LEVE_0, R.layout.item_lawyer_money_parent)
        addItemType(LawyerMoneyChildBean.LEVE_1, R.layout.item_lawyer_money_child)
    }

    override fun convert(helper: BaseQuickViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            LawyerMoneyParentBean.LEVE_0 -> {
                // The cast depends on the view type matching the bean class, so an item of another
                // class that reports the parent type throws ClassCastException.
                val parentBean = item as LawyerMoneyParentBean
                // Registering the icon as a child click sends taps on it to the adapter's
                // item-child click listener; convert only draws the state and never changes
                // isExpanded.
                helper.addOnClickListener(R.id.iv_lawyer_money_open_info)
                // Expanded rows get the off drawable and collapsed rows get the on drawable.
                if (parentBean.isExpanded) {
                    (helper.getView(R.id.iv_lawyer_money_open_info) as ImageView).setImageResource(R.drawable.ic_lawyer_money_off)
                } else {
                    (helper.getView(R.id.iv_lawyer_money_open_info) as ImageView).setImageResource(R.drawable.ic_lawyer_money_on)
                }

                helper.setText(R.id.tv_lawyer_money_time, parentBean.day)
                helper.setText(R.id.tv_lawyer_money_in_num, parentBean.order_num.toString())
                helper.setText(R.id.tv_lawyer_money_out_num, parentBean.after_num.toString())
                helper.setText(R.id.textView22, parentBean.order_amount.toString())
                helper.setText(R.id.tv_lawyer_money_out_money, parentBean.after_amount.toString())
            }
            LawyerMoneyChildBean.LEVE_1 -> {
                val childBean = item as LawyerMoneyChildBean
                ImageLoaderUtils.displayCircleImageView(mContext, helper.getView(R.id.iv_lawyer_money_info_head), childBean.avatar)
                helper.setText(R.id.tv_lawyer_money_info_phone, childBean.name)
                helper.setText(R.id.tv_lawyer_money_info_type, childBean.order_from)
                // A come of 1 selects the first colour and any other value the second; both
                // branches write the type name and the amount the same way.
                if (childBean.come == 1) {
                    helper.setTextColor(R.id.tv_lawyer_money_info_money, Color.parseColor("#ffffa56e"))
                    helper.setText(R.id.textView31, childBean.type_name)
                    // The amount is turned into a string and then into a BigDecimal, so a string
                    // that is not a decimal number throws NumberFormatException here.
                    helper.setText(R.id.tv_lawyer_money_info_money, BigDecimal(childBean.amount.toString()).toString())
                } else {
                    helper.setTextColor(R.id.tv_lawyer_money_info_money, Color.parseColor("#0BD1A8"))
                    helper.setText(R.id.textView31, childBean.type_name)
                    helper.setText(R.id.tv_lawyer_money_info_money, BigDecimal(childBean.amount.toString()).toString())
                }
            }
        }
    }
}
