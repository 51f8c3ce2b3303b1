/*
 * One selectable option: id and name come from the server, and ischeck stays false until chosen.
 */
package com.cytaren.app.lawyer.bean

/**
 * 商品服务类型、服务时长的选项
 */
class ServerTimeBean {
    var id: Int = 0
    var name: String? = null
    //本地选中状态
    var ischeck: Boolean = false
}
