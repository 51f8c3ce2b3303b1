package com.cytaren.app.order.bean

/**
 * 提现校验结果
 */
class WithdrawalCheckBean {
    var amount: String? = null
    //手续费
    var service_expense: String? = null
}
