/*
 * Loads each order-message image URL into the row's ImageView with a corner radius of 0; the data
 * list is cast unchecked to a mutable list of OrderBean.Messages.Images.
 */
package com.cytaren.app.main.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.utils.ImageLoaderUtils

@Suppress("DEPRECATION")
class ItemImgAdapter(layoutResId: Int, data: List<*>?): BaseQuickAdapter<OrderBean.Messages.Images, BaseViewHolder>(layoutResId,data as MutableList<OrderBean.Messages.Images>) {
    override fun convert(helper: BaseViewHolder, item: OrderBean.Messages.Images) {
        // url is force-unwrapped, so each item must carry a non-null URL.
        ImageLoaderUtils.displayRounded(mContext,helper.getView<View>(R.id.item_img) as ImageView,item.url!!,0)
    }

}
