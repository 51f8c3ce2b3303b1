/*
 * Sends the login, verification-code and admin calls the same way HomeModel does, passing each
 * observable from one shared MainHttpApi proxy to RetrofitFactory.toSubscribe along with its
 * subscriber.
 */
package com.cytaren.app.main.model

import com.cytaren.app.main.api.MainHttpApi
import com.cytaren.app.main.bean.UserBean
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.URLConstant
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

object LoginModel {
    val api: MainHttpApi

    init {
        api = RetrofitFactory.instance.retrofit!!.create(MainHttpApi::class.java)
    }

    fun login(subscriber: OnSuccessAndFaultSub<UserBean>,
              parameters: Map<String, String>) {
        // The base URL is changed before the request is made. Of the three methods here, only
        // login does this.
        RetrofitFactory.instance.changeBaseUrl(URLConstant.HOST)
        RetrofitFactory.instance.toSubscribe(api.register(parameters), subscriber)
    }

    fun sendCode(sub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.instance.toSubscribe(api.sendCode(map, sign), sub)
    }

    /**
     * Unlike sendCode, this call passes no sign string.
     */
    fun addAdmin(sub: OnSuccessAndFaultSub<Any>, map: Map<String, String>) {
        RetrofitFactory.instance.toSubscribe(api.addAdmin(map), sub)
    }
}
