/*
 * Holds the order id returned by an add-order reply, empty until set.
 */
package com.cytaren.app.order.bean

import java.io.Serializable

/**
 * @PackageName com.cytaren.app.order.bean
 * */
class AddOrderBean : Serializable {
    var order_id: String = ""
}
