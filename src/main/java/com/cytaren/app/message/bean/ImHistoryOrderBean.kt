package com.cytaren.app.message.bean

/**
 * 会话对应订单的状态
 */
class ImHistoryOrderBean {
    //0 待付款 1 服务中 2 已过期 3 等待律师受理
    var status: Int = 0
    //1 在线
    var online: Int = 0
    var type: Int = 0
    //服务结束时间，秒
    var end_time: Long = 0
    var type_id: Int = 0
    var d_id: Int = 0
}
