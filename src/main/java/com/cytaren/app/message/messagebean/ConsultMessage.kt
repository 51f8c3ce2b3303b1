/*
 * Carries a consultation notice as an IM message body, along with optional sender user info and
 * burn-after-read settings. The notice holds type, count, content, notification text and a show
 * flag, all as strings. The byte-array constructor decodes the UTF-8 JSON that encode produces,
 * using the same key names. writeToParcel and the Parcel constructor copy the same fields in one
 * fixed order. The five-argument constructor and obtain set only the string fields.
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

@MessageTag(value = "LS:ConsultMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
@DestructionTag
class ConsultMessage : MessageContent {
    var type: String? = null //类型
    var count: String? = null //次数
    var content: String? = null //内容
    var notification: String? = null //提示
    var show: String? = null //设置不可用后是否展示icon

    /**
     * Only keys present in the JSON overwrite fields. A JSONException is logged and stops parsing,
     * so fields after the failing key stay unset. It can come from malformed text, or from
     * getJSONObject, getBoolean or getLong meeting a value of the wrong kind.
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
            if (jsonObj.has("type")) {
                type = jsonObj.optString("type")
            }
            if (jsonObj.has("count")) {
                count = jsonObj.optString("count")
            }
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
            }
            if (jsonObj.has("notification")) {
                notification = jsonObj.optString("notification")
            }
            if (jsonObj.has("show")) {
                show = jsonObj.optString("show")
            }
            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
            if (jsonObj.has("isBurnAfterRead")) {
                isDestruct = jsonObj.getBoolean("isBurnAfterRead")
            }
            if (jsonObj.has("burnDuration")) {
                // isDestruct and setDestructTime are inherited from MessageContent; the duration
                // must be readable as a long or parsing stops here.
                setDestructTime(jsonObj.getLong("burnDuration"))
            }
        } catch (e: JSONException) {
            RLog.e("JSONException", "JSONException " + e.message)
        }
    }

    constructor(type: String, count: String, content: String, notification: String, show: String) {
        this.type = type
        this.count = count
        this.content = content
        this.notification = notification
        this.show = show
    }

    /**
     * 将类中的信息写入JSON对象，然后通过json.toString转为UTF-8字节数组返回
     */
    override fun encode(): ByteArray? {
        // Null string fields are omitted because JSONObject.put with null removes the key, so a
        // round trip keeps them null; the burn flag and duration are always written.
        val jsonObj = JSONObject()
        try {
            jsonObj.put("type", type)
            jsonObj.put("count", count)
            jsonObj.put("content", content)
            jsonObj.put("notification", notification)
            jsonObj.put("show", show)
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
            jsonObj.put("isBurnAfterRead", isDestruct)
            jsonObj.put("burnDuration", destructTime)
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
     * The order must match the Parcel constructor: five strings, user info, the burn flag as 1 or
     * 0, then the duration as a long.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(count)
        dest.writeString(content)
        dest.writeString(notification)
        dest.writeString(show)
        ParcelUtils.writeToParcel(dest, userInfo)
        ParcelUtils.writeToParcel(dest, if (isDestruct) 1 else 0)
        ParcelUtils.writeToParcel(dest, destructTime)
    }

    constructor(`in`: Parcel) {
        type = `in`.readString()
        count = `in`.readString()
        content = `in`.readString()
        notification = `in`.readString()
        show = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
        // Only the int 1 reads back as true.
        isDestruct = ParcelUtils.readIntFromParcel(`in`) == 1
        // The !! throws NullPointerException if the read yields null.
        destructTime = ParcelUtils.readLongFromParcel(`in`)!!
    }


    /**
     * Returns a new instance built from the arguments; the receiver is not used.
     */
    fun obtain(type: String, count: String, content: String, notification: String, show: String): ConsultMessage {
        return ConsultMessage(type, count, content, notification, show)
    }

    /**
     * Android looks this object up by the name CREATOR to rebuild messages from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ConsultMessage> {
        override fun createFromParcel(source: Parcel): ConsultMessage {
            return ConsultMessage(source)
        }

        override fun newArray(size: Int): Array<ConsultMessage?> {
            return arrayOfNulls(size)
        }
    }
}
