package com.cytaren.app.main.bean

import com.cytaren.app.network.URLConstant

import java.io.Serializable

/**
 * 用户收藏
 */
class UserCollectBean : Serializable {
    var title: String? = null
    var type_id: Int = 0
    var duration_id: Int = 0
    var price: String? = null
    var ref_price: String? = null
    var s_id: Int = 0
    var l_id: Int = 0
    var g_id: Int = 0
    var avatar: String? = null
        get() {
            // Reading avatar before a value is assigned gives null, because the stored path starts as
            // null.
            return if (field == null) null else URLConstant.HOST_IMG + field
        }
    var create_time: Long = 0

}
