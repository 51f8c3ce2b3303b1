/*
 * Holds five read-only string fields, each initialized to an empty string.
 */
package com.cytaren.app.order.bean

class WxOpenBean {
    val action: String = ""
    val scene: String = ""
    val appid: String = ""
    val template_id = ""
    val redirect_url = ""
}
