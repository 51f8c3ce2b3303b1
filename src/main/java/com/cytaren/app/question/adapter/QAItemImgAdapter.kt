/*
 * Binds each string in the list as an image URL into item_img, loaded with rounded corners through
 * ImageLoaderUtils using a rounding argument of 8.
 */
package com.cytaren.app.question.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.utils.ImageLoaderUtils

class QAItemImgAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data as MutableList<String>) {

    private var isLive = false

    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.item_img),item,8)
    }
}
