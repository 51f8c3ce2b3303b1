/*
 * Binds answer rows with the content, the author's nick name and circular avatar, and a type badge
 * shown only for one author type.
 */
package com.cytaren.app.question.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.AnswersBean
import com.cytaren.app.utils.ImageLoaderUtils

class QuestionInfoAnswersAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<AnswersBean, BaseViewHolder>(layoutResId, data as MutableList<AnswersBean>?) {
    override fun convert(helper: BaseViewHolder, item: AnswersBean) {
        helper.setText(R.id.tv_answers_content, item.content)
        helper.setText(R.id.tv_answers_name, item.author.nick_name)
        ImageLoaderUtils.displayCircleImageView(
            mContext,
            helper.getView<ImageView>(R.id.iv_answers_head),
            item.author.user_avatar
        )
        // An author type of 2 shows iv_answers_type, and any other value hides it. Both branches
        // are needed because holders are reused.
        if (item.author.type==2){
            helper.setGone(R.id.iv_answers_type,true)
        }else{
            helper.setGone(R.id.iv_answers_type,false)
        }
    }
}
