/*
 * Read-only question list entry whose id, counts and type are all Int values.
 */
package com.cytaren.app.question.bean

data class QAQuestionListBean(
    val id: Int,
    val endorse_num: Int,
    val comment_num: Int,
    val introduction: String,
    val thumb: String,
    val title: String,
    val type: Int
)
