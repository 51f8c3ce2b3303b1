/*
 * Models one consultation entry for a multi-type list. It picks its view type from grab and
 * formats create_time on each read.
 */
package com.cytaren.app.lawyer.bean

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cytaren.app.network.URLConstant

class GrabConsultationBean : MultiItemEntity{
    override fun getItemType(): Int {
        // A grab of "2" gives type 2 and "0" gives type 0, while any other value, including null,
        // gives type 1.
        return when {
            grab == "2" -> 2
            grab == "0" -> 0
            else -> 1
        }
    }

    var id : Int = 0
    var name :String ?= null
    var uid :Int = 0
    var value:String?= null
    var goods_type :String?= null
    var create_time : Long = 0
    var status : String?= null
    var grab :String?= null
    var img:String?= null
    var avatar : String? = null //头像
        get() = URLConstant.HOST_IMG+field!!
    var d_name:String?= null
    var t_name:String?= null
    var isHava : Int = 0//0 执业权 1没有执业权 2自营 3没有自营
    var status_name:String?= null
    var grab_name:String?= null
    var content:String?= null


    val create_time_2:String
            get() {
            // create_time is in seconds and is multiplied by 1000 to get milliseconds before
            // formatting, so 1 becomes 1000.
            return TimeUtils.millis2String(create_time * 1000)
        }

}
