/*
 * Defines an order notice message with title, order_id, amount, time, orderSn and goodsUrl text
 * fields, registered under "LS:OrderMsg" so it is stored and counted as unread. encode and the
 * ByteArray constructor convert it into and out of UTF-8 JSON, using the field names as keys plus
 * an optional user object. writeToParcel and the Parcel constructor, reached through CREATOR, copy
 * it between Android Parcels. The two formats are separate: JSON matches by key, while the Parcel
 * depends only on matching read and write order.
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
 * Des :订单消息
 */
@MessageTag(value = "LS:OrderMsg",flag = MessageTag.ISPERSISTED or MessageTag.ISCOUNTED )
@DestructionTag()
class OrderMessage : MessageContent {

    /**
     * All six values are strings, amount and time included; no number or date parsing happens in
     * this class.
     */
    var title: String? = null
    var order_id: String? = null
    var amount: String? = null
    var time: String? = null
    var orderSn: String? = null
    var goodsUrl: String? = null

    /**
     * Instance method that ignores its receiver and only builds a new message, so a caller needs
     * an existing instance to use it.
     */
    fun obtain(title: String, order_id: String, amount: String, time: String, orderSn: String, goodsUrl: String): OrderMessage {
        return OrderMessage(title,order_id,amount,time,orderSn,goodsUrl)
    }

    /**
     * Reads in parcel order (amount, orderSn, order_id, time, title, goodsUrl, userInfo), not
     * declaration order. This must match writeToParcel exactly; if a field were dropped on one
     * side only, every later value would shift, so title could receive goodsUrl.
     */
    constructor(`in`: Parcel) : super() {
        amount = `in`.readString()
        orderSn = `in`.readString()
        order_id = `in`.readString()
        time = `in`.readString()
        title = `in`.readString()
        goodsUrl = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    /**
     * Reverses encode. A missing key leaves its field null, and malformed JSON is logged rather
     * than thrown, so the message comes back with every field unset.
     */
    constructor(data: ByteArray) : super() {
        val jsonStr: String?
        jsonStr = try {
            String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }

        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("title"))
                this.title = jsonObj.optString("title")
            if (jsonObj.has("order_id"))
                this.order_id = jsonObj.optString("order_id")
            if (jsonObj.has("amount"))
                this.amount = jsonObj.optString("amount")
            if (jsonObj.has("time"))
                this.time = jsonObj.optString("time")
            if (jsonObj.has("orderSn"))
                this.orderSn = jsonObj.optString("orderSn")
            if (jsonObj.has("goodsUrl"))
                this.goodsUrl = jsonObj.optString("goodsUrl")
            if (jsonObj.has("user"))
                this.userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            RLog.e("JSONException", "JSONException " + e.message)
        }

    }

    /**
     * userInfo keeps its default here.
     */
    constructor(title:String,order_id: String, amount: String,time:String,orderSn:String,goodsUrl:String) {
        this.title= title
        this.order_id = order_id
        this.amount = amount
        this.time= time
        this.orderSn = orderSn
        this.goodsUrl = goodsUrl
    }

    /**
     * In org.json, put with a null value removes the key, so unset fields are omitted and decode
     * back to null. Exceptions while filling are swallowed; returns null only if UTF-8 is
     * unsupported.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("title", title)
            jsonObj.put("order_id", order_id)
            jsonObj.put("amount", amount)
            jsonObj.put("time", time)
            jsonObj.put("orderSn", orderSn)
            jsonObj.put("goodsUrl", goodsUrl)
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo())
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
     * Write order is the contract for the Parcel constructor; add new fields at the same position
     * on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amount)
        dest.writeString(orderSn)
        dest.writeString(order_id)
        dest.writeString(time)
        dest.writeString(title)
        dest.writeString(goodsUrl)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static CREATOR field when recreating messages from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OrderMessage> {
        override fun createFromParcel(source: Parcel): OrderMessage {
            return OrderMessage(source)
        }

        override fun newArray(size: Int): Array<OrderMessage?> {
            return arrayOfNulls(size)
        }
    }
}
