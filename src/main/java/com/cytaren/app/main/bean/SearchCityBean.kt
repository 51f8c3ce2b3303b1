/*
 * Province entry for a wheel picker: it shows its title and carries its cities.
 */
package com.cytaren.app.main.bean

import com.zyyoona7.wheel.IWheelEntity

class SearchCityBean(
    val list: List<SearchCity>,
    val provinceCode:String,
    val title:String
) : IWheelEntity {
    override fun getWheelText(): String {
        return title
    }
}
