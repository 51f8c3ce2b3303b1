/*
 * Data holder for one lawyer row, whose avatar and htmlNum are derived on each read.
 */
package com.cytaren.app.beans

import com.cytaren.app.network.URLConstant

class SelectAttorneyBean {

     /**
      * The setter stores the raw value and every read prepends HOST_IMG, so a null value stays
      * null.
      */
     var avatar: String? = null
        get() = field?.let { URLConstant.HOST_IMG + it }
        set

    var lawyer_id: Int = 0
    var real_name: String? = null
    var title: String? = null
    var price: String? = null
    var consult_number: Int = 0
    //文字咨询
    var consult_text: String = ""
    //从业经验
    var operation_experience: Int = 0
    var superior: Int = 0
    //保证金
    var cash_deposit:Int=0
    //服务保障
    var self_support:Int=0
    //商品（律师）id
    var goods_id:Int=0

    /**
     * Above 100000 it shows whole ten-thousands plus a small-font suffix, so 123456 gives 12;
     * exactly 100000 prints as plain digits.
     */
    val htmlNum: String
        get() = if (consult_number > 100000) {
            (consult_number / 10000).toString() + "<font><small>万+</small></font>"
        } else consult_number.toString() + ""

    var value: String? = null
    var isChceked: Boolean = false
}
