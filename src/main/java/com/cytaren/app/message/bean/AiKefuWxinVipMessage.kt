/*
 * Defines a custom chat message under the tag "LS:KeFuWeixin" that carries three optional strings
 * (content, title, u_type) plus the sender's UserInfo. It crosses the network as UTF-8 JSON
 * through encode and the ByteArray constructor. It moves between Android components through
 * writeToParcel and the Parcel constructor, which CREATOR calls.
 */
package com.cytaren.app.message.bean

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.DestructionTag
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

/**
 * ISPERSISTED or ISCOUNTED sets both flag bits, so the message is stored and counted as unread.
 */
@MessageTag(value = "LS:KeFuWeixin", flag = MessageTag.ISPERSISTED or MessageTag.ISCOUNTED)
@DestructionTag
class AiKefuWxinVipMessage : MessageContent {

    var content: String? = null
    var title: String? = null
    var u_type: String? = null

    /**
     * A put with a null value drops that key, so unset fields are absent from the JSON; the method
     * returns null only if the UTF-8 charset lookup throws.
     */
    override fun encode(): ByteArray? {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("content", content)
            jsonObject.put("title", title)
            jsonObject.put("u_type", u_type)
            if (jSONUserInfo != null) {
                jsonObject.putOpt("user", jSONUserInfo)
            }
        } catch (e: Exception) {
        }
        try {
            return jsonObject.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Each field is set only when its key exists, so absent keys leave it null; text that is not a
     * JSON object is swallowed, leaving every field null.
     */
    constructor(data: ByteArray) : super() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            val jsonObject = JSONObject(jsonStr)
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content")
            }
            if (jsonObject.has("title")) {
                title = jsonObject.optString("title")
            }
            if (jsonObject.has("u_type")) {
                u_type = jsonObject.optString("u_type")
            }
        } catch (e: JSONException) {
        }
    }

    constructor(content: String,  title: String,  u_type: String) {
        this.content = content
        this.title = title
        this.u_type = u_type
    }

    /**
     * Reads in exactly the order writeToParcel writes: content, title, u_type, then UserInfo.
     * Changing one side alone shifts every later value.
     */
    constructor(`in`: Parcel) : super() {
        content = `in`.readString()
        title = `in`.readString()
        u_type = `in`.readString()
        setUserInfo(ParcelUtils.readFromParcel(`in`, UserInfo::class.java))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(title)
        dest.writeString(u_type)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

     fun obtain(content: String, title: String, u_type: String) : AiKefuWxinVipMessage {
        return AiKefuWxinVipMessage(content, title, u_type)
    }


    companion object CREATOR : Parcelable.Creator<AiKefuWxinVipMessage> {
        override fun createFromParcel(parcel: Parcel): AiKefuWxinVipMessage {
            return AiKefuWxinVipMessage(parcel)
        }

        override fun newArray(size: Int): Array<AiKefuWxinVipMessage?> {
            return arrayOfNulls(size)
        }
    }
}
