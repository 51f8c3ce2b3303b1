/*
 * Holds call booking data: call and order types plus user and lawyer ids and phone numbers.
 */
package com.cytaren.app.message.bean

class OrderCallTypeBean {
    var call_type : Int = 0
    var type : Int = 0
    var user_mobile : String  = ""
    var user_id : String  = ""
    var lawyer_uid : String  = "" //预约律师id
    var group_id : String  = ""
    var lawyer_mobile : String  = ""
    var l_mobile : String  = ""  //律师手机号
    var u_mobile : String  = ""  //用户手机号
}
