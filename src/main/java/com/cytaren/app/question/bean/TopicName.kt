/*
 * Read-only topic record made of four String properties, with equality over all four.
 */
package com.cytaren.app.question.bean

data class TopicName(
    val id: String,
    val resource_id: String,
    val topic_image: String,
    val topic_name: String
)
