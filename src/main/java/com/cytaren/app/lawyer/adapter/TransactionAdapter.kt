/*
 * Formats TransactionBean records as ledger rows. Each row shows the memo and time, a balance line
 * whose label depends on the type given at construction, and a signed, coloured amount with an in
 * or out icon.
 */
package com.cytaren.app.lawyer.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.TransactionBean

@Suppress("UNCHECKED_CAST")
class TransactionAdapter(layoutResId: Int, data: List<*>?, private val type: String) : BaseQuickAdapter<TransactionBean, BaseViewHolder>(layoutResId, data as MutableList<TransactionBean>) {

    override fun convert(helper: BaseViewHolder, item: TransactionBean) {
        helper.setText(R.id.transaction_title, item.memo)

        helper.setText(R.id.transaction_time, item.create_time)

        val iv_status=helper.getView<ImageView>(R.id.iv_status)

        // type picks the balance prefix, and any value other than cash, check or settle gets the
        // plain label. For example, check with balance 12.00 shows 验收余额：12.00.
        if (type=="cash"){
            helper.setText(R.id.transaction_balance, "保障金：" + item.balance!!)
        }else if(type=="check"){
            helper.setText(R.id.transaction_balance, "验收余额：" + item.balance!!)
        }else if(type=="settle"){
            helper.setText(R.id.transaction_balance, "待结算：" + item.balance!!)
        }else{
            helper.setText(R.id.transaction_balance, "余额：" + item.balance!!)
        }
        // Only a leading minus counts as outgoing, so amount must be non-null and non-empty. -5.00
        // keeps its text with the out icon, while 5.00 or 0.00 become +5.00 or +0.00 with the in
        // icon.
        val substring = item.amount!!.substring(0, 1)
        if (substring=="-"){
            iv_status.setBackgroundResource(R.drawable.money_status_out)
            helper.setText(R.id.transaction_amount, item.amount)
            helper.setTextColor(R.id.transaction_amount, mContext.getResources().getColor(R.color.ff333333))
        }else{
            iv_status.setBackgroundResource(R.drawable.money_status_in)
            helper.setText(R.id.transaction_amount, "+" + item.amount!!)
            helper.setTextColor(R.id.transaction_amount, mContext.getResources().getColor(R.color.transaction))
        }
    }
}
