/*
 * Holds a group's id, name and type, and avatar reads add the URLConstant.HOST_IMG prefix.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.network.URLConstant

class GroupInfoBean
{
    var id: String = ""
    var name: String = ""
    var type: Int = 0
    var avatar: String = ""
        get() = URLConstant.HOST_IMG + field

}
