/*
 * A shop post with author, text, time in seconds, like count and images of the same Images type
 * that comments use.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.order.bean.OrderBean

/**
 * 店铺动态
 */
class DynamicStateBean {
    var avatar: String? = null
    var name: String? = null
    var content: String? = null
    //秒
    var create_time: Long = 0
    //点赞数
    var like: Int = 0
    var imgs: List<OrderBean.Messages.Images>? = null
}
