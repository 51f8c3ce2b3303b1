/*
 * A custom RongIM message content with ten optional string fields, mapped by position to the keys
 * in FIELDS. encode writes them as a UTF-8 JSON object, and the byte constructor reads them back.
 * The Parcel path writes and reads them in the same order. values, assign and FIELDS must keep the
 * same order and length, or fields land under the wrong key.
 */
package com.cytaren.app.message.bean

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONException
import org.json.JSONObject

/**
 * The platform's service card in a chat: a service with its picture, price and description.
 */
@MessageTag(value = "LS:SysServiceMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class SysServiceMessage : MessageContent {
    var title: String? = null
    var goodsUrl: String? = null
    var price: String? = null
    var info: String? = null
    var consult_number: String? = null
    var lawyerId: String? = null
    var shopId: String? = null
    var tId: String? = null
    var dId: String? = null
    var assistant_uid: String? = null

    constructor(data: ByteArray) {
        try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            // An absent key stays null, while a present key yields its value as text. Malformed
            // JSON leaves every field null.
            val values = FIELDS.map { if (json.has(it)) json.optString(it) else null }
            assign(values)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private constructor(source: Parcel) {
        // Reads as many strings as FIELDS has, in writeToParcel's order.
        assign(FIELDS.map { source.readString() })
    }

    private fun values() = listOf(title, goodsUrl, price, info, consult_number, lawyerId, shopId, tId, dId, assistant_uid)

    private fun assign(v: List<String?>) {
        // Index i here must match FIELDS[i] and values()[i].
        title = v[0]; goodsUrl = v[1]; price = v[2]; info = v[3]; consult_number = v[4]
        lawyerId = v[5]; shopId = v[6]; tId = v[7]; dId = v[8]; assistant_uid = v[9]
    }

    override fun encode(): ByteArray {
        val json = JSONObject()
        // putOpt skips null values, so null fields are left out of the JSON and decode back to
        // null.
        FIELDS.zip(values()).forEach { (key, value) -> json.putOpt(key, value) }
        return json.toString().toByteArray(Charsets.UTF_8)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        values().forEach { dest.writeString(it) }
    }

    companion object CREATOR : Parcelable.Creator<SysServiceMessage> {
        /**
         * Kept in the companion so that both constructors and encode share one key order.
         */
        private val FIELDS = listOf("title", "goodsUrl", "price", "info", "consult_number", "lawyerId", "shopId", "tId", "dId", "assistant_uid")

        override fun createFromParcel(source: Parcel): SysServiceMessage = SysServiceMessage(source)
        override fun newArray(size: Int): Array<SysServiceMessage?> = arrayOfNulls(size)
    }
}
