package com.cytaren.app.main.bean

/**
 * 登录结果
 */
class UserBean {
    //UID
    var id: Int = 0
    //1 用户 2 律师
    var type: Int = 0
    var name: String? = null
    var address_list: Int = 0
    //1 新注册用户
    var register: Int = 0
}
