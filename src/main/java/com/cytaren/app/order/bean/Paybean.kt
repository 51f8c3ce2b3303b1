/*
 * Holds a payment response: a code, a message, and Alipay or WeChat parameters, each null when
 * absent.
 */
package com.cytaren.app.order.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Paybean : Serializable {
    var code = 0
    var message: String? = null

    /**
     * Gson maps the JSON key "AlipayInfo" onto this property; WechatInfo below is mapped the same
     * way.
     */
    @SerializedName("AlipayInfo")
    var alipayInfo: AlipayInfo? = null

    @SerializedName("WechatInfo")
    var wechatInfo: WechatInfo? = null

    inner class AlipayInfo {
        var payStr: String? = null
        var appId: String? = null
        var rsaPrivateKey: String? = null

    }

    inner class WechatInfo {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var package_type: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null

    }
}
