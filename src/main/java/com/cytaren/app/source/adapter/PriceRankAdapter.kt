package com.cytaren.app.source.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.source.bean.PriceRankListBean

/**
 * One range of the amount in dispute.
 */
class PriceRankAdapter(layoutResId: Int, data: List<PriceRankListBean>) : BaseQuickAdapter<PriceRankListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PriceRankListBean) {
        helper.setText(R.id.tv_price_rank_name, item.`val`)
    }
}
