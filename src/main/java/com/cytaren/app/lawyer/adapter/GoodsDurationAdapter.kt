/*
 * Shows Goods entries by d_name as selectable tiles: selective 1 gives the selected background,
 * title color and indicator color, and any other value gives the unselected set.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.Goods

class GoodsDurationAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<Goods, BaseViewHolder>(layoutResId,
    data as MutableList<Goods>) {

    override fun convert(helper: BaseViewHolder, item: Goods) {
        helper.setText(R.id.item_title, item.d_name.toString() +"")

        // Each branch sets all three of background, text color and indicator color, so a recycled
        // row that switches state never keeps styling from the row it showed before.
        if (item.selective == 1) {
            //选中  item_title
            helper.setBackgroundRes(R.id.item, R.drawable.shop_service_xz)
            helper.setTextColor(R.id.item_title, mContext.resources.getColor(R.color.goods_xz))
            helper.setBackgroundColor(R.id.item_indic, mContext.resources.getColor(R.color.goods_enshrine_xz))
        } else {
            helper.setTextColor(R.id.item_title, mContext.resources.getColor(R.color.goods_server_title_wxz))

            helper.setBackgroundColor(R.id.item_indic, mContext.resources.getColor(R.color.goods_server_indic_wxz))
            helper.setBackgroundRes(R.id.item, R.drawable.shop_service_wxz)
        }
    }
}
