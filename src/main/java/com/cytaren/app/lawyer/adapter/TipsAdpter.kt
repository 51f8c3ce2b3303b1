/*
 * Binds TipsBean items into a fixed tips layout, showing each tip's title and content.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.TipsBean

class TipsAdpter(data: List<TipsBean>) : BaseQuickAdapter<TipsBean, BaseViewHolder>(data) {

    init {

        // The constructor used takes only data, so the layout is fixed here in init rather than
        // passed in.
        mLayoutResId = R.layout.item_lawyer_tips_layout
    }

    override fun convert(helper: BaseViewHolder, item: TipsBean) {

        helper.setText(io.rong.imkit.R.id.tv_title, item.title)

        helper.setText(io.rong.imkit.R.id.tv_content, item.content)
    }
}
