/*
 * Binds one lawyer card per ReplaceLawyerBean: a name-and-years line, specialty, formatted price,
 * consult_number and avatar, plus a badge shown only when superior is "1". Clicks on the call view
 * go to the adapter's child-click listener instead of being handled here.
 */
package com.cytaren.app.order.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taldevex.app.order.bean.ReplaceLawyerBean
import com.cytaren.app.R
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.UIHelper

class ReplaceLawyerAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<ReplaceLawyerBean, BaseViewHolder>(layoutResId, data as MutableList<ReplaceLawyerBean>) {

    override fun convert(helper: BaseViewHolder, item: ReplaceLawyerBean) {
        val lawyer_name = String.format("%s律师-执业%s年", item.lawyer_name, item.operation_experience)
        helper.setText(R.id.lawyer_name, lawyer_name)
        helper.setText(R.id.tabs_name, String.format("擅长：%s", item.tabs_name))
        helper.setText(R.id.tv_lawyer_server_money, UIHelper.checkPointNoPrice(item.price))
        helper.setText(R.id.listView_index_num, String.format("%s人咨询", item.consult_number))
        ImageLoaderUtils.displayNoPlaceholder(mContext, helper.getView<ImageView>(R.id.listView_index_cover), item.avater, 4)

        // superior is compared as a string, so any other value, including null, hides the badge.
        if ("1" == item.superior) {
            helper.setVisible(R.id.listView_index_jingxuan, true)//设置为精选
        } else {
            helper.setGone(R.id.listView_index_jingxuan, false)
        }

        helper.addOnClickListener(R.id.listView_index_call)
    }

}
