/*
 * Immutable author record: id, nick_name, type, is_author and user_avatar.
 */
package com.cytaren.app.question.bean

data class Author(
    val id: String,
    val is_author: String,
    val nick_name: String,
    val type: Int,
    val user_avatar: String
)
