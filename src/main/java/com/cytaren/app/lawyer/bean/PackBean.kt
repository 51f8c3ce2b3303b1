/*
 * Serializable holder of a package ID and an order ID, both strings.
 */
package com.cytaren.app.lawyer.bean

import java.io.Serializable

/**
 * pack_id套餐ID
 * order_id订单ID
 */
class PackBean : Serializable {
    var pack_id = ""
    var order_id = ""
}
