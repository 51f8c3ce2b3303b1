/*
 * Binds Goods into rows of title, price and a rounded-corner image, with the layout and list
 * supplied by the caller.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.utils.ImageLoaderUtils

@Suppress("UNCHECKED_CAST")
class ShopDetailsAdapter (layoutResId: Int,data: List<*>?):BaseQuickAdapter<Goods, BaseViewHolder>(layoutResId,data as MutableList<Goods>) {

    override fun convert(helper: BaseViewHolder, item: Goods) {
        helper.setText(R.id.shop_details_title,item.title)
        helper.setText(R.id.shop_details_price,item.price)
        // mContext here is the base adapter's inherited context, and 4 is the corner value passed
        // to ImageLoaderUtils.
        ImageLoaderUtils.displayRounded(mContext,helper.getView(R.id.shop_details_img),item.avatar_img,4)
    }
}
