/*
 * Binds the user's quick-question rows with a title and a status line. The status text and color
 * depend on answer_num and on a number taken from the middle of describe.
 */
package com.cytaren.app.question.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.question.bean.UserFastQuestionBean

class UserQAFastQuestionAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<UserFastQuestionBean, BaseViewHolder>(layoutResId, data as MutableList<UserFastQuestionBean>?) {
    override fun convert(helper: BaseViewHolder, item: UserFastQuestionBean) {
        helper.setText(R.id.tv_user_question_title, item.title)
        when {
            // This branch runs only when answer_num is positive; zero or negative answer counts
            // fall to the else branch, which shows describe unchanged in grey.
            item.answer_num>0 -> {
                //截取 describe 中间的数字，大于0时高亮显示 describe
                val numstr = item.describe.substring(2,item.describe.length-3)
                val num = numstr.toInt()
                // A positive middle number shows describe in the highlight color. Zero or less
                // replaces the text with an answer count built from answer_num; for example, 4
                // gives "查看4个回答".
                if (num>0){
                    helper.setTextColor(R.id.tv_question_stauts, Color.parseColor("#E53E42"))
                    helper.setText(R.id.tv_question_stauts,item.describe)
                }else{
                    helper.setTextColor(R.id.tv_question_stauts, Color.parseColor("#999999"))
                    helper.setText(R.id.tv_question_stauts, "查看"+item.answer_num+"个回答")
                }
            }
            else -> {
                //其他正常显示
                helper.setTextColor(R.id.tv_question_stauts, Color.parseColor("#999999"))
                helper.setText(R.id.tv_question_stauts, item.describe)
            }
        }
    }
}
