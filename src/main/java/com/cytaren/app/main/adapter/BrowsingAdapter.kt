/*
 * Binds each browsing-history record to a list row: title, name with practice years, offline
 * reference price, actual price, formatted visit time and a rounded avatar with radius 5.
 */
package com.cytaren.app.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.main.bean.BrowsingBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.TimerUtils

class BrowsingAdapter(layoutResId: Int, data: MutableList<BrowsingBean>?): BaseQuickAdapter<BrowsingBean, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: BrowsingBean) {
        helper.setText(R.id.browsing_title,item.title)
        helper.setText(R.id.browsing_info,"${item.name}   执业${item.operation_experience}")
        helper.setText(R.id.browsing_price,"线下价格:￥${item.ref_price}")
        helper.setText(R.id.browsing_really_price,item.price)
        // visit_time is multiplied by 1000 before formatting, so it is read as seconds and turned
        // into the milliseconds the formatter is given, shown as year-month-day hour:minute.
        helper.setText(R.id.browsing_time, TimerUtils.getTimerStr(item.visit_time*1000,"yyyy-MM-dd HH:mm"))
        ImageLoaderUtils.displayRounded(mContext,helper.getView<ImageView>(R.id.browsing_logo),item.avatar,5)
    }
}
