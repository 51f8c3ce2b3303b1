/*
 * One account movement. All four fields are kept as server text, and none is parsed into a number.
 */
package com.cytaren.app.lawyer.bean

/**
 * 账户收支明细
 */
class TransactionBean {
    var memo: String? = null
    var create_time: String? = null
    //变动后余额
    var balance: String? = null
    //变动金额，支出以 "-" 开头
    var amount: String? = null
}
