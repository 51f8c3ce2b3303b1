/*
 * Shows each keyword string in one text view; a null item throws at the !! assertion.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R

class SearchKeysAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data as MutableList<String>) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.setText(R.id.tv_keys_left, item!!)
    }
}
