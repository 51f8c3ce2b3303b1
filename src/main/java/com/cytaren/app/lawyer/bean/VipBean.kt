package com.cytaren.app.lawyer.bean

import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.Utils
import java.io.Serializable

class VipBean : Serializable {
    /**
     * superior	Y	number	是否是vip 否"0" 是"1"
     * superior_resource	Y	string	VIP图标
     * vipPrice	Y	string	¥月vip价格
     * yearVipPrice	Y	string	年vip价格
     */
    var name: String? = null
    var server_time: Long? = null
    var wechatService: String? = null
    var superior = 0
    var vipPrice: String? = null
    /**
     * Getter throws while unset, because of field!!; same for avatar below.
     */
    var superior_resource: String? = null
        get() = URLConstant.HOST_IMG + field!!
    var avatar: String? = null
        get() = URLConstant.HOST_IMG + field!!
    var yearVipPrice: String? = null
    var consult_number = 0
    var comment_number = 1
    var rate_number = 0
    var cash_number = 0

    /**
     * Private so reads go through getEnd_time. It throws unless both end_time and server_time are
     * set. toInt() truncates the Long difference, e.g. 1000 - 400 passes 600 to secToTime.
     */
    private var end_time: Long? = null

    /**
     * 剩余时长（end_time - server_time）的格式化文本
     */
    fun getEnd_time(): String = Utils.secToTime((end_time!! - server_time!!).toInt())

    fun setEnd_time(end_time: Long?) {
        this.end_time = end_time
    }
}
