/*
 * Serializable category that can be built empty or from id and name alone; a built one has pic
 * null and is_select false.
 */
package com.cytaren.app.lawyer.bean

import java.io.Serializable

/**
 * 服务品类（案件类型），也用作筛选条件的选项。
 */
class CaseBean() : Serializable {
    var id: Int = 0
    var name: String? = null
    var pic: String? = null
    //是否选中（登录选择问题类型）
    var is_select: Boolean = false

    constructor(id: Int, name: String) : this() {
        this.id = id
        this.name = name
    }
}
