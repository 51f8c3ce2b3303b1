/*
 * Search result row for a goods listing. It holds the server fields plus two display helpers: the
 * consult count formatted as HTML, and the avatar as a full image URL.
 */
package com.cytaren.app.main.bean

import com.cytaren.app.network.URLConstant

class SearchGoodsBean(
    val shop_id: Int,
    val duration_id: Int,
    var avatar: String,
    val avatar_resource_id: Int,
    val cash_deposit: String,
    val consult_number: Int,
    val goods_item: String,
    val id: Int,
    val is_cash_deposit: String,
    val lawyer_id: Int,
    val lawyer_name: String,
    val memo: String,
    val operation_experience: Int,
    val price: String,
    val sales_num: Int,
    val sex: Int,
    val superior: Int,
    val title: String,
    val type_id: Int,
    val work_experience: Int,
    val comment_number: Int,
    val is_ad: Int,
    var key_id: String,
    val rand: Int,
    val consult_text: String
) {
    /**
     * Counts above 100000 become whole ten-thousands with a small 万+ suffix, so 123456 gives 12
     * followed by the suffix, while exactly 100000 stays plain "100000".
     */
    fun getHtmlNum(): String {
        if (this.consult_number > 100000) {
            return "${consult_number / 10000}<font><small>万+</small></font>"
        }
        return consult_number.toString()
    }

    fun getAvatarStr(): String {
        return URLConstant.HOST_IMG + avatar
    }
}
