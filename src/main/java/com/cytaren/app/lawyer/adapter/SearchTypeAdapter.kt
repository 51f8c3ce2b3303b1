/*
 * Binds filter options to rows, showing each Item's title with a look that depends on its select
 * flag.
 */
package com.cytaren.app.lawyer.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.main.bean.Item

/**
 * One filter choice: its title, highlighted while selected.
 */
class SearchTypeAdapter(layoutResId: Int, data: MutableList<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.tv_search_case_name, item.title)
        // Any non-zero select counts as chosen, and only 0 gets the plain look. Both branches set
        // both the background and the colour, so a reused row never keeps the other state.
        if (item.select != 0) {
            helper.setBackgroundRes(R.id.tv_search_case_name, R.drawable.bg_bt_e534e2_ria8)
            helper.setTextColor(R.id.tv_search_case_name, Color.parseColor("#333333"))
        } else {
            helper.setBackgroundRes(R.id.tv_search_case_name, R.drawable.bg_bt_f7f7f7_ria8)
            helper.setTextColor(R.id.tv_search_case_name, Color.parseColor("#666666"))
        }
    }
}
