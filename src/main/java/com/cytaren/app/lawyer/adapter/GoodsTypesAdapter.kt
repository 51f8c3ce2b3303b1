/*
 * Shows GoodsBean.Types names as tiles styled the same way as the goods duration tiles, selected
 * when selective is 1, and caps the number of visible tiles at four.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.GoodsBean

class GoodsTypesAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<GoodsBean.Types, BaseViewHolder>(
    layoutResId, data as MutableList<GoodsBean.Types>) {

    override fun convert(helper: BaseViewHolder, item: GoodsBean.Types) {
        helper.setText(R.id.item_title, item.name.toString() + "")

        // Any selective value other than 1, including 0, takes the unselected styling in the else
        // branch.
        if (item.selective == 1) {
            //选中  item_title
            helper.setBackgroundRes(R.id.item, R.drawable.shop_service_xz)
            helper.setTextColor(R.id.item_title, mContext.resources.getColor(R.color.goods_xz))
            helper.setBackgroundColor(
                R.id.item_indic, mContext.resources
                    .getColor(R.color.goods_enshrine_xz)
            )
        } else {
            helper.setTextColor(
                R.id.item_title, mContext.resources
                    .getColor(R.color.goods_server_title_wxz)
            )

            helper.setBackgroundColor(
                R.id.item_indic, mContext.resources
                    .getColor(R.color.goods_server_indic_wxz)
            )
            helper.setBackgroundRes(R.id.item, R.drawable.shop_service_wxz)
        }
    }

    override fun getItemCount(): Int {
        // Only the first four items are shown: 7 types give 4 rows and 3 give 3; items past index
        // 3 stay in data but are never bound.
        return if (data.size <= 4) data.size else 4
    }
}
