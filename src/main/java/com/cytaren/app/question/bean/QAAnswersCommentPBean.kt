/*
 * Holds one top-level answer comment with its author, counts and replies, and shows it to an
 * expandable multi-type list adapter as a level-1, type-1 item whose children are its reply beans.
 */
package com.cytaren.app.question.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class QAAnswersCommentPBean(
    val author: Author,
    var child_comment_count: Int,
    //子评论
    val child_comments: MutableList<QAAnswersCommentCBean>,
    val content: String,
    val create_time: Long,
    var endorse_num: String,
    val hid: String,
    val id: String,
    var is_like: Int,
    var all_comment_num: Int,
    val qid: String,
    val rid: String,
    val status: String,
    val touid: String,
    val tread_num: Int,
    val uid: String
) : AbstractExpandableItem<QAAnswersCommentCBean>(), MultiItemEntity {
    /**
     * Returns the child_comments list itself rather than a copy, so edits to that list change what
     * expanding shows.
     */
    override fun getSubItems(): List<QAAnswersCommentCBean> {
        return child_comments
    }

    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }
}
