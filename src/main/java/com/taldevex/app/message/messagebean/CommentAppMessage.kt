/*
 * Carries a custom chat message holding a content string, a text string and sender user info, and
 * converts it between the object, JSON bytes and an Android Parcel. The ByteArray constructor
 * reads the keys "content" and "text" and the nested "user" object, while encode writes the two
 * strings plus user info when it is set. The Parcel constructor and writeToParcel share one field
 * order, and CREATOR exposes the Parcel path to Android.
 */
package com.taldevex.app.message.messagebean

import android.os.Parcel
import android.os.Parcelable

import com.cytaren.app.utils.LogUtils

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
 * 邀请去市场评价
 */
@DestructionTag
@MessageTag(value = "LS:AppStore", flag = MessageTag.ISCOUNTED)
class CommentAppMessage : MessageContent {

    /**
     * Null until set: the JSON constructor leaves each field null when its key is absent.
     */
    var content: String? = null
    var text: String? = null

    constructor(data: ByteArray) {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Both strings are assigned before the user lookup, so a message without a "user" object
        // keeps them. getJSONObject then throws, and the exception is only logged.
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content")
            }
            if (jsonObj.has("text")) {
                this.text = jsonObj.optString("text")
            }
            this.setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")))
        } catch (e: JSONException) {
            LogUtils.e("JSONException", "JSONException " + e.message)
        }

    }

    constructor(content: String, text: String) {
        this.content = content
        this.text = text
    }

    override
    fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("title", this.content)
            jsonObj.put("text", this.text)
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
        // The order must match the Parcel constructor: content, text, then user info.
        dest.writeString(this.content)
        dest.writeString(this.text)
        ParcelUtils.writeToParcel(dest, this.userInfo)
    }

    constructor(parcel: Parcel) {
        this.content = parcel.readString()
        this.text = parcel.readString()
        // User info is read last, after the two strings that writeToParcel wrote first.
        this.setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo::class.java))
    }


    /**
     * Returns a new message from the arguments; this instance is not changed.
     */
    fun obtain(title: String, text: String): CommentAppMessage {

        return CommentAppMessage(title, text)
    }


    /**
     * Android finds this object by the name CREATOR; each Parcel goes straight to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<CommentAppMessage> {
        override fun createFromParcel(parcel: Parcel): CommentAppMessage {
            return CommentAppMessage(parcel)
        }

        override fun newArray(size: Int): Array<CommentAppMessage?> {
            return arrayOfNulls(size)
        }
    }
}
