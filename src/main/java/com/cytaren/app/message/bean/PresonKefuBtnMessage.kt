/*
 * Defines a custom IM message tagged "LS:TxtAndCheck" carrying text plus a check-list string. It
 * moves between three forms: JSON bytes for sending (the byte constructor and encode), a Parcel
 * for passing within Android (the Parcel constructor, writeToParcel and CREATOR), and direct
 * construction from two strings. The Parcel read and write orders must match exactly. Missing JSON
 * keys leave fields null.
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
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

/**
 *   文本加勾选项的自定义消息
 */
@DestructionTag
@MessageTag(value = "LS:TxtAndCheck", flag = 3)
class PresonKefuBtnMessage : MessageContent {

    var content // 内容
            : String? = null
    var check_list: String? = null

    /**
     * Reads content, check_list, then user info, the same order writeToParcel writes them;
     * changing one side requires changing the other.
     */
    constructor(`in`: Parcel) {
        content = `in`.readString()
        check_list = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    /**
     * Decodes UTF-8 JSON as written by encode; e.g. {"content":"hi"} gives content "hi" and
     * check_list null. A JSONException is swallowed, keeping whatever fields were set before it.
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
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
            }
            if (jsonObj.has("check_list")) {
                check_list = jsonObj.optString("check_list")
            }
            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
        } catch (e: JSONException) {

        }
    }

    constructor(content : String,check_list:String) : super(){
        this.content = content
        this.check_list = check_list
    }

    /**
     * Null fields are left out of the JSON, and the "user" key matches what the byte constructor
     * reads back. Null is returned only when UTF-8 encoding fails.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            if (content != null) {
                jsonObj.put("content", content)
            }
            if (check_list != null) {
                jsonObj.put("check_list", check_list)
            }
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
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

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must mirror the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(check_list)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * Builds a fresh message from the arguments; the receiver's own fields are not used.
     */
    fun obtain(content: String, check_list: String): PresonKefuBtnMessage {
        return PresonKefuBtnMessage(content, check_list)
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PresonKefuBtnMessage> {
        override fun createFromParcel(source: Parcel): PresonKefuBtnMessage = PresonKefuBtnMessage(source)

        override fun newArray(size: Int): Array<PresonKefuBtnMessage?> = arrayOfNulls(size)
    }
}
