/*
 * One follow record: the record id, the other user's uid, name, avatar and place, and whether the
 * follow is mutual.
 */
package com.cytaren.app.main.bean

/**
 * 粉丝 / 关注的人
 */
class FansBean {
    //关注记录ID
    var id: Int = 0
    var uid: Int = 0
    var name: String? = null
    var avatar: String? = null
    var create_time: String? = null
    var province: String? = null
    var city: String? = null
    //1 互相关注
    var both: Int = 0
}
