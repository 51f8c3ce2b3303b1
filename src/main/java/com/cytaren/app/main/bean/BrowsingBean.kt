/*
 * Mutable record of one browsing entry. Each read of avatar returns URLConstant.HOST_IMG prefixed
 * to the stored value, so an empty avatar yields only the prefix.
 */
package com.cytaren.app.main.bean

import com.cytaren.app.network.URLConstant

class BrowsingBean {

    var duration_id = 0
    var id: Int = 0
    var item_id: Int = 0
    var lawyer_id: Int = 0
    var shop_id: Int = 0
    var type_id: Int = 0
    var visit_time: Long = 0
    var avatar: String = ""
        get() = URLConstant.HOST_IMG + field
    var title: String = ""
    var name: String = ""
    var memo: String = ""
    var operation_experience: String = ""
    var ref_price: String = ""
    var price: String = ""
    var time: String = ""

}
