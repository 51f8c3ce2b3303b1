/*
 * Holds order count, order ID and canReplaceLawyer, all integers defaulting to zero.
 */
package com.cytaren.app.lawyer.bean

class ValidOrderBean {
    var order_count = 0
    var order_id = 0
    var canReplaceLawyer = 0
}
