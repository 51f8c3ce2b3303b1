/*
 * Holds a lawyer's profile for the conversation list; a non-null avatar is read back with the
 * image host prefixed.
 */
package com.cytaren.app.message.bean

import com.cytaren.app.network.URLConstant

/**
 * 我的会话 --- 律师
 */
class ImLawyerBean {
    var lawyer_name = ""
    var id = 0
    var avatar: String? = null
        get()= field?.let { URLConstant.HOST_IMG + it }
    var consult_number = "0"
    var feedback_rate = "0.0"
    var show = 0
    var consult_text = ""    //签名：
    var commentCount = 0
    var operation_experience = 0
    var online = 0
    /**
     * Above 100000 it shows whole tens of thousands plus markup: "250000" gives "25" then the 万+
     * tags; 100000 stays as is; non-numeric text throws.
     */
    fun getHtmlNum() = if (consult_number.toInt() > 100000){
        (consult_number.toInt() / 10000).toString() + "<font><small>万+</small></font>"
    } else consult_number
}
