/*
 * Binds question-list rows with the title, the introduction, a combined endorse and comment count
 * line, and a rounded thumbnail when one exists. It registers the unlike icon as a clickable child
 * view.
 */
package com.cytaren.app.question.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.QAQuestionListBean
import com.cytaren.app.utils.ImageLoaderUtils

class QAQuestionAdapter(layoutResId: Int, data: MutableList<QAQuestionListBean>?) :
    BaseQuickAdapter<QAQuestionListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: QAQuestionListBean) {
        helper.setText(R.id.tv_qa_list_title, item.title)
        helper.setText(R.id.tv_question_answers, item.introduction)
        // Both counts go through %d, so with endorse_num 3 and comment_num 5 the text is "3 赞同 · 5
        // 评论".
        val numStr = String.format("%d 赞同 · %d 评论", item.endorse_num,item.comment_num)
        helper.setText(R.id.tv_qa_list_num, numStr)
        // A non-empty thumb shows iv_question_a_img and loads it with a rounding argument of 4. An
        // empty thumb hides the view, which a recycled holder needs.
        if (item.thumb.length>0) {
            //显示控件
            helper.setGone(R.id.iv_question_a_img, true)
            //直接使用加载工具类，完成对图片的加载
            ImageLoaderUtils.displayRounded(
                mContext,
                helper.getView<ImageView>(R.id.iv_question_a_img),
                item.thumb,4)
        }else{
            helper.setGone(R.id.iv_question_a_img, false)
        }
        // Taps on iv_qa_list_unlike are delivered to the item-child click listener with this row's
        // position.
        helper.addOnClickListener(R.id.iv_qa_list_unlike)
    }
}
