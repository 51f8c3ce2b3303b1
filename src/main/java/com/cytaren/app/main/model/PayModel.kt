/*
 * Wraps payment-related MainHttpApi calls in a singleton shaped like MyModel. Each method forwards
 * a parameter map and sign to the API and subscribes the caller's OnSuccessAndFaultSub through
 * RetrofitFactory.instance.toSubscribe, so results arrive only via that subscriber.
 */
package com.cytaren.app.main.model

import com.cytaren.app.main.api.MainHttpApi
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.order.bean.PayInfoBean
import com.cytaren.app.order.bean.Paybean
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

object PayModel {

    /**
     * Built from RetrofitFactory's Retrofit instance on first use of PayModel; the !! throws if
     * retrofit is null.
     */
    val api: MainHttpApi = RetrofitFactory.instance.retrofit!!.create(MainHttpApi::class.java)
    fun loadBalancePay(
            faultSub: OnSuccessAndFaultSub<Paybean>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadBalancePay(map, sign), faultSub)
    }

    fun loadOrderPay(
            faultSub: OnSuccessAndFaultSub<Paybean>,
            map: Map<String, String>,
            sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadOrderPay(map, sign), faultSub)
    }
    fun giveUpError(
            faultSub: OnSuccessAndFaultSub<Any>,
            map: Map<String, String>,
            sign: String
    ){
        // Calls api.giveErrorUp, whose name differs from this method's.
        RetrofitFactory.instance.toSubscribe(api.giveErrorUp(map,sign), faultSub)
    }

    fun loadPayInfo(
            faultSub: OnSuccessAndFaultSub<PayInfoBean>,
            map: Map<String, String>,
             sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadPayInfo(map, sign), faultSub)

    }
}
