/*
 * Defines a custom RongIM message, tagged LS:GroupMsgAcceptOrder, that is stored and counted as
 * unread. It carries a text, a type, an order id and optional sender info. It round-trips through
 * JSON bytes, read by the ByteArray constructor and written by encode. It also round-trips through
 * a Parcel, written by writeToParcel and read by the CREATOR-backed Parcel constructor.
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
import org.json.JSONException
import org.json.JSONObject

/**
 *@function 自动评论
 */
@MessageTag(value = "LS:GroupMsgAcceptOrder", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
@DestructionTag
class AutoCommentMessage : MessageContent {
    var content: String? = null

    var type: String? = null
    var order_id: String? = null


    /**
     * A missing key leaves its field null. Without a "user" object, getJSONObject throws; the
     * exception is only logged, and userInfo stays unset.
     */
    constructor(data: ByteArray) {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
            }
            if (jsonObj.has("type")) {
                type = jsonObj.optString("type")
            }
            if (jsonObj.has("order_id")) {
                order_id = jsonObj.optString("order_id")
            }
            this.userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            RLog.e("JSONException", "JSONException " + e.message)
        }
    }

    /**
     * 发送消息内容的构造方法
     *
     * @param content 文本内容
     */
    constructor(content: String, type: String, order_id: String) {
        this.content = content
        this.type = type
        this.order_id = order_id

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must stay in step with the Parcel constructor: content, type, order_id, then
     * userInfo.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(type)
        dest.writeString(order_id)
        ParcelUtils.writeToParcel(dest, (userInfo))
    }

    /**
     * 消息序列化
     */
    override fun encode(): ByteArray? {
        // content is written as title, type as order_id and order_id as amount. Null fields are
        // left out, because put with null stores nothing.
        val jsonObj = JSONObject()
        try {
            jsonObj.put("title", content)
            jsonObj.put("order_id", type)
            jsonObj.put("amount", order_id)
            // Sender info is added only when it has been set on the message.
            if (this.jsonUserInfo != null) {
                jsonObj.putOpt("user", this.jsonUserInfo)
            }
        } catch (e: Exception) {
        }
        var data: ByteArray? = null
        try {
            data = jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * CREATOR 如果不设置，无法在消息队列中传递。
     */
    companion object CREATOR : Parcelable.Creator<AutoCommentMessage> {
        /**
         * Used by the Parcelable machinery to rebuild the message through the Parcel constructor.
         */
        override fun createFromParcel(source: Parcel): AutoCommentMessage {
            return AutoCommentMessage(source)
        }

        override fun newArray(size: Int): Array<AutoCommentMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This is a member function, so it needs an existing instance. Its title, order_id and amount
     * arguments fill content, type and order_id in that order.
     */
    fun obtain(
        title: String,
        order_id: String,
        amount: String
    ): AutoCommentMessage {
        return AutoCommentMessage(title, order_id, amount)
    }

    /**
     * 读出Parcel中的数据，供给CREATOR使用
     *
     * @param input 写有数据的Parcel
     */
    constructor(input: Parcel) {
        content = input.readString()
        type = input.readString()
        order_id = input.readString()
        this.userInfo = ParcelUtils.readFromParcel(input, UserInfo::class.java)
    }

}
