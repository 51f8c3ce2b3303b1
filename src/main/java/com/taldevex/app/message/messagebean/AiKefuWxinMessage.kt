/*
 * Carries a custom chat message with three text fields, content, title and u_type, and converts it
 * between the object and the two forms the Rong IM library works with: JSON bytes and an Android
 * Parcel. The library builds it from received bytes through the ByteArray constructor and calls
 * encode to produce bytes for sending. The Parcel constructor and writeToParcel, reached through
 * CREATOR, must read and write the same fields in the same order, with user info after the three
 * strings.
 */
package com.taldevex.app.message.messagebean

import android.os.Parcel
import android.os.Parcelable

import io.rong.common.ParcelUtils
import io.rong.imlib.DestructionTag
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

/**
 * AI客服微信客服
 */
@DestructionTag
@MessageTag(value = "LS:AssistantWeixin", flag = MessageTag.ISCOUNTED)
class AiKefuWxinMessage : MessageContent {

    /**
     * Each field stays null when the decoded JSON lacks its key; only the three-String constructor
     * sets all of them at once.
     */
    var content: String? = null
    var title: String? = null
    var u_type: String? = null

    constructor(data: ByteArray) {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Only keys present in the JSON are copied, so a missing key leaves its field null.
        // Malformed input throws JSONException at construction, which is swallowed and leaves all
        // three fields null.
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content")
            }
            if (jsonObj.has("title")) {
                this.title = jsonObj.optString("title")
            }
            if (jsonObj.has("u_type")) {
                this.u_type = jsonObj.optString("u_type")
            }
        } catch (e: JSONException) {
        }

    }

    constructor(content: String, title: String, u_type: String) {
        this.content = content
        this.title = title
        this.u_type = u_type
    }

    override
    fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // JSONObject.put with a null value removes the key instead of storing JSON null, so a
            // null field is left out of the bytes and decodes back to null.
            jsonObj.put("content", this.content)
            jsonObj.put("title", this.title)
            jsonObj.put("u_type", this.u_type)
            if (this.jsonUserInfo != null) {
                jsonObj.putOpt("user", this.jsonUserInfo)
            }
        } catch (e: Exception) {
        }

        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }


    override
    fun describeContents(): Int {
        return 0
    }

    override
    fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here must match the Parcel constructor: content, title, u_type, then user
        // info. Swapping two writes would swap those fields on the reading side.
        dest.writeString(this.content)
        dest.writeString(this.title)
        dest.writeString(this.u_type)
        ParcelUtils.writeToParcel(dest, this.userInfo)

    }

    constructor(parcel: Parcel) {
        this.content = parcel.readString()
        this.title = parcel.readString()
        this.u_type = parcel.readString()
        this.userInfo = ParcelUtils.readFromParcel(parcel, UserInfo::class.java)
    }

    /**
     * Returns a new message built from the arguments and leaves this instance unchanged.
     */
    fun obtain(content: String, title: String, u_type: String): AiKefuWxinMessage {

        return AiKefuWxinMessage(content, title, u_type)
    }

    /**
     * CREATOR is the name Android's Parcelable contract looks up; createFromParcel hands the
     * Parcel to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AiKefuWxinMessage> {
        override
        fun createFromParcel(source: Parcel): AiKefuWxinMessage {
            return AiKefuWxinMessage(source)
        }

        override
        fun newArray(size: Int): Array<AiKefuWxinMessage?> {
            return arrayOfNulls(size)
        }
    }


}
