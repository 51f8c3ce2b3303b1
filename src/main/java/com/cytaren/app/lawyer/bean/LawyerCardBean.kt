/*
 * Holds a lawyer card's reason, title, images and codes, and type and status can be assigned only
 * inside the class.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.order.bean.OrderBean

import java.io.Serializable

class LawyerCardBean : Serializable{

    val reason : String = ""
    val title : String = ""
    var img_list : List<OrderBean.Messages.Images>? = null
    var type : Int = 0
        private set //0 认证  1 阻止
    var status : Int = 0
        private set //0,1 未提交2 待审核3 认证通过4 认证未通过
}
