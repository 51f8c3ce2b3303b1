/*
 * Holds a single nullable goods_id string, which stays null until it is set.
 */
package com.cytaren.app.lawyer.bean

class AddGoodsBean {
    var goods_id : String? = null
}
