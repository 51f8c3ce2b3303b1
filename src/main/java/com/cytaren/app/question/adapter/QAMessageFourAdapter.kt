/*
 * Binds follower-message rows: each QAFansMessageBean fills a nick name, a formatted time and a
 * circular avatar, and its is_follow flag decides which of two buttons is visible.
 */
package com.cytaren.app.question.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.QAFansMessageBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.Utils

class QAMessageFourAdapter(layoutResId: Int, data: MutableList<QAFansMessageBean>?) :
    BaseQuickAdapter<QAFansMessageBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: QAFansMessageBean) {
        helper.setText(R.id.tv_message_name, item.nick_name)
        // create_time is multiplied by 1000L, so the product is a Long; a create_time of 90 passes
        // 90000 to formatTime.
        helper.setText(R.id.tv_invite_question,Utils.formatTime(item.create_time * 1000L, "MM月dd日 HH:mm"))
        ImageLoaderUtils.displayCircleImageView(mContext, helper.getView<ImageView>(R.id.iv_message_head), item.user_avatar)
        // Both buttons are set in each branch because recycled holders keep old visibility;
        // is_follow 1 shows tv_message_btn_no, any other value shows tv_message_btn_ok.
        if (item.is_follow == 1) {
            helper.setGone(R.id.tv_message_btn_no, true)
            helper.setGone(R.id.tv_message_btn_ok, false)
        } else {
            helper.setGone(R.id.tv_message_btn_ok, true)
            helper.setGone(R.id.tv_message_btn_no, false)
        }
    }
}
