/*
 * Binds ServerTimeBean items into rows with a name and a check indicator, taking the layout and
 * list from the caller.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.ServerTimeBean

@Suppress("UNCHECKED_CAST")
class ServerDialogTypeAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<ServerTimeBean, BaseViewHolder>(layoutResId, data as MutableList<ServerTimeBean>) {
    override fun convert(helper: BaseViewHolder, item: ServerTimeBean) {
        helper.setText(R.id.tv_item_server_title, item.name)
        // Both branches set the image, so a recycled row never keeps the previous item's check
        // state.
        if (item.ischeck) {
            helper.setImageResource(R.id.iv_item_server_check, R.drawable.bg_item_server_type_check)
        } else {
            helper.setImageResource(R.id.iv_item_server_check, R.drawable.bg_item_server_type_uncheck)
        }
    }

}
