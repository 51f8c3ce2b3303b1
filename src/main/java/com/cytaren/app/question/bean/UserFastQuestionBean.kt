/*
 * Read-only user question record; answer_num is the only Int among its five properties.
 */
package com.cytaren.app.question.bean

data class UserFastQuestionBean(
    val title: String,
    val describe: String,
    val id: String,
    val uid: String,
    val answer_num: Int
)
