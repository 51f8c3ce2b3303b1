package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean

/**
 * The comment callbacks match LawyerIView's.
 */
interface LawyerCommentDetailsIView : BaseIView {
    /**
     * 添加评论详情
     * @param list [MutableList]
     */
    fun addComment(list: MutableList<CommentBean>)

    /**
     * 根据tabs加载评论列表
     */
    fun showCommentTabs(data: CommentTabsBean)

}
