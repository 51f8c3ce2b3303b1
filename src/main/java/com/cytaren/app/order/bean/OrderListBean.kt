/*
 * Pairs a count with a nullable list of OrderBean orders.
 */
package com.cytaren.app.order.bean

import java.io.Serializable

class OrderListBean : Serializable {
    var count : Int = 0
    var orders : List<OrderBean> ? = null
}
