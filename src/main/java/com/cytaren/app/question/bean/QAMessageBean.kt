/*
 * Holds one message as sixteen read-only properties; equals, hashCode, copy and toString all use
 * every property.
 */
package com.cytaren.app.question.bean

data class QAMessageBean(
    val comment: String,
    val comment_id: String,
    val content_id: String,
    val content_type: String,
    val create_time: Long,
    val id: String,
    val introduction: String,
    val main_id: String,
    val member_info: MemberInfo,
    val qid: String,
    val thumb: String,
    val tidings: String,
    val title: String,
    val touid: String,
    val type: String,
    val uid: String
)
