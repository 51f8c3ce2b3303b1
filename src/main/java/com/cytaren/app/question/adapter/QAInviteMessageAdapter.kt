/*
 * Binds invitation messages: who sent the invite, the question title with its two counters, and a
 * circular avatar. An action button either shows an "answered" label or a write-answer button with
 * an icon. A delete icon in every row reports taps through the adapter's child-click listener.
 */
package com.cytaren.app.question.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.QAInviteMessageBean
import com.cytaren.app.utils.ImageLoaderUtils

/**
 * 邀请回答 数据适配器
 */
class QAInviteMessageAdapter(layoutResId: Int, data: List<QAInviteMessageBean>?) :
    BaseQuickAdapter<QAInviteMessageBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QAInviteMessageBean) {
        helper.setText(R.id.tv_invite_user_name,item.author.nick_name)
        helper.setText(R.id.tv_invite_question,item.questions.title)
        // Both counters use `%s`, so each value prints through its `toString`. `follow_num` fills
        // the first slot and `see_num` the second; for example, 3 and 10 give "3 个回答 · 10 个浏览".
        helper.setText(R.id.tv_question_num, String.format("%s 个回答 · %s 个浏览", item.questions.follow_num, item.questions.see_num))
        ImageLoaderUtils.displayCircleImageView(mContext, helper.getView(R.id.iv_invite_user_head),item.author.user_avatar)
        // `is_answers == 1` shows the answered state. Its drawables are cleared explicitly because
        // a recycled view may still carry the write icon from the other branch. Only the
        // unanswered branch registers the button for clicks.
        if (item.is_answers == 1){
            helper.setBackgroundRes(R.id.tv_invite_message_edit,R.drawable.bg_f6f6f6_r4_bt)
            helper.getView<TextView>(R.id.tv_invite_message_edit).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            helper.setText(R.id.tv_invite_message_edit,"已回答")
        }else{
            helper.setBackgroundRes(R.id.tv_invite_message_edit,R.drawable.bg_ff8600_a5_r4)
            helper.getView<TextView>(R.id.tv_invite_message_edit).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_xiehuida,0,0,0)
            helper.setText(R.id.tv_invite_message_edit,"写回答")
            helper.addOnClickListener(R.id.tv_invite_message_edit)
        }
        // The delete icon is registered on every row regardless of whether the question has been
        // answered.
        helper.addOnClickListener(R.id.iv_invite_del)
    }

}
