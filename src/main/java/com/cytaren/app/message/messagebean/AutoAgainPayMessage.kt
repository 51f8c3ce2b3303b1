/*
 * Defines a custom RongIM message, tagged LS:GroupMsgExpireOrder, that is stored and counted as
 * unread. It carries a text, four id strings and optional sender info. It moves through three
 * forms: JSON bytes read by the ByteArray constructor and written by encode, a Parcel written by
 * writeToParcel and read back through CREATOR, and plain field values set by the String
 * constructor or obtain.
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
 *@function 设置自动付款
 */
@MessageTag(value = "LS:GroupMsgExpireOrder", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
@DestructionTag
class AutoAgainPayMessage : MessageContent {
    var content: String? = null

    var lawyer_id: String? = null
    var shop_id: String? = null
    var t_id: String? = null
    var d_id: String? = null

    /**
     * Each key is optional, and its field stays null when the key is absent. The "user" object is
     * read with getJSONObject, so a message without it only logs a JSONException; it keeps the
     * fields already read but gets no userInfo.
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
            if (jsonObj.has("lawyer_id")) {
                lawyer_id = jsonObj.optString("lawyer_id")
            }
            if (jsonObj.has("shop_id")) {
                shop_id = jsonObj.optString("shop_id")
            }
            if (jsonObj.has("t_id")) {
                t_id = jsonObj.optString("t_id")
            }
            if (jsonObj.has("d_id")) {
                d_id = jsonObj.optString("d_id")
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
    constructor(
        content: String,
        lawyer_id: String,
        shop_id: String,
        t_id: String,
        d_id: String
    ) {
        this.content = content
        this.lawyer_id = lawyer_id
        this.shop_id = shop_id
        this.t_id = t_id
        this.d_id = d_id
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor exactly: content, lawyer_id, shop_id,
     * t_id, d_id, then userInfo.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(lawyer_id)
        dest.writeString(shop_id)
        dest.writeString(t_id)
        dest.writeString(d_id)
        ParcelUtils.writeToParcel(dest, (userInfo))
    }

    /**
     * 消息序列化
     */
    override fun encode(): ByteArray? {
        // Fields go out under other keys: content as title, lawyer_id as order_id, shop_id as
        // amount, t_id as time and d_id as orderSn. Because put with a null value stores nothing,
        // unset fields are left out.
        val jsonObj = JSONObject()
        try {
            jsonObj.put("title", content)
            jsonObj.put("order_id", lawyer_id)
            jsonObj.put("amount", shop_id)
            jsonObj.put("time", t_id)
            jsonObj.put("orderSn", d_id)
            // The sender is attached only when user info has been set on the message.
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
    companion object CREATOR : Parcelable.Creator<AutoAgainPayMessage> {
        /**
         * Rebuilds the message through the Parcel constructor.
         */
        override fun createFromParcel(source: Parcel): AutoAgainPayMessage {
            return AutoAgainPayMessage(source)
        }

        override fun newArray(size: Int): Array<AutoAgainPayMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This is a member function, so an instance is needed to call it. Its first five arguments
     * fill content, lawyer_id, shop_id, t_id and d_id in that order.
     */
    fun obtain(
        title: String,
        order_id: String,
        amount: String,
        time: String,
        orderSn: String,
        goodsUrl: String
    ): AutoAgainPayMessage {
        return AutoAgainPayMessage(title, order_id, amount, time, orderSn)
    }

    /**
     * 读出Parcel中的数据，供给CREATOR使用
     *
     * @param input 写有数据的Parcel
     */
    constructor(input: Parcel) {
        content = input.readString()
        lawyer_id = input.readString()
        shop_id = input.readString()
        t_id = input.readString()
        d_id = input.readString()
        this.userInfo = ParcelUtils.readFromParcel(input, UserInfo::class.java)
    }

}
