package com.cytaren.app.order.bean

/**
 * 支付信息
 */
class PayInfoBean {
    //订单总额
    var total_amount: String? = null
    //账户余额
    var balance: String? = null
    //可用的优惠券
    var discount: Discount? = null
    //支付截止时间，秒
    var end_time: Long = 0

    class Discount {
        var id: Int = 0
        //减免金额
        var value: String = ""
    }
}
