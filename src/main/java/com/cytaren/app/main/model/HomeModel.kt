/*
 * Wraps each home-screen call of MainHttpApi in a one-line method that builds the request
 * observable and hands it, with the caller's subscriber, to RetrofitFactory.toSubscribe, so
 * results and errors reach the caller only through that subscriber. The single api proxy is
 * created once, when the object is first used, and every method shares it. Most calls pass a
 * parameter map plus a sign string straight through. Only getOrderNum also changes global request
 * routing before subscribing.
 */
package com.cytaren.app.main.model

import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.api.MainHttpApi
import com.cytaren.app.main.bean.HomeServerBean
import com.cytaren.app.main.bean.OnlineAssistantBean
import com.cytaren.app.main.bean.OrderNumBean
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.URLConstant
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

object HomeModel {
    /**
     * Shared Retrofit proxy. Because the init block uses !!, the first access to HomeModel throws
     * if RetrofitFactory holds no retrofit instance yet.
     */
    val api: MainHttpApi

    init {
        api = RetrofitFactory.instance.retrofit!!.create(MainHttpApi::class.java)
    }

    fun loadAttorney(subscriber: OnSuccessAndFaultSub<List<AttorneyBean>>,
                     parameters: Map<String, String>, sign: String) {
        // Here sign goes before the map, the reverse of the other calls, matching the parameter
        // order of this api method.
        RetrofitFactory.instance.toSubscribe(api.loadAttorney(sign, parameters), subscriber)
    }

    fun setLocation(subscriber: OnSuccessAndFaultSub<Any>,
                    map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.setLocation(map, sign), subscriber)
    }

    fun loadCase(faultSub: OnSuccessAndFaultSub<List<CaseBean>>, map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.loadCase(map, sign), faultSub)
    }

    fun sendUserLoginData(subscriber: OnSuccessAndFaultSub<Any>,
                          map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.sendUserLoginData(map, sign), subscriber)
    }

    fun sendLawyerShow(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.sendLawyerShow(map, sign), faultSub)
    }

    fun sendGoodsClick(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.sendGoodsClick(map, sign), faultSub)
    }

    fun getOnlineAssistant(faultSub: OnSuccessAndFaultSub<OnlineAssistantBean>, map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.getOnlineAssistant(map, sign), faultSub)
    }

    fun loadAttorneyBoutique(faultSub: OnSuccessAndFaultSub<List
    <AttorneyBean>>, map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.loadAttorneyBoutique(map, sign), faultSub)
    }

    fun loadHomeServerListData(faultSub: OnSuccessAndFaultSub<List
    <HomeServerBean>>, map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.loadHomeServerListData(map, sign), faultSub)
    }

    fun getOrderNum(faultSub: OnSuccessAndFaultSub<OrderNumBean>, map: Map<String, String>, sign: String) {
        // Points RetrofitUrlManager's global domain at URLConstant.HOST before the request is
        // subscribed. The setting is global, so it stays in effect for later requests from other
        // models until something changes it again.
        RetrofitUrlManager.getInstance().setGlobalDomain(URLConstant.HOST)
        RetrofitFactory.instance.toSubscribe(api.getOrderNum(map, sign), faultSub)

    }
}
