/*
 * Holds comment tab counts as strings, and only countSum starts as "0".
 */
package com.cytaren.app.lawyer.bean

class CommentTabsBean
{
    var countSum: String = "0"
    var likeSum: String? = null
    var addSum: String? = null
    var newSum: String? = null
}
