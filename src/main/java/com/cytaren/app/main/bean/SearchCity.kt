/*
 * City entry for a wheel picker, which shows its title as row text.
 */
package com.cytaren.app.main.bean

import com.zyyoona7.wheel.IWheelEntity

data class SearchCity(
    val cityCode: String,
    val title: String
) : IWheelEntity {
    override fun getWheelText(): String {
        return title
    }
}
