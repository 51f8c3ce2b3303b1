package com.taldevex.app.lawyer.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cytaren.app.network.URLConstant

class LawyerMoneyChildBean :MultiItemEntity{

    var amount: Double = 0.0

    var come: Int = 0
    var resource_id: Int = 0
    var type: Int = 0
    var type_name: String = ""
    var order_from: String = ""
    // The stored value is a relative path; reads return the full image URL
    var avatar: String = ""
        get() =URLConstant.HOST_IMG + field
    var name: String = ""



    /**
     * Child rows always report LEVE_1, so the multi-type adapter can give them a different layout
     * from parent rows at LEVE_0.
     */
    override fun getItemType(): Int {
        return LEVE_1
    }

    companion object {
        val LEVE_1 = 1

    }

}
