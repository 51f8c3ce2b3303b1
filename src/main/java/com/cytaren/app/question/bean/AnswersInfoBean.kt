/*
 * Pairs one AnswersBean with an Info value held as questions.
 */
package com.cytaren.app.question.bean

data class AnswersInfoBean(
    val answers: AnswersBean,
    val questions: Info
)
