/*
 * Read-only question summary whose follow_num and see_num counts are Strings, not numbers.
 */
package com.cytaren.app.question.bean

data class Questions(
    val follow_num: String,
    val see_num: String,
    val title: String
)
