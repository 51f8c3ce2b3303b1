/*
 * Defines a custom chat message under the tag "LS:GroupMsgCallOrder" that carries a content text,
 * an order_id and the sender's UserInfo. The ByteArray constructor and encode convert the network
 * payload to and from UTF-8 JSON. writeToParcel and the Parcel constructor, reached through
 * CREATOR, move instances between Android components.
 */
package com.cytaren.app.message.bean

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

@MessageTag(value = "LS:GroupMsgCallOrder", flag = MessageTag.ISPERSISTED or MessageTag.ISCOUNTED)
@DestructionTag
class AutoCallOrderMessage : MessageContent {

    var content: String? = null
    var order_id: String? = null

    /**
     * The read order must match writeToParcel: content, order_id, then UserInfo. Otherwise values
     * land in the wrong fields.
     */
    constructor(`in`: Parcel) : super() {

        content = `in`.readString()
        order_id = `in`.readString()
        setUserInfo(ParcelUtils.readFromParcel(`in`, UserInfo::class.java))
    }

    constructor(content: String, order_id: String) {
        this.content = content
        this.order_id = order_id
    }

    /**
     * 构造函数。
     *
     * @param data 消息中包含的原始数据。
     */
    constructor(data: ByteArray) : super() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            // Text that is not a JSON object throws JSONException here, which the catch logs, so
            // both string fields stay null.
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
            }
            if (jsonObj.has("order_id")) {
                order_id = jsonObj.optString("order_id")
            }
            // getJSONObject throws when "user" is missing or not an object; content and order_id,
            // already assigned above, are kept while userInfo stays unset.
            userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            RLog.e("JSONException", "JSONException " + e.message)
        }
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 将类的数据写入外部提供的 [Parcel] 中。
     *
     * @param dest 对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志，可能是 0 或 [Parcelable.PARCELABLE_WRITE_RETURN_VALUE]。
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(order_id)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * 将此消息的数据转换成消息的数据包。
     *
     * @return 消息的原始的数据。
     */
    override fun encode(): ByteArray? {

        // Keys whose value is null are dropped by put, and the user JSON is added only when a
        // sender is set.
        val jsonObj = JSONObject()
        try {
            jsonObj.put("title", content)
            jsonObj.put("amount", order_id)
            if (jSONUserInfo != null) {
                jsonObj.putOpt("user", jSONUserInfo)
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

    /**
     * 构造该 MessageContent 的一个实例。
     *
     * @param title 内容
     * @param amount 订单 id
     * @return AutoCallOrderMessage
     */
    fun obtain(title: String,  amount: String): AutoCallOrderMessage {
        return AutoCallOrderMessage(title, amount)
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor;
     * newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<AutoCallOrderMessage> {
        override fun createFromParcel(parcel: Parcel): AutoCallOrderMessage {
            return AutoCallOrderMessage(parcel)
        }

        override fun newArray(size: Int): Array<AutoCallOrderMessage?> {
            return arrayOfNulls(size)
        }
    }


}
