/*
 * Defines a custom invite message with theme id, title, content and send time, registered with the
 * Rong SDK under its MessageTag name, counted and persisted, and marked with DestructionTag.
 * encode turns the four nullable strings and any sender info into UTF-8 JSON, and the ByteArray
 * constructor reads the four strings back, leaving absent keys null. The Parcel path carries only
 * the four strings, in the same order both ways, with CREATOR rebuilding instances.
 */
package com.taldevex.app.message.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytaren.app.utils.LogUtils
import io.rong.imlib.DestructionTag
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

@DestructionTag
@MessageTag(value = "LS:InviteMessage", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class ThemeInviteMessage : MessageContent {

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // JSONObject.put with a null value drops the key, so a message built from only a title
            // encodes just title plus any user info.
            jsonObj.put("theme_id", theme_id)
            jsonObj.put("title", title)
            jsonObj.put("content", content)
            jsonObj.put("send_time", send_time)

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

    var theme_id: String? = null
    var title: String? = null
    var content: String? = null
    var send_time: String? = null

    constructor(`in`: Parcel) {
        theme_id = `in`.readString()
        title = `in`.readString()
        content = `in`.readString()
        send_time = `in`.readString()
    }

    constructor(data: ByteArray) {
        var jsonStr: String? = null

        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e1: UnsupportedEncodingException) {
            e1.printStackTrace()
        }
        try {

            // Parse errors are logged rather than thrown, so fields not yet set stay null.
            val jsonObj = JSONObject(jsonStr)

            if (jsonObj.has("theme_id"))
                this.theme_id = jsonObj.optString("theme_id")

            if (jsonObj.has("title"))
                this.title = jsonObj.optString("title")

            if (jsonObj.has("content"))
                this.content = jsonObj.optString("content")

            if (jsonObj.has("send_time"))
                this.send_time = jsonObj.optString("send_time")

        } catch (e: JSONException) {
            LogUtils.e("JSONException", "JSONException " + e.message)
        }

    }

    /**
     * Leaves theme_id, content and send_time null.
     */
    constructor(title: String?) {

        this.title = title

    }

    /**
     * Order must match the Parcel constructor: theme_id, title, content, send_time.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(theme_id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(send_time)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<ThemeInviteMessage> {
        override fun createFromParcel(parcel: Parcel): ThemeInviteMessage {
            return ThemeInviteMessage(parcel)
        }

        override fun newArray(size: Int): Array<ThemeInviteMessage?> {
            return arrayOfNulls(size)
        }
    }


}
