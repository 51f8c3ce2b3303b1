/*
 * Carries a group vote as an IM message body: five string fields plus optional sender user info.
 * The fields travel between devices as UTF-8 JSON bytes and between Android components as a
 * Parcel. The byte-array constructor and encode mirror each other over the same JSON keys.
 * writeToParcel and the Parcel constructor mirror each other over one fixed field order.
 * Burn-after-read settings are carried by neither path in this class.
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
 * The tag string is the type name the IM library uses to pick this class when decoding received
 * content; the flags mark it as counted toward unread totals and stored in history.
 */
@MessageTag(value = "LS:GroupMsgVote", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
@DestructionTag
class AutoCommentTypeMessage : MessageContent {
    var vote_id: String? = null
    var title: String? = null
    var content: String? = null
    var is_select: String? = null
    var items: String? = null

    /**
     * Only keys present in the JSON overwrite fields, so absent keys leave their field null. A
     * JSONException from malformed text is logged and does not fail construction, leaving every
     * field unset.
     */
    constructor(data: ByteArray) {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("vote_id")) {
                vote_id = jsonObj.optString("vote_id")
            }
            if (jsonObj.has("title")) {
                title = jsonObj.optString("title")
            }
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
            }
            if (jsonObj.has("is_select")) {
                is_select = jsonObj.optString("is_select")
            }
            if (jsonObj.has("items")) {
                items = jsonObj.optString("items")
            }
            if (jsonObj.has("user")) {
                // parseJsonToUserInfo and userInfo are inherited from MessageContent;
                // getJSONObject throws if "user" is not an object, and that lands in the catch
                // below.
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            RLog.e("JSONException", "JSONException " + e.message)
        }
    }

    constructor(vote_id: String, title: String, content: String, is_select: String, items: String) {
        this.vote_id = vote_id
        this.title = title
        this.content = content
        this.is_select = is_select
        this.items = items
    }


    /**
     * Null fields drop out of the JSON because JSONObject.put with a null value removes the key;
     * for example title = null gives JSON with no "title", and decoding it leaves title null
     * again.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("vote_id", vote_id)
            jsonObj.put("title", title)
            jsonObj.put("content", content)
            jsonObj.put("is_select", is_select)
            jsonObj.put("items", items)
            // jsonUserInfo is inherited; the "user" key is written only when it is non-null.
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
        } catch (e: Exception) {
        }
        try {
            return jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Reached only when the byte conversion throws.
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in the Parcel constructor; adding or moving a field
     * needs the same change in both, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vote_id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(is_select)
        dest.writeString(items)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    constructor(`in`: Parcel) {
        vote_id = `in`.readString()
        title = `in`.readString()
        content = `in`.readString()
        is_select = `in`.readString()
        items = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }


    /**
     * Builds a fresh message from the arguments; the instance it is called on is neither read nor
     * changed.
     */
    fun obtain(vote_id: String, title: String, content: String, is_select: String, items: String): AutoCommentTypeMessage {
        return AutoCommentTypeMessage(vote_id, title, content, is_select, items)
    }

    /**
     * Android finds this object by the name CREATOR to rebuild the message from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AutoCommentTypeMessage> {
        override fun createFromParcel(source: Parcel): AutoCommentTypeMessage = AutoCommentTypeMessage(source)
        override fun newArray(size: Int): Array<AutoCommentTypeMessage?> = arrayOfNulls(size)
    }
}
