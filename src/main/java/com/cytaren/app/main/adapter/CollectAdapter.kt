/*
 * Fills each collected-item row with a rounded avatar, title, offline reference price and actual
 * price; the incoming list is cast unchecked to a mutable list of UserCollectBean before it
 * reaches the base adapter.
 */
package com.cytaren.app.main.adapter

import android.view.View
import android.widget.ImageView
import com.cytaren.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.main.bean.UserCollectBean
import com.cytaren.app.utils.ImageLoaderUtils

@Suppress("DEPRECATION")
class CollectAdapter(layoutResId: Int, data: List<*>?): BaseQuickAdapter<UserCollectBean, BaseViewHolder>(layoutResId,data as MutableList<UserCollectBean>) {
    override fun convert(helper: BaseViewHolder, item: UserCollectBean) {
        val image = helper.getView<View>(R.id.image) as ImageView
        val imageUrl = item.avatar
        // A null avatar is passed as an empty string, so the loader gets a non-null URL for every
        // row.
        ImageLoaderUtils.displayRounded(mContext, image, imageUrl ?: "",4)
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.xxj, String.format("线下价:￥%s",item.ref_price))
        helper.setText(R.id.money,item.price)
    }

}
