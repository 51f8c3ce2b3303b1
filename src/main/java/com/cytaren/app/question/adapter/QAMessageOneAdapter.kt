/*
 * Binds QAMessageBean rows showing the question title, the inviting member's nick name, the
 * introduction and a circular avatar taken from member_info.
 */
package com.cytaren.app.question.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.QAMessageBean
import com.cytaren.app.utils.ImageLoaderUtils

class QAMessageOneAdapter(layoutResId: Int, data: MutableList<QAMessageBean>?) :
    BaseQuickAdapter<QAMessageBean, BaseViewHolder>(layoutResId, data) {
    private var cPosition = -1
    private var gPosition = 0
    override fun convert(helper: BaseViewHolder, item: QAMessageBean) {
        helper.setText(R.id.tv_my_question, item.title)
        helper.setText(R.id.tv_invite_user_name, item.member_info.nick_name)
        helper.setText(R.id.tv_invite_question, item.introduction)
        ImageLoaderUtils.displayCircleImageView(
            mContext,
            helper.getView<ImageView>(R.id.iv_invite_user_head),
            item.member_info.user_avatar
        )
        // Registering cl_question as a child view sends taps on it to the listener set with
        // setOnItemChildClickListener, along with this row's position, so the screen can tell
        // which question was tapped.
        helper.addOnClickListener(R.id.cl_question)
    }
}
