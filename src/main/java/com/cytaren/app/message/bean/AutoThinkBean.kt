package com.cytaren.app.message.bean

/**
 * Immutable value holding an id, a content text and a message_group_id.
 */
data class AutoThinkBean(
        val id: String,
        val message_group_id: String,
        val content: String
)
