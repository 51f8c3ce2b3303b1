/*
 * Binds a flat list of answer comments, rendering each row by item type. Type 1 uses the item
 * directly as a `QAAnswersCommentPBean` with a rounded avatar. Type 2 casts it to
 * `QAAnswersCommentCBean`, uses a plain avatar, and can prefix a reply target. Both types share
 * the same view IDs, the same removal notices for non-"1" status, and a like button whose left
 * icon and colour follow `is_like`.
 */
package com.cytaren.app.question.adapter

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.QAAnswersCommentCBean
import com.cytaren.app.question.bean.QAAnswersCommentPBean
import com.cytaren.app.utils.ImageLoaderUtils

/**
 * 回答问答评论 数据适配器
 */
class QACommentAdapter(layoutResId: Int, data: List<*>?) :
        BaseQuickAdapter<QAAnswersCommentPBean, BaseViewHolder>(layoutResId, data as MutableList<QAAnswersCommentPBean>?) {

    /**
     * Both branches write to the same view IDs, so one row layout serves parents and replies
     * alike. The like view is registered as a child-click target in each branch.
     */
    override fun convert(helper: BaseViewHolder, item: QAAnswersCommentPBean) {
        when (item.itemType) {
            1 -> {
                ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.iv_answers_head),item.author.user_avatar,13)
                helper.setText(R.id.tv_answers_name,item.author.nick_name)
                helper.setText(R.id.tv_answers_comment_like_num,item.endorse_num)
                // Any status other than "1", null included, hides the content. "30" selects the
                // deleted-by-author text.
                if (item.status != "1"){
                    if (item.status=="30"){
                        helper.setText(R.id.tv_answers_comment_content,"该评论已被作者删除~")
                    }else{
                        helper.setText(R.id.tv_answers_comment_content,"该评论已被搬到火星上~")
                    }
                }
                else{
                    helper.setText(R.id.tv_answers_comment_content,item.content)
                }
                helper.addOnClickListener(R.id.tv_answers_comment_like_num)
                // Liked type-1 rows use red #F71010. The type-2 branch below uses #E53e42 for the
                // same state. Unliked rows in both branches are grey.
                if (item.is_like != 0){
                    helper.getView<TextView>(R.id.tv_answers_comment_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_in,0,0,0)
                    helper.setTextColor(R.id.tv_answers_comment_like_num, Color.parseColor("#F71010"))
                }else{
                    helper.getView<TextView>(R.id.tv_answers_comment_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_no,0,0,0)
                    helper.setTextColor(R.id.tv_answers_comment_like_num, Color.parseColor("#999999"))
                }
            }
            2 -> {
                item as QAAnswersCommentCBean
                ImageLoaderUtils.display(mContext, helper.getView(R.id.iv_answers_head),item.author.user_avatar)
                helper.setText(R.id.tv_answers_name,item.author.nick_name)
                helper.setText(R.id.tv_answers_comment_like_num,item.endorse_num)
                if (item.status != "1"){
                    if (item.status=="30"){
                        helper.setText(R.id.tv_answers_comment_content,"该评论已被作者删除~")
                    }else{
                        helper.setText(R.id.tv_answers_comment_content,"该评论已被搬到火星上~")
                    }
                }else{
                    // With a reply target, the text renders as the label 回复, then the target's
                    // nickname in grey, then a colon and the content in dark grey. For example,
                    // nickname A and content hi give 回复A:hi.
                    if (item.to_author!=null){
                        // user text is escaped so it cannot inject markup
                        helper.setText(R.id.tv_answers_comment_content,Html.fromHtml("<font color='#ff333333'>回复</font><font color='#999999'>"+TextUtils.htmlEncode(item.to_author.nick_name.toString())+"</font><font color='#ff333333'>:"+TextUtils.htmlEncode(item.content.toString())+"</font>"))
                    }else{
                        // Without a reply target, the raw content is set with no prefix or markup.
                        helper.setText(R.id.tv_answers_comment_content,item.content)
                    }
                }
                helper.addOnClickListener(R.id.tv_answers_comment_like_num)
                if (item.is_like != 0){
                    helper.getView<TextView>(R.id.tv_answers_comment_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_in,0,0,0)
                    helper.setTextColor(R.id.tv_answers_comment_like_num, Color.parseColor("#E53e42"))
                }else{
                    helper.getView<TextView>(R.id.tv_answers_comment_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_no,0,0,0)
                    helper.setTextColor(R.id.tv_answers_comment_like_num, Color.parseColor("#999999"))
                }
            }
        }
    }

}
