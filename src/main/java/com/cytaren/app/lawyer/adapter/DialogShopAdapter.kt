/*
 * Lists CaseBean names as text rows, each with a right-side drawable showing whether its name
 * equals the given str: the selected drawable for a match, the unselected one for every other row.
 */
package com.cytaren.app.lawyer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.CaseBean

class DialogShopAdapter(layoutResId: Int, data: List<*>?, private val str: String) : BaseQuickAdapter<CaseBean, BaseViewHolder>(
    layoutResId, data as MutableList<CaseBean>) {

    override fun convert(helper: BaseViewHolder, item: CaseBean) {

        val view1 = helper.getView<TextView>(R.id.pay_name)

        // Both branches set the drawable, so a recycled row never keeps the previous row's marker.
        if (item.name.equals(str)) {
            view1.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.xuanzhongzf,
                0
            )
        } else {
            view1.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.weixuanzhonzf,
                0
            )
        }
        view1.text = item.name
    }
}
