/*
 * Serializable home entry. Reading img prepends URLConstant.HOST_IMG and throws
 * NullPointerException while the stored img is still null.
 */
package com.cytaren.app.main.bean

import com.cytaren.app.network.URLConstant
import java.io.Serializable

class HomeServerBean : Serializable{
     var item_duration_id:Int = 0
     var item_type_id:Int = 0
     var lawyer_id:Int = 0
     var shop_id:Int = 0
     var type:Int = 0
     var url:String? = null
     var img: String? = null
        get() = URLConstant.HOST_IMG + field!!
}
