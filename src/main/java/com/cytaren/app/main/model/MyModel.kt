/*
 * Groups several backend calls into one singleton. Each method passes a parameter map and a sign
 * string to the matching MainHttpApi method. It then hands that result to
 * RetrofitFactory.instance.toSubscribe together with the caller's OnSuccessAndFaultSub. No method
 * returns a value. Results reach the caller only through that subscriber, whose type parameter
 * sets the expected bean: PaidanBean, AccountBean or ChatUser, and Any for the rest.
 */
package com.cytaren.app.main.model

import com.cytaren.app.main.api.MainHttpApi
import com.cytaren.app.main.bean.AccountBean
import com.cytaren.app.main.bean.PaidanBean
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

object MyModel {

    /**
     * Created once, on first access to MyModel, from RetrofitFactory's Retrofit instance; the !!
     * throws NullPointerException at that point if retrofit is still null.
     */
    val api: MainHttpApi = RetrofitFactory.instance.retrofit!!.create(MainHttpApi::class.java)
    fun loadSendPai(
            faultSub: OnSuccessAndFaultSub<PaidanBean>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadSendPai(map, sign), faultSub)
    }

    fun loadShopActive(
            faultSub: OnSuccessAndFaultSub<Any>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadShopActive(map, sign), faultSub)
    }
    fun loadShopStatus(
            faultSub: OnSuccessAndFaultSub<Any>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadShopStatus(map, sign), faultSub)
    }

    fun loadAccount(
            faultSub: OnSuccessAndFaultSub<AccountBean>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadAccount(map, sign), faultSub)
    }

    fun loadLawyerEntrust(
            faultSub: OnSuccessAndFaultSub<Any>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadLawyerEntrust(map, sign), faultSub)
    }
    fun getAiKefu(
            faultSub: OnSuccessAndFaultSub<ChatUser>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.getAiKefu(map, sign), faultSub)
    }
}
