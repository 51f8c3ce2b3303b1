/*
 * Holds amount and count totals plus a nullable list of expandable LawyerMoneyParentBean groups.
 */
package com.taldevex.app.lawyer.bean

class LawyerMoneyInfoBean {

    val after_amount: Double=0.0
    val after_num: Int=0
    val come_amount: Double=0.0
    val day: String=""
    val list: List<LawyerMoneyParentBean>? =null
    val order_amount: Double=0.0
    val order_num: Int=0
}
