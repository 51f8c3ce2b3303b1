/*
 * A one-field custom RongIM message content. It has the persisted flag but not the counted flag
 * that SysServiceMessage also sets. It encodes message as a UTF-8 JSON object under the key
 * "message", and writes just that string to a Parcel.
 */
package com.cytaren.app.message.bean

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONException
import org.json.JSONObject

/**
 * A grey tip line in a chat.
 */
@MessageTag(value = "LS:TipsMsg", flag = MessageTag.ISPERSISTED)
class TipsMessage : MessageContent {
    var message: String? = null

    constructor(message: String?) {
        this.message = message
    }

    constructor(data: ByteArray) {
        try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            // A missing key, or JSON that fails to parse, leaves message null.
            if (json.has("message")) message = json.optString("message")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A null message is dropped by putOpt, which gives the JSON text {}.
     */
    override fun encode(): ByteArray = JSONObject().putOpt("message", message).toString().toByteArray(Charsets.UTF_8)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<TipsMessage> {
        /**
         * Built through the public constructor, because the parcel holds only the one string.
         */
        override fun createFromParcel(source: Parcel): TipsMessage = TipsMessage(source.readString())
        override fun newArray(size: Int): Array<TipsMessage?> = arrayOfNulls(size)
    }
}
