/*
 * Holds one comment with its author, target author and counts, which are updated through the
 * mutable like fields. It reports a view type to a multi-type list adapter.
 */
package com.cytaren.app.question.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class QAAnswersCommentCBean(
    val author: Author,
    val content: String,
    val create_time: Long,
    var endorse_num:String,
    val hid: String,
    val id: String,
    val qid: String,
    val rid: String,
    val status: String,
    var is_like: Int,
    var all_comment_num: Int,
    val to_author: Author,
    val touid: String,
    val tread_num: String,
    val uid: String
): MultiItemEntity{

    /**
     * Always returns 2, so every instance uses the same adapter item type.
     */
    override fun getItemType(): Int {
        return 2
    }
}
