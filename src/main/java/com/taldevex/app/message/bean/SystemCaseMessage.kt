/*
 * Defines a custom message carrying a content string and a case id, registered with the Rong SDK
 * under its MessageTag name and flagged as counted and persisted. encode writes both fields as
 * UTF-8 JSON for sending, and the ByteArray constructor reads them back, keeping empty defaults
 * for absent keys. For passing within the app the same two strings go through a Parcel in a fixed
 * order, and CREATOR rebuilds instances from it.
 */
package com.taldevex.app.message.bean

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "LS:CasesMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class SystemCaseMessage : MessageContent {


    var content: String = ""
    var case_id: String = ""

    constructor(content: String, case_id: String) {
        this.content = content
        this.case_id = case_id
    }


    constructor(`in`: Parcel) {
        // Order matches writeToParcel, content first and then case_id; a null read turns into the
        // text "null".
        content = java.lang.String.valueOf(`in`.readString())
        case_id = java.lang.String.valueOf(`in`.readString())

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(content)
        dest.writeString(case_id)
    }

    constructor(data: ByteArray) {
        var jsonStr: String? = null

        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e1: UnsupportedEncodingException) {
            e1.printStackTrace()
        }


        try {
            // A JSON error is swallowed, so malformed data yields a message with empty fields.
            val jsonObj = JSONObject(jsonStr)

            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content")
            }
            if (jsonObj.has("case_id")) {
                this.case_id = jsonObj.optString("case_id")
            }
        } catch (e: JSONException) {
        }

    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the two fields are written; no sender info goes into the payload.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("content", content)
            jsonObj.put("case_id", case_id)

        } catch (e: Exception) {
        }

        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }

    fun obtain(content: String, case_id: String): SystemCaseMessage {
        return SystemCaseMessage(content, case_id)
    }


    companion object CREATOR : Parcelable.Creator<SystemCaseMessage> {
        override fun createFromParcel(parcel: Parcel): SystemCaseMessage {
            return SystemCaseMessage(parcel)
        }

        override fun newArray(size: Int): Array<SystemCaseMessage?> {
            return arrayOfNulls(size)
        }
    }

}
