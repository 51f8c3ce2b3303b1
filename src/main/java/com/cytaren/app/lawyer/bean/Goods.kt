/*
 * Describes one goods item with its category names, prices and images, and is Serializable
 * together with its nested Images.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.network.URLConstant

import java.io.Serializable

class Goods : Serializable{
    var id: Int = 0
    var item_id: Int = 0
    var d_id: Int = 0
    var t_id: Int = 0
    var title: String = ""
    var price: String = ""
    var ref_price: String = ""
    var memo: String = ""
    var avatar_img: String = ""
        get()  = URLConstant.HOST_IMG + field
    var cash_deposit: String = ""
    var consult_number: Int = 0
    var item_name: String = ""
    var d_name: String = ""
    var t_name: String = ""
    var collect: Int = 0; // 是否收藏
    var images: List<Goods.Images>? = null
    var status: Int = 0 //是否为下架 1上架 2下架
    var selective: Int = 0 //是否为可规格 1支持 0不支持
    var sales_num :Int = 0//销量

    /**
     * As an inner class, each Images keeps a reference to its Goods, so serializing one also
     * serializes that Goods.
     */
    inner class Images: Serializable {
        var id : Int = 0
        var url: String = ""
            get()  = URLConstant.HOST_IMG + field
    }
}
