/*
 * Serializable profile record for one shop listing; its avatar and voice_url getters prefix the
 * stored path with URLConstant.HOST_IMG on every read.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.network.URLConstant
import java.io.Serializable

class ShopBean : Serializable {
    var id = 0
    var title: String? = null
    var law_office: String? = null
    var work_experience = 0
    var province: String? = null
    var city: String? = null
    var tabs: String? = null

    /**
     * 标签
     */
    var tabs_name: String? = null
    var uid = 0
    var announcement: String? = null
    var status = 0
    var avatar: String? = null
        get() = URLConstant.HOST_IMG + field!!
    var superior_avatar: String? = null
    var province_name: String? = null
    var city_name: String? = null
    var status_name: String? = null
    var example = ""
    var collect = 0
    var voice_duration = 0
    /**
     * An empty voice_url still reads back as HOST_IMG alone, not as empty.
     */
    var voice_url = ""
        get() = URLConstant.HOST_IMG + field
}
