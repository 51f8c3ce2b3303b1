/*
 * Defines a custom instant-message payload with a message string, a type string and sender user
 * info, registered with the Rong SDK under its MessageTag name and flagged as counted and
 * persisted. For sending, encode turns the fields into UTF-8 JSON; on receipt, the ByteArray
 * constructor parses that JSON back, reading only the keys that are present. Within the app the
 * same fields travel through a Parcel, written and read in matching order, with CREATOR rebuilding
 * instances from it.
 */
package com.taldevex.app.message.bean

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

/***
 * 会话消息体
 */
@MessageTag(value = "LS:ConversionMessage", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class ConversionMessage : MessageContent {

    var message: String = ""
    var type: String = ""

    constructor(message: String, type: String) {
        this.message = message
        this.type = type
    }

    constructor(`in`: Parcel) {
        // Reads must follow writeToParcel's order of message, type, then user info; a null string
        // becomes the text "null" through String.valueOf.
        message = java.lang.String.valueOf(`in`.readString())
        type = java.lang.String.valueOf(`in`.readString())
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(message)
        dest.writeString(type)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    constructor(data: ByteArray) {
        var jsonStr: String? = null

        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e1: UnsupportedEncodingException) {
            e1.printStackTrace()
        }


        try {
            // Any parse failure is swallowed, leaving fields at their empty defaults; keys missing
            // from the JSON also keep those defaults.
            val jsonObj = JSONObject(jsonStr)

            if (jsonObj.has("message")) {
                this.message = jsonObj.optString("message")
            }
            if (jsonObj.has("type")) {
                this.type = jsonObj.optString("type")
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")))
            }

        } catch (e: JSONException) {
        }

    }


    override fun describeContents(): Int {
        return 0
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("message", message)
            jsonObj.put("type", type)
            // The user key is added only when sender info has been set.
            if (null != jsonUserInfo) jsonObj.putOpt("user", jsonUserInfo)
        } catch (e: Exception) {
        }

        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Ignores this instance's state and simply builds a new message from the arguments.
     */
    fun obtain(message: String, type: String): ConversionMessage {
        return ConversionMessage(message, type)
    }


    companion object CREATOR : Parcelable.Creator<ConversionMessage> {
        override fun createFromParcel(parcel: Parcel): ConversionMessage {
            return ConversionMessage(parcel)
        }

        override fun newArray(size: Int): Array<ConversionMessage?> {
            return arrayOfNulls(size)
        }
    }

}
