/*
 * Who a consultation opens with: a private uid or a group id, plus lawyer_id and the flag that
 * says whether the group must be created first.
 */
package com.cytaren.app.message.bean

/**
 * 咨询接待人：私聊的客服/律师，或要进入的群
 */
class ChatUser {
    //0 表示没有接待账号
    var uid: Int = 0
    var name: String? = null
    //1 私聊，其他为群聊
    var type: Int = 0
    //3 律所
    var user_type: Int = 0
    //0 表示群已存在
    var need_create_group: Int = 0
    var group_id: String = ""
    var lawyer_id: Int = 0
}
