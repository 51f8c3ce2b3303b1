/*
 * Holds the result of loadShopAdd and is Serializable, so it can be passed between Android
 * components.
 */
package com.cytaren.app.lawyer.bean

import java.io.Serializable

class AddShopBean : Serializable {
    var shop_id: Int = 0
    var msg: String? = null
}
