/*
 * Binds service categories to menu cells, setting the name and, when a picture URL is present,
 * loading it through ImageLoaderUtils.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.utils.ImageLoaderUtils

/**
 * One service category: its picture and name.
 */
class ServerTypeAdapter(layoutResId: Int, data: MutableList<CaseBean>) : BaseQuickAdapter<CaseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CaseBean) {
        helper.setText(R.id.zhaolvshi_menu_name, item.name)
        // A null pic skips the image load entirely.
        item.pic?.let { ImageLoaderUtils.display(mContext, helper.getView(R.id.zhaolvshi_menu_imageview), it) }
    }
}
