/*
 * Plain invite-message record pairing an author and a question with an answer flag and status.
 */
package com.cytaren.app.question.bean

data class QAInviteMessageBean(
    val author: Author,
    val create_time: String,
    val id: String,
    val is_answers: Int,
    val qid: String,
    val questions: Questions,
    val status: String,
    val touid: String,
    val uid: String
)
