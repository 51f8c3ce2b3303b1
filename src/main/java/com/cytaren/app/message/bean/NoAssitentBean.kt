/*
 * Holds a prompt text, a button label and a WeChat id.
 */
package com.cytaren.app.message.bean

class NoAssitentBean {
    var text:String = ""
    var btn_name:String = ""
    var wechat:String = ""
}
