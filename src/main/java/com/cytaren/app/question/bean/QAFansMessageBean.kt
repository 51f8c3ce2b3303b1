/*
 * Plain data record of a fan message: sender nickname, avatar, follow and seen flags.
 */
package com.cytaren.app.question.bean

data class QAFansMessageBean(
    val create_time: Long,
    val id: String,
    val is_follow: Int,
    val is_see: String,
    val nick_name: String,
    val status: String,
    val touid: String,
    val uid: String,
    val user_avatar: String
)
