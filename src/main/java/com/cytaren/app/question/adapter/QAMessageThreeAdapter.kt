/*
 * Binds message rows from QAMessageBean: a tips line, the member's name and circular avatar, the
 * title, the introduction and a formatted time, plus a thumbnail that appears only when thumb is
 * non-empty. Unlike the other message adapters, it registers no child click view.
 */
package com.cytaren.app.question.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.QAMessageBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.Utils

class QAMessageThreeAdapter(layoutResId: Int, data: MutableList<QAMessageBean>?) :
    BaseQuickAdapter<QAMessageBean, BaseViewHolder>(layoutResId, data) {
    private var cPosition = -1
    private var gPosition = 0
    override fun convert(helper: BaseViewHolder, item: QAMessageBean) {
        helper.setText(R.id.tv_message_tips, item.tidings)
        helper.setText(R.id.tv_message_name, item.member_info.nick_name)
        helper.setText(R.id.tv_invite_title, item.title)
        helper.setText(R.id.tv_invite_question, item.introduction)
        // create_time is multiplied by 1000L, so the product is a Long; for example, 120 becomes
        // 120000 before formatTime applies the month, day, hour and minute pattern.
        helper.setText(R.id.tv_message_time,Utils.formatTime(item.create_time*1000L,"MM月dd日 HH:mm"))
        ImageLoaderUtils.displayCircleImageView(
            mContext,
            helper.getView<ImageView>(R.id.iv_message_head),
            item.member_info.user_avatar
        )
        // The thumbnail goes into iv_invite_user_head. Visibility is set in both branches because
        // a recycled holder keeps the state left by its previous item. A null or empty thumb hides
        // the view, and any other value shows it and loads the URL.
        val url = item.thumb
        if (url == null || url.length == 0) {
            //需要先隐藏控件，代表无数据
            helper.setGone(R.id.iv_invite_user_head, false)
        } else {
            //显示控件
            helper.setGone(R.id.iv_invite_user_head, true)
            //直接使用加载工具类，完成对图片的加载
            ImageLoaderUtils.display(
                mContext,
                helper.getView<ImageView>(R.id.iv_invite_user_head),
                item.thumb
            )
        }
    }
}
