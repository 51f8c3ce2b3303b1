/*
 * Groups goods lists by type and duration. The nested Types and Duration classes are inner
 * Serializable classes, and each keeps a reference to its enclosing GoodsBean.
 */
package com.cytaren.app.lawyer.bean

import java.io.Serializable

class GoodsBean : Serializable{

    var types: List<Types>? = null
    var duration: List<Duration>? = null
    var goods: List<Goods>? = null

    inner class Types : Serializable{
        var id: Int = 0
        var name: String? = null
        var selective: Int = 0
        var goods: List<Goods>? = null
    }

    inner class Duration: Serializable{
        var id: Int = 0
        var name: String? = null
        var t_id: Int = 0
        var selective: Int = 0
    }

}
