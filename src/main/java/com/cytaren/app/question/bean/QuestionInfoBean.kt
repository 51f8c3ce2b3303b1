/*
 * Wraps Info with Int flags; only is_followers is var, so changing it changes equals and hashCode.
 */
package com.cytaren.app.question.bean

data class QuestionInfoBean(
    val info: Info,
    val is_author: Int,
    var is_followers: Int,
)
