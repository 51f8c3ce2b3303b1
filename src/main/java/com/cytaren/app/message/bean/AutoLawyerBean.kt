package com.cytaren.app.message.bean

import com.cytaren.app.network.URLConstant
import java.io.Serializable

/**
 * Holds one lawyer's profile and is Serializable so it can be passed whole. It adds derived image
 * and voice URLs and a display-formatted consultation count.
 */
data class AutoLawyerBean(
        val id: String,
        val avatar: String,
        val tabs_name: String,
        val category_name: String,
        val consult_number: String,
        val consult_text: String,
        val good_rate: String,
        val lawyer_id: String,
        val lawyer_uid: String,
        val name: String,
        val match_type: String,
        val surplus: Int,
        val operation_experience: String,
        val voice_duration: Int,
        val voice_resource_id: String
) : Serializable {
    /**
     * Recomputed on each read by prefixing the image host to the stored path.
     */
    val avatarUrl: String
        get() = URLConstant.HOST_IMG + avatar

    val voiceUrl: String
        get() = URLConstant.HOST_IMG + voice_resource_id

    /**
     * consult_number must parse as an Int. "250000" becomes "25" plus a small 万+ tag; "100000" is
     * not above the limit and is returned unchanged.
     */
    fun getHtmlNum(): String {
        return if (consult_number.toInt() > 100000) (consult_number.toInt() / 10000).toString() + "<font><small>万+</small></font>" else consult_number
    }
}
