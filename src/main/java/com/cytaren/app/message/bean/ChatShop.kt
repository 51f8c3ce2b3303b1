package com.cytaren.app.message.bean

import java.io.Serializable

/**
 * 用户会话  所选中的律师
 */
class ChatShop : Serializable {
    var lawyer_id = 0 //律师id
    var shop_id = 0  //律所信息Id
    var target_type = 0 //入口
    var province: String? = null //省份
    var city: String? = null //城市
    var assistant_uid = 0  // 是否是投诉助理
    var entrust = 0 // 是否是委托律师
}
