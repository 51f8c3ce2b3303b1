/*
 * Serializable record. getAvatar joins URLConstant.HOST_IMG with the stored avatar, while
 * getUserAvatar returns the stored value unchanged, possibly null.
 */
package com.cytaren.app.main.bean

import com.cytaren.app.network.URLConstant
import java.io.Serializable

class RMInfoBean : Serializable{

    var type:Int = 0
    var id:String = "0"
    var name:String = ""
    private var avatar:String? = ""

    fun getAvatar() : String{
        return URLConstant.HOST_IMG + avatar
    }
    fun getUserAvatar() : String ?{
        return avatar
    }

}
