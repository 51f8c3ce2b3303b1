/*
 * Defines a chat message type that carries a service or product card: identifiers, titles, link,
 * prices, shop, tags, consultation count and extra info. It converts to and from JSON bytes
 * through encode and the ByteArray constructor, and to and from an Android Parcel through
 * writeToParcel and the Parcel constructor. The user info and burn-after-read fields inherited
 * from MessageContent travel with it in both formats. The JSON keys and the Parcel field order are
 * contracts that each matching pair of methods must keep in step.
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
 * The tag value names this content type, and the flags combine ISCOUNTED and ISPERSISTED.
 * DestructionTag goes with the isDestruct and destructTime fields that both serializers carry.
 */
@MessageTag(value = "LS:ServiceMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
@DestructionTag
class ServiceMessage : MessageContent {

    /**
     * In JSON this field travels under the key "userId", not "id".
     */
    var id: String? = null
    var lawyerId: String? = null
    var title: String? = null
    var title1: String? = null
    var goodsUrl: String? = null
    var refPrice: String? = null
    var price: String? = null
    var xia_price: String? = null
    var shopId: String? = null
    var tabs_name: String? = null
    /**
     * tId and dId are private, so JSON decoding and encoding reach them through the gettId/settId
     * and getdId/setdId accessors below.
     */
    private var tId: String? = null
    private var dId: String? = null
    var consult_number: String? = null
    var assistant_uid: String? = null
    var info: String? = null

    /**
     * Puts a fixed prefix before tabs_name with every comma replaced by a space, so "a,b" yields
     * the prefix followed by "a b". tabs_name must be set before this is read.
     */
    val tabsName: String
        get() = "\u64c5\u957f\uff1a" + tabs_name!!.replace(",", " ")

    // 咨询数超过十万时以“万+”显示
    val htmlNum: String
        get() = if (this.consult_number!!.contains("+") || this.consult_number!!.contains(".")) {
            // A count that already contains "+" or "." is treated as preformatted and returned
            // unchanged, before any integer parse is attempted.
            consult_number.toString()
        } else if (this.consult_number!!.toInt() > 100000) {
            (this.consult_number!!.toInt() / 10000).toString() + "<font><small>万+</small></font>"
        } else {
            // Reached for plain counts up to and including 100000, so "100000" stays "100000".
            // Above that, integer division floors the count: "259999" becomes "25" followed by the
            // small 万+ markup.
            consult_number.toString()
        }

    /**
     * Assigns every field directly; obtain in the companion delegates here.
     */
    constructor(id: String, lawyerId: String, title: String, title1: String, goodsUrl: String, refPrice: String, price: String,
                xia_price: String, shopId: String, tabs_name: String, tId: String, dId: String, consult_number: String, assistant_uid: String, info: String) {
        this.id = id
        this.lawyerId = lawyerId
        this.title = title
        this.title1 = title1
        this.goodsUrl = goodsUrl
        this.refPrice = refPrice
        this.price = price
        this.xia_price = xia_price
        this.shopId = shopId
        this.tabs_name = tabs_name
        this.tId = tId
        this.dId = dId
        this.consult_number = consult_number
        this.assistant_uid = assistant_uid
        this.info = info
    }

    /**
     * Builds a message from received bytes. The bytes are decoded as UTF-8 JSON, and each field is
     * set only when its key is present, so absent keys leave the field null.
     */
    constructor(data: ByteArray) {

        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        try {
            val jsonObj = JSONObject(jsonStr!!)
            if (jsonObj.has("userId"))
                id = jsonObj.optString("userId")
            if (jsonObj.has("lawyerId"))
                lawyerId = jsonObj.optString("lawyerId")
            if (jsonObj.has("title"))
                title = jsonObj.optString("title")
            if (jsonObj.has("title1"))
                title1 = jsonObj.optString("title1")
            if (jsonObj.has("goodsUrl"))
                goodsUrl = jsonObj.optString("goodsUrl")
            if (jsonObj.has("refPrice"))
                refPrice = jsonObj.optString("refPrice")
            if (jsonObj.has("price"))
                price = jsonObj.optString("price")
            if (jsonObj.has("xia_price"))
                xia_price = jsonObj.optString("xia_price")
            if (jsonObj.has("shopId"))
                shopId = jsonObj.optString("shopId")
            if (jsonObj.has("tabs_name"))
                tabs_name = jsonObj.optString("tabs_name")
            if (jsonObj.has("tId"))
                settId(jsonObj.optString("tId"))
            if (jsonObj.has("dId"))
                setdId(jsonObj.optString("dId"))
            if (jsonObj.has("consult_number"))
                consult_number = jsonObj.optString("consult_number")
            if (jsonObj.has("assistant_uid"))
                assistant_uid = jsonObj.optString("assistant_uid")

            if (jsonObj.has("user")) {
                // Uses the user-info parser inherited from MessageContent.
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
            if (jsonObj.has("isBurnAfterRead")) {
                // getBoolean and getLong throw JSONException on a value of the wrong type. The
                // catch below then ends parsing, so later keys such as "info" stay unset.
                isDestruct = jsonObj.getBoolean("isBurnAfterRead")
            }

            if (jsonObj.has("burnDuration")) {
                destructTime = jsonObj.getLong("burnDuration")
            }

            if (jsonObj.has("info"))
                info = jsonObj.optString("info")

        } catch (e: JSONException) {
            RLog.e("ServiceMessage", "JSONException " + e.message)
        }

    }

    /**
     * Serializes every field under the same keys the ByteArray constructor reads. With org.json,
     * putting a null value removes the key, so null fields are simply left out, and the decoder's
     * has() checks tolerate that.
     */
    override fun encode(): ByteArray? {

        var jsonObj: JSONObject? = JSONObject()

        try {
            jsonObj!!.put("userId", id)
            jsonObj.put("lawyerId", lawyerId)
            jsonObj.put("title", title)
            jsonObj.put("title1", title1)
            jsonObj.put("goodsUrl", goodsUrl)
            jsonObj.put("refPrice", refPrice)
            jsonObj.put("price", price)
            jsonObj.put("xia_price", xia_price)
            jsonObj.put("shopId", shopId)
            jsonObj.put("tabs_name", tabs_name)
            jsonObj.put("tId", gettId())
            jsonObj.put("dId", getdId())
            jsonObj.put("consult_number", consult_number)
            jsonObj.put("assistant_uid", assistant_uid)
            jsonObj.put("info", info)
            // "user" is written only when user info exists, matching the decoder's optional
            // handling of that key.
            if (this.jsonUserInfo != null) {
                jsonObj.putOpt("user", this.jsonUserInfo)
            }
            // The burn flag and duration are always written, so the receiving side's has() checks
            // for them succeed.
            jsonObj.put("isBurnAfterRead", isDestruct)  //true 需要阅后即焚，false 不需要阅后即焚
            jsonObj.put("burnDuration", destructTime)
        } catch (e: Exception) {
        }

        // The JSON text becomes UTF-8 bytes. Null is returned only if that encoding step throws.
        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }

    fun gettId(): String? {
        return tId
    }

    fun settId(tId: String) {
        this.tId = tId
    }

    fun getdId(): String? {
        return dId
    }

    fun setdId(dId: String) {
        this.dId = dId
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must read back identically.
     * Inserting or reordering a field here without the same change there shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(lawyerId)
        dest.writeString(title)
        dest.writeString(title1)
        dest.writeString(goodsUrl)
        dest.writeString(refPrice)
        dest.writeString(price)
        dest.writeString(xia_price)
        dest.writeString(shopId)
        dest.writeString(tabs_name)
        dest.writeString(tId)
        dest.writeString(dId)
        dest.writeString(consult_number)
        dest.writeString(assistant_uid)
        dest.writeString(info)
        ParcelUtils.writeToParcel(dest, userInfo)
        // The boolean is stored as 1 or 0 because ParcelUtils is given an int here.
        ParcelUtils.writeToParcel(dest, if (isDestruct) 1 else 0)
        ParcelUtils.writeToParcel(dest, destructTime)
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) {

        id = parcel.readString()
        lawyerId = parcel.readString()
        title = parcel.readString()
        title1 = parcel.readString()
        goodsUrl = parcel.readString()
        refPrice = parcel.readString()
        price = parcel.readString()
        xia_price = parcel.readString()
        shopId = parcel.readString()
        tabs_name = parcel.readString()
        tId = parcel.readString()
        dId = parcel.readString()
        consult_number = parcel.readString()
        assistant_uid = parcel.readString()

        info = parcel.readString()
        userInfo = ParcelUtils.readFromParcel(parcel, UserInfo::class.java)
        val isDestroy = ParcelUtils.readIntFromParcel(parcel)
        // A missing value or any value other than 1 is read as false.
        isDestruct = isDestroy != null && isDestroy == 1
        destructTime = ParcelUtils.readLongFromParcel(parcel)!!
    }

    /**
     * Acts as the Parcelable CREATOR, rebuilding instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ServiceMessage> {

        override fun createFromParcel(parcel: Parcel): ServiceMessage {
            return ServiceMessage(parcel)
        }

        override fun newArray(size: Int): Array<ServiceMessage?> {
            return arrayOfNulls(size)
        }

        /**
         * Factory that passes all fifteen values straight to the field-by-field constructor.
         */
        fun obtain(id: String, lawyerId: String, title: String, title1: String, goodsUrl: String,
                   refPrice: String, price: String, xia_price: String, shopId: String, tabs_name: String, tId: String,
                   dId: String, consult_number: String, assistant_uid: String, info: String): ServiceMessage {
            return ServiceMessage(id, lawyerId, title, title1, goodsUrl, refPrice, price, xia_price, shopId, tabs_name, tId, dId, consult_number, assistant_uid, info)
        }
    }
}
