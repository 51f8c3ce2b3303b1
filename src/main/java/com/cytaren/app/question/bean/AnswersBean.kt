/*
 * Data class for one answer: its author, counts, content, thumb list and videosrc, plus last_id
 * and next_id. Only the var counts and the is_like and is_followers flags can change after
 * construction.
 */
package com.cytaren.app.question.bean

data class AnswersBean(
    val author: Author,
    val collect_num: Int,
    var comment_num: Int,
    var all_comment_num: Int,
    val content: String,
    val create_time: Long,
    var endorse_num: Int,
    val id: String,
    val like_num: String,
    val qid: String,



    var is_like: Int,
    var is_followers: Int,

    val see_num: String,
    val last_id: String,
    val next_id: String,
    val status: String,
    val thumb: List<String>,
    val uid: String,
    val videosrc: String

)
