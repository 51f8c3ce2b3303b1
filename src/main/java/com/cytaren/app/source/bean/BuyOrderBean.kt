/*
 * Holds an order_id and a type, both non-null strings without defaults.
 */
package com.cytaren.app.source.bean

data class BuyOrderBean(
    val order_id: String,
    val type: String
)
