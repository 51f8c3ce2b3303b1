/*
 * Holds the other chat party's profile fields. Only name may be null.
 */
package com.cytaren.app.filemanager.bean

/**
 * 会话对方的资料
 */
class ImUserBean {
    var id: Int = 0
    var avatar: String = ""
    var name: String? = null
    var type: String = ""
    var online: Int = 0
    var status: Int = 0
}
