package com.cytaren.app.question.view.v

import com.cytaren.app.main.view.v.ConsultIView
import com.cytaren.app.question.bean.QAAnswersCommentCBean
import com.cytaren.app.question.bean.QAAnswersCommentPBean

/**
 * @Desc 提问回复
 */
interface QACommentIView : ConsultIView {

    /**
     * 点赞成功返回
     */
    fun likeSuccess(t: Any?)


    /**
     * 获取回复成功 返回
     */
    fun onLoadLiveCommentSuccess(list: List<QAAnswersCommentPBean>?)


    /**
     * 获取二级评论
     */
    fun onLoadLiveChildCommentSuccess(list: List<QAAnswersCommentCBean>?)


    /**
     * 发送一级评论成功
     */
    fun onAddCommentSuccess(t: QAAnswersCommentPBean?)


    /***
     * 回复子评论成功
     */
    fun onReplyCommenSuccess(t: QAAnswersCommentCBean?)

    /***
     * 查看图片文件
     */
    override fun showFile(data:String)
}
