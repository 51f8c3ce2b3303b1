/*
 * Wraps an AttorneyBean with a selected flag and its position.
 */
package com.cytaren.app.lawyer.bean

import java.io.Serializable

class ChooseLaywerPriceBean : Serializable
{
    var isIscheck = false//是否被选中
    var position: Int = 0
    var attorneyBean: AttorneyBean? = null
}
