/*
 * A titled filter group of Item entries, tagged by a type string.
 */
package com.cytaren.app.main.bean

class SearchScreenBean(
    val list: List<Item>, val title: String,
    val type: String
) {
}
