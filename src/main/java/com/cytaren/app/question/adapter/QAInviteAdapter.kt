/*
 * Binds rows of users who can be invited to answer. Each row shows the nickname, an optional
 * introduction line and a circular avatar. The action button switches between an already-invited
 * style and an active invite button based on `is_invite`.
 */
package com.cytaren.app.question.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taldevex.app.qa.bean.QAInviteBean
import com.cytaren.app.R
import com.cytaren.app.utils.ImageLoaderUtils

/**
 * 邀请回答 数据适配器
 */
class QAInviteAdapter(layoutResId: Int, data: List<*>?) :
        BaseQuickAdapter<QAInviteBean, BaseViewHolder>(layoutResId, data as MutableList<QAInviteBean>?) {

    override fun convert(helper: BaseViewHolder, item: QAInviteBean) {
        helper.setText(R.id.tv_invite_user_name,item.nick_name)
        // A null or empty introduction sets the tips line to GONE, so the row collapses instead of
        // leaving a blank gap.
        if (item.introduction.isNullOrEmpty()){
            helper.setGone(R.id.tv_invite_user_tips, false)
        }else{
            helper.setGone(R.id.tv_invite_user_tips, true)
            helper.setText(R.id.tv_invite_user_tips,item.introduction)
        }
        ImageLoaderUtils.displayCircleImageView(mContext, helper.getView(R.id.iv_invite_user_head),item.user_avatar)
        // Only `is_invite == 1` counts as invited: grey text, a grey background and no click hook.
        // Any other value shows the active invite button and registers it as a child-click target.
        if (item.is_invite == 1){
            helper.setBackgroundRes(R.id.tv_invite_user_btn,R.drawable.bg_f2_item_ria4)
            helper.setTextColor(R.id.tv_invite_user_btn, Color.parseColor("#999999"))
            helper.setText(R.id.tv_invite_user_btn,"已邀请")
        }else{
            helper.setBackgroundRes(R.id.tv_invite_user_btn,R.drawable.bg_f710_f56e_r4_bt)
            helper.setTextColor(R.id.tv_invite_user_btn, Color.parseColor("#333333"))
            helper.setText(R.id.tv_invite_user_btn,"邀请")
            helper.addOnClickListener(R.id.tv_invite_user_btn)
        }

    }

}
