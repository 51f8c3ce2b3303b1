/*
 * Holds a member's id, nickname, type and avatar as immutable strings.
 */
package com.cytaren.app.question.bean

data class MemberInfo(
    val id: String,
    val nick_name: String,
    val type: String,
    val user_avatar: String
)
