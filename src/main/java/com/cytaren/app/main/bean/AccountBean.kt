package com.cytaren.app.main.bean

import java.io.Serializable

class AccountBean : Serializable{

    /**
     * {
     *     "id",  //用户id
     *     "balance", //账户余额
     *     "bean", //账户贝壳
     *     "check_money",  //待审核资金
     *     "settle_money", //结算中资金
     *     "cash_deposit", //保证金余额
     *     "freeze_cash", //冻结余额
     *     "uid", //律师id
     *     "delete_time",  //删除时间戳 0未删除
     *     "create_time", //创建时间
     *     "update_time" //更新时间
     * }
     */
     var id:Long = 0

    /**
     * Money amounts are kept as text, so parse them before doing any arithmetic.
     */
    var balance: String? = null
     var bean: String? = null
     var check_money: String? = null
     var settle_money: String? = null
     var cash_deposit: String? = null
     /**
      * cashDeposit and cash_deposit are separate fields, and nothing here copies one into the
      * other.
      */
     var cashDeposit: String? = null
     var freeze_cash: String? = null
     var uid = 0
     var delete_time = 0
     var create_time: String? = null
     var update_time: String? = null
}
