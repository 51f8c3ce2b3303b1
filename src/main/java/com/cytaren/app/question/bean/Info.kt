/*
 * Holds one record with a title, introduction, author, image list, topics and several counts. Only
 * is_followers is mutable, so it can be updated in place.
 */
package com.cytaren.app.question.bean

data class Info(
    val answer_num: Int,
    val classify: String,
    val collect_num: Int,
    val comment_num: Int,
    val create_time: Long,
    val endorse_num: Int,
    val follow_num: Int,
    val id: String,
    val introduction: String,
    val is_anonymous: Int,
    val see_num: String,
    val status: Int,
    var is_followers: Int,
    val title: String,
    val topic_name: List<TopicName>,
    val uid: String,
    val author: Author,
    val thumb: List<String>,
    val update_time: String
) {
    /**
     * Wraps each topic name in # and joins them with no separator. For example, topics A and B
     * give "#A##B#", and an empty list gives "".
     */
    fun getTopicName(): String {
        var str = ""
        for (v in topic_name) {
            str += "#${v.topic_name}#"
        }

        return str
    }
}
