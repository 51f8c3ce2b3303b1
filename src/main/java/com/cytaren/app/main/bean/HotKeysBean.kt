/*
 * Immutable holder of a name with its click and hot counts.
 */
package com.cytaren.app.main.bean

class HotKeysBean(
    val click: Int,
    val hot: Int,
    val name: String
)
