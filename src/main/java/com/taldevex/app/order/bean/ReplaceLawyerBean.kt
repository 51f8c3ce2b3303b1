/*
 * Holds one lawyer listing's fields as read-only constructor properties and adds two derived
 * accessors.
 */
package com.taldevex.app.order.bean

import com.cytaren.app.network.URLConstant

class ReplaceLawyerBean(
        val avatar: String,
        val avatar_resource_id: String,
        val cash_deposit: String,
        val comment_number: String,
        val consult_number: String,
        val duration_id: Int,
        val goods_item: String,
        val id: Int,
        private val is_cash_deposit: String,
        val lawyer_id: Int,
        val lawyer_name: String,
        val tabs_name: String,
        val memo: String,
        val operation_experience: String,
        val price: String,
        val rand: String,
        val sales_num: String,
        val sex: String,
        val shop_id: Int,
        val superior: String,
        val title: String,
        val type_id: Int,
        val work_experience: String
) {

    /**
     * Gives public read access to the private is_cash_deposit value unchanged.
     */
    fun is_cash_deposit(): String {
        return is_cash_deposit
    }

    /**
     * Recomputed on each read by prepending URLConstant.HOST_IMG to avatar with no separator
     * added, so avatar "a.png" yields HOST_IMG + "a.png".
     */
    val avater: String
        get() = URLConstant.HOST_IMG + avatar
}
