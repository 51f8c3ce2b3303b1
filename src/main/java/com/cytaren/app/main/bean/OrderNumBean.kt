/*
 * Order counts per status. getUserOderAllNum sums all five fields, so counts of 1, 2, 0, 3 and 1
 * give 7.
 */
package com.cytaren.app.main.bean

class OrderNumBean {
    var wait_pay_num:Int = 0    //待支付数量
    var wait_confirm_num :Int = 0 //律师未确认
    var wait_accept_num :Int = 0 //待接单数量
    var wait_evaluate_num :Int = 0  //未评价数量
    var wait_after_num :Int = 0//售后数量

    fun getUserOderAllNum() : Int{
        return wait_pay_num + wait_confirm_num + wait_evaluate_num + wait_accept_num + wait_after_num
    }
}
