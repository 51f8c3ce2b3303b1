/*
 * Serializable user profile with account, balance, payment binding and lawyer fields, plus nested
 * Lawyer and Coupons types. The avatar is stored as a relative path and read back as a full URL.
 */
package com.cytaren.app.main.bean

import com.cytaren.app.network.URLConstant

import java.io.Serializable

/**
 * 用户信息
 */
class UserInfoBean : Serializable {
    //UID
    var id: Int = 0
    var name: String = ""
    var mobile: String = ""
    var type: Int = 0
    var attention: String = ""
    var fans: String = ""
    var collect: String = ""//总量
    var avatar: String = ""
        get() {
            // The image host is prepended on every read, so an unset empty path yields just the
            // host, and assigning a full URL would prefix it a second time.
            return URLConstant.HOST_IMG + field
        }
    var visit_num: Int = 0
    var lawyer_id: Int = 0
    var real_name: String = ""
    //用户店铺ID
    var shop_id: Int = 0
    //是否订阅过商家店铺 值为0或者1 0标识没有订阅
    var active: Int = 0
    //订单总数量
    var order_count: Int = 0
    //可提现金额
    var total_amount: String = ""
    //实际账户余额
    var amount: String = ""
    var sex: Int = 0
    //0,1 0标识未绑定
    var bind_wechat_openid: Int = 0
    var wechat_openid: String = ""
    var wechat_unionid: Int = 0
    var wechat_nickname: String = ""
    var alipay_account: String = ""
    var alipay_username: String = ""
    var goods_count: Int = 0
    var avatar_id: Int = 0
    //律师信息
    var lawyer: Lawyer? = null

    /**
     * As an inner class, each Lawyer holds a reference to its enclosing UserInfoBean, so
     * serializing a Lawyer also serializes that outer object.
     */
    inner class Lawyer : Serializable {
        var l_id: Int = 0

        var lawyer_uid: Int = 0

        //所属店铺ID
        var shop_id: Int = 0
    }

    //优惠券
    inner class Coupons : Serializable {
        val min_amount:String = ""
        val value:String = ""//减免金额
        /**
         * end_time and times have private setters, so only code inside Coupons can change them;
         * other code can only read them.
         */
        var end_time = 0L//到期日期
            private set
        var times = 0L//领取时间
            private set
        val systemLawyerID:String = ""
        val systemShopID:String = ""

    }

    var assistant: Int = 0
    var im_token: String = ""
    //是否是受托律师 0:否  1：是
    var entrust: Int = 0

    //是否邮寄
    var send: Int = 0

    //是否有直属上级律师 无为0，有为1
    var superior: Int = 0

    var address_list: Int = 0
    var order_terms: Int = 0

    //系统助手的UID
    var systemAssistantUID: Int = 0

    //领取到的优惠券
    var discount: Coupons? = null
}
