/*
 * Holds one page of case results: total count, current and last page, and the DataBean rows. Each
 * DataBean keeps some raw values private and exposes them through getters that return display
 * strings. Prices pass through Utils.mathMoney. create_time is scaled by 1000 and formatted. The
 * avatar gets URLConstant.HOST_IMG prepended, and the amount is formatted through UIHelper.
 */
package com.cytaren.app.source.bean

import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.Utils

class LawyerCaseSourceListBean {
    var total: Int = 0
    /**
     * The only paging field stored as a String; the others are Int.
     */
    var per_page: String? = null
    var current_page: Int = 0
    var last_page: Int = 0

    var data: List<DataBean>? = null

    class DataBean {
        /**
         * 订单id,案件id,金额,区间，所属分类id,用户头像，名称，手机号
         */
        var id: Int = 0
        /**
         * Private, so it is read only through getMoney and getAmount. Both use !!, so reading
         * either before setAmount throws NullPointerException.
         */
        private var amount: String? = null
        var order_id: Int = 0
        var category_id: Int = 0
        var category_name: String? = null
        var issue_time: Int = 0
        /**
         * 最低价
         */
        private var min_price: Int = 0
        /**
         * 最高价
         */
        private var max_price: Int = 0
        /**
         * 指定 区间 id
         */
        var price_rand_name: String? = null
        var end_time: Int = 0
        var update_time: Int = 0
        /**
         * Kept as a Long so that getCreate_time's multiplication by 1000 does not overflow Int.
         */
        private var create_time: Long = 0
        var status: Int = 0
        var status_name: String? = null
         var u_name: String? = null
         var uid: Int = 0
        var lawyer_id: Int = 0
        var type: String? = null
         var user_mobile: String? = null
        private var avatar: String? = null


        fun setAvatar(avatar: String?) {
            this.avatar = avatar
        }

         fun getAvatar(): String {
            // setAvatar accepts null, but the !! here throws NullPointerException on a null avatar
            // instead of building a URL.
            return URLConstant.HOST_IMG + avatar!!
        }

        fun getMax_price(): String {
            return Utils.mathMoney(max_price)
        }

        fun setMax_price(max_price: Int) {
            this.max_price = max_price
        }

        fun getMin_price(): String {
            return Utils.mathMoney(min_price)
        }

        fun setMin_price(min_price: Int) {
            this.min_price = min_price
        }

        fun getCreate_time(): String {
            // The value is multiplied by 1000 before Utils.formatTime, so a stored 1234567890 is
            // passed as 1234567890000.
            return Utils.formatTime(create_time * 1000)
        }

        fun setCreate_time(create_time: Int) {
            this.create_time = create_time.toLong()
        }

        /**
         * Returns UIHelper.checkPointNoPrice applied to the same amount that getAmount reads,
         * without a suffix.
         */
        fun getMoney(): String {
            return UIHelper.checkPointNoPrice(amount!!)
        }

        fun getAmount(): String {
           // Appends "元" after UIHelper.checkPoint, so the result always ends with that unit.
           return UIHelper.checkPoint(amount!!)+"元"
        }

        fun setAmount(amount: String) {
            this.amount = amount
        }
}
}
