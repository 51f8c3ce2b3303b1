/*
 * Holds one lawyer's profile, shop and goods fields as plain mutable properties, with a few
 * getters that rewrite stored values on read. Image and voice paths gain the URLConstant.HOST_IMG
 * prefix, price goes through UIHelper.checkPoint, and htmlNum turns consult_number into display
 * text.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.UIHelper

/**
 * @desc: 律师列表
 */
class AttorneyBean
{
    var cash_deposit: String? = null//保证金
    var id: Int = 0
    var uid: Int = 0
    var real_name: String? = null //真实姓名
    var title: String = ""
    var position: String? = null//职位
    // Each read returns URLConstant.HOST_IMG plus the stored value, and reading it while the value
    // is null throws because of the !! on field.
    var avatar: String? = null//头像
        get() = URLConstant.HOST_IMG + field!!
    var cash: String? = null//最低变现
    var law_office: String? = null//执业律所
    var education: String? = null//学历
    var qualification: String? = null//执业证书
    var qualification_url: String? = null
    var introduction: String? = null//个人简介
    var tabs: String? = null
    var is_ad: Int = 0
        // Only code inside this class can assign is_ad.
        private set
    var region = ""
    var license_number: String = ""
    var province = ""
    var city = ""
    var key_id: String = ""
    var operation_experience: Int = 0
    var work_experience: Int = 0
    var self_support: Int = 0//是否自营
    var shop_id: Int = 0
    var goods_id: Int = 0 //商品ID
    var consult_number: Int = 0//量
    var meetGoodsId:Int = 0
    var meetGoodsPrice:String = ""
    var quantity:Int = 1 //数量
    var rand:Int = 1
    var shop_rule:String = ""
    val htmlNum: String
        get()
        {
            // Above 100000 the count is shown in tens of thousands using integer division, so
            // 250000 gives "25" followed by the small 万+ markup, while exactly 100000 comes back
            // as plain digits.
            if (consult_number > 100000)
                return (consult_number / 10000).toString() + "<font><small>万+</small></font>"
            return consult_number.toString()
        }
    var goods_title: String? = null
    var superior: Int = 0//1 生效 0 不生效
    var superior_avatar: String? = null//负责人头像
        get() = URLConstant.HOST_IMG + field!!
    var ischecked: Boolean = false
    var collect: Int = 0//0 未关注 1已关注
    var online: Int = 0//在线状态 1 在线
    var price: String? = null//商品价格
        get() = UIHelper.checkPoint(field!!)
    var voice_url: String = ""//语音地址
        get() = URLConstant.HOST_IMG + field
    var voice_duration: Int = 0//语音时间
    var autoplay: Int = 0
    var consult_text: String = "0" //文本咨询
    var tabs_name: String = "" //标签名称
    var comment_number: Int = 0 //评论数量
    var value: String? = null

}
