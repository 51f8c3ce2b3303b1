/*
 * Binds CaseSourceListBean.DataBean items to list rows: four labelled text fields, a rounded
 * avatar and a clickable button.
 */
package com.cytaren.app.source.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.source.bean.CaseSourceListBean
import com.cytaren.app.utils.ImageLoaderUtils

class CaseListAdapter(layoutResId: Int, data: List<CaseSourceListBean.DataBean>) : BaseQuickAdapter<CaseSourceListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CaseSourceListBean.DataBean?) {

        // The item is declared nullable, but the !! makes a null item throw; avatar must also be
        // non-null.
        helper.setText(R.id.item_case_source_look_type, "案件类型：${item!!.category_name}")
        helper.setText(R.id.item_case_source_look_money, "案件标的：${item.price_rand_name}")
        helper.setText(R.id.item_case_source_look_jd, "案件进度：${item.status_name}")
        helper.setText(R.id.item_case_source_look_time, "发布时间：${item.create_time}")

        // Clicks on this button reach the adapter's child-click listener, not the row click.
        helper.addOnClickListener(R.id.item_case_source_look_bt)

        ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.item_case_source_look_ic), item.avatar!!, 5)

    }
}
