/*
 * Lists CustomizeBean entries, each shown as its content wrapped in 【】 brackets.
 */
package com.cytaren.app.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.CustomizeBean

/**
 * 消息页自定义
 */

class CustomizeAdapter(customizes: MutableList<CustomizeBean>?) :
    BaseQuickAdapter<CustomizeBean, BaseViewHolder>(customizes) {
    init {
        // The data-only constructor supplies no layout, so it is set here before any view holder
        // is created.
        mLayoutResId = R.layout.item_customize_layout
    }
    override fun convert(helper: BaseViewHolder, item: CustomizeBean) {
        helper.setText(R.id.tv_item_content, "【${item.content}】")
    }
}
