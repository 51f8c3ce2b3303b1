/*
 * Defines a chat message carrying a text and a buttons string, registered under
 * "LS:GroupMsgTextButton" so the messaging library stores it and counts it as unread. encode and
 * the ByteArray constructor turn it into and out of UTF-8 JSON with the keys content, buttons and
 * user. writeToParcel and the Parcel constructor, reached through CREATOR, copy it across Android
 * Parcels, and each pair must agree on keys or field order.
 */
package com.cytaren.app.message.messagebean

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.common.RLog
import io.rong.imlib.DestructionTag
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

/**
 * Des :自定义消息
 */
@MessageTag(value = "LS:GroupMsgTextButton",flag = MessageTag.ISPERSISTED or MessageTag.ISCOUNTED )
@DestructionTag()
class CustomizeMessage : MessageContent {
    /**
     * Both fields stay null when decoded JSON lacks their key; buttons is kept as one string and
     * is not parsed here.
     */
    var content: String? = null
    var buttons: String? = null

    fun obtain(content: String, buttons: String): CustomizeMessage {
        return CustomizeMessage(content,buttons)
    }

    /**
     * Reads content, buttons, then userInfo, the exact order writeToParcel writes; changing one
     * side alone shifts every later field.
     */
    constructor(`in`: Parcel) : super() {
        content = `in`.readString()
        buttons = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    /**
     * Reverses encode. An absent key leaves its field null, and malformed JSON is logged instead
     * of thrown, leaving every field unset.
     */
    constructor(data: ByteArray) : super() {
        val jsonStr: String?
        jsonStr = try {
            String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }

        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("content"))
                this.content = jsonObj.optString("content")
            if (jsonObj.has("buttons"))
                this.buttons = jsonObj.optString("buttons")
            if (jsonObj.has("user"))
                this.userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            RLog.e("JSONException", "JSONException " + e.message)
        }

    }

    constructor(content: String, buttons: String) {
        this.content= content
        this.buttons = buttons
    }

    /**
     * Null fields are left out, so decoding the result gives null again. Exceptions while filling
     * are swallowed, and the keys added before the failure are kept. Returns null only if UTF-8
     * encoding fails.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            if (content!=(null))
                jsonObj.put("content", content)
            if (buttons!=(null))
                jsonObj.put("buttons", buttons)
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo())
        } catch (e: Exception) {
        }

        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(buttons)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CustomizeMessage> {

        override fun createFromParcel(source: Parcel): CustomizeMessage {
            return CustomizeMessage(source)
        }

        override fun newArray(size: Int): Array<CustomizeMessage?> {
            return arrayOfNulls(size)
        }
    }
}
