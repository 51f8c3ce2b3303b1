/*
 * Carries a case or consultation record as an IM message body, along with optional sender user
 * info and burn-after-read settings. The record holds user and lawyer ids, a title, an image path,
 * two prices, shop and other ids, a consult number, an assistant uid and a floating-price label.
 * JSON key names live as constants in the companion object and are shared by the byte-array
 * constructor, which decodes received content, and encode, which produces the bytes to send.
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order. The two prices
 * take different paths: encode reads them through getters that return empty strings, while the
 * Parcel keeps the stored values.
 */
package com.cytaren.app.message.messagebean

import android.os.Parcel
import android.os.Parcelable

import com.blankj.utilcode.util.LogUtils

import io.rong.common.ParcelUtils
import io.rong.imlib.DestructionTag
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "LS:CaseMessage", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
@DestructionTag
class CaseMessage : MessageContent {
    var id: String? = null //用户id
    var lawyerId: String? = null //律师id
    var title: String? = null //提问标题
    var goodsUrl: String? = null//图片路径
    /**
     * Set through setRefPrice and carried by the Parcel, but getRefPrice does not return the
     * stored value.
     */
    private var refPrice: String? = null  //参考价格
    private var price: String? = null  //实际执行价格
    var shopId: String? = null
    /**
     * Outside the class this is reached only through gettId and settId; dId works the same way
     * through getdId and setdId.
     */
    private var tId: String? = null
    private var dId: String? = null
    var consult_number: String? = null//咨询编号
    var assistant_uid: String? = null//运营助理uid
    var price_rand_name: String? = null//浮动价格标题 名称

    /**
     * Each field is set only when its key is present. If JSONObject construction throws, nothing
     * is set. If a later getter throws, the error is logged and the fields after the failing key
     * stay unset.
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
            if (jsonObj.has(USERID)) {
                id = jsonObj.optString(USERID)
            }
            if (jsonObj.has(LAWYERID)) {
                lawyerId = jsonObj.optString(LAWYERID)
            }
            if (jsonObj.has(TITLE)) {
                title = jsonObj.optString(TITLE)
            }
            if (jsonObj.has(GOODSURL)) {
                goodsUrl = jsonObj.optString(GOODSURL)
            }
            if (jsonObj.has(REFPRICE)) {
                // Goes through the setter, so the received value is stored even though encode
                // later sends "" for this key.
                setRefPrice(jsonObj.optString(REFPRICE))
            }
            if (jsonObj.has(PRICE)) {
                setPrice(jsonObj.optString(PRICE))
            }
            if (jsonObj.has(SHOPID)) {
                shopId = jsonObj.optString(SHOPID)
            }
            if (jsonObj.has(CONSULTNUMBER)) {
                consult_number = jsonObj.optString(CONSULTNUMBER)
            }
            if (jsonObj.has(TID)) {
                settId(jsonObj.optString(TID))
            }
            if (jsonObj.has(DID)) {
                setdId(jsonObj.optString(DID))
            }
            if (jsonObj.has(ASSISTANTUID)) {
                assistant_uid = jsonObj.optString(ASSISTANTUID)
            }

            if (jsonObj.has(USER)) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject(USER))
            }
            // isDestruct and setDestructTime are inherited from MessageContent. getBoolean throws
            // JSONException when the value cannot be read as a boolean, which skips burnDuration
            // and price_rand_name below.
            if (jsonObj.has(BURNAFTERREAD)) {
                isDestruct = jsonObj.getBoolean(BURNAFTERREAD)
            }
            if (jsonObj.has(BURNDURATION)) {
                setDestructTime(jsonObj.getLong(BURNDURATION))
            }
            // Read last, so an exception from any earlier getter leaves this null.
            if (jsonObj.has(PRICERDMNAME)) {
                price_rand_name = jsonObj.getString(PRICERDMNAME)
            }
        } catch (e: JSONException) {
            LogUtils.e("JSONException","JSONException " + e.message)
        }
    }

    /**
     * Sets every field directly, including the private prices and ids; user info and
     * burn-after-read settings are not touched here.
     */
    constructor(id: String, lawyerId: String, title: String, goodsUrl: String, refPrice: String, price: String, shopId: String, tId: String, dId: String, consult_number: String, assistant_uid: String, price_rand_name: String) {
        this.id = id
        this.lawyerId = lawyerId
        this.title = title
        this.goodsUrl = goodsUrl
        this.refPrice = refPrice
        this.price = price
        this.shopId = shopId
        this.tId = tId
        this.dId = dId
        this.consult_number = consult_number
        this.assistant_uid = assistant_uid
        this.price_rand_name = price_rand_name
    }


    /**
     * Null fields drop out of the JSON because JSONObject.put removes a key given null. refPrice
     * and price come from getters that return "", so the JSON always carries "refPrice":"" and
     * "price":"" whatever was stored.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put(USERID, id)
            jsonObj.put(LAWYERID, lawyerId)
            jsonObj.put(TITLE, title)
            jsonObj.put(GOODSURL, goodsUrl)
            jsonObj.put(REFPRICE, getRefPrice())
            jsonObj.put(PRICE, getPrice())
            jsonObj.put(SHOPID, shopId)
            jsonObj.put(TID, gettId())
            jsonObj.put(DID, getdId())
            jsonObj.put(CONSULTNUMBER, consult_number)
            jsonObj.put(ASSISTANTUID, assistant_uid)
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
            // These literal keys equal BURNAFTERREAD and BURNDURATION, which the decoder reads;
            // the flag and duration are written even when user info is absent.
            jsonObj.put("isBurnAfterRead", isDestruct)
            jsonObj.put("burnDuration", destructTime)
            jsonObj.put(PRICERDMNAME, price_rand_name)
        } catch (e: java.lang.Exception) {
            // A failure here is logged, and encoding still returns the keys put before it.
            LogUtils.e("Exception",e.message)
        }
        try {
            return jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the Parcel constructor exactly: twelve strings, then user info, then
     * the burn flag as an int (1 for true, 0 for false), then the burn duration as a long.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(lawyerId)
        dest.writeString(title)
        dest.writeString(goodsUrl)
        // Writes the stored prices rather than the getters' empty strings, so a parcelled copy
        // keeps them while an encoded copy does not.
        dest.writeString(refPrice)
        dest.writeString(price)
        dest.writeString(shopId)
        dest.writeString(tId)
        dest.writeString(dId)
        dest.writeString(consult_number)
        dest.writeString(assistant_uid)
        dest.writeString(price_rand_name)
        ParcelUtils.writeToParcel(dest, userInfo)
        ParcelUtils.writeToParcel(dest, if (isDestruct) 1 else 0)
        ParcelUtils.writeToParcel(dest, destructTime)
    }

    constructor(`in`: Parcel) {
        id = `in`.readString()
        lawyerId = `in`.readString()
        title = `in`.readString()
        goodsUrl = `in`.readString()
        refPrice = `in`.readString()
        price = `in`.readString()
        shopId = `in`.readString()
        tId = `in`.readString()
        dId = `in`.readString()
        consult_number = `in`.readString()
        assistant_uid = `in`.readString()
        price_rand_name = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
        // Any int other than 1 reads back as false.
        isDestruct = ParcelUtils.readIntFromParcel(`in`) == 1
        // The !! throws NullPointerException if the read yields null.
        destructTime = ParcelUtils.readLongFromParcel(`in`)!!
    }

    /**
     * These setters exist because refPrice and price are private; the getters below do not return
     * what they store.
     */
    fun setRefPrice(refPrice: String) {
        this.refPrice = refPrice
    }

    fun setPrice(price: String) {
        this.price = price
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


    /**
     * Returns a new message built from the arguments; the receiver is not used.
     */
    fun obtain(id: String, lawyerId: String, title: String, goodsUrl: String, refPrice: String, price: String, shopId: String, tId: String, dId: String, consult_number: String, assistant_uid: String, price_rand_name: String): CaseMessage {
        return CaseMessage(id,lawyerId,title,goodsUrl,refPrice,price,shopId,tId,dId,consult_number,assistant_uid,price_rand_name)
    }

    // Prices are always exposed (and encoded) as empty
    fun getPrice(): String {
        return ""
    }

    fun getRefPrice(): String {
        return ""
    }

    /**
     * Serves both as the Parcelable creator Android looks up by the name CREATOR and as the holder
     * of the JSON key constants. Changing a constant changes both what encode writes and what the
     * decoder accepts.
     */
    companion object CREATOR : Parcelable.Creator<CaseMessage> {
        private const val USERID = "userId"
        private const val LAWYERID = "lawyerId"
        private const val TITLE = "title"
        private const val GOODSURL = "goodsUrl"
        private const val REFPRICE = "refPrice"
        private const val PRICE = "price"
        private const val SHOPID = "shopId"
        private const val TID = "tId"
        private const val DID = "dId"
        private const val CONSULTNUMBER = "consult_number"
        private const val ASSISTANTUID = "assistant_uid"
        private const val USER = "user"
        private const val BURNAFTERREAD = "isBurnAfterRead"
        private const val BURNDURATION = "burnDuration"
        private const val PRICERDMNAME = "price_rand_name"//浮动价格标题 名称

        override fun createFromParcel(source: Parcel): CaseMessage = CaseMessage(source)
        override fun newArray(size: Int): Array<CaseMessage?> = arrayOfNulls(size)
    }
}
