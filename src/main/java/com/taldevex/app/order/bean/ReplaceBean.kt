/*
 * A plain holder for an order's fields; amount starts as empty text and the others as null.
 */
package com.taldevex.app.order.bean

/**
 * 更换律师生成的订单
 */
class ReplaceBean {
    var name: String? = null
    var amount: String = ""
    var order_id: String? = null
    var type: String? = null
}
