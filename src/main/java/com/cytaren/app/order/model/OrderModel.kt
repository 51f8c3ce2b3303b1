/*
 * Gives the rest of the app one shared entry point for order-related server calls. Each method
 * asks the OrderHttpApi instance for a request built from the caller's parameter map and sign
 * string. It then hands that request and the caller's OnSuccessAndFaultSub to
 * RetrofitFactory.toSubscribe, and the callback receives the outcome. None of the methods stores
 * anything; the only shared state is api, which is created once when the object first initializes,
 * so callers need no setup call first.
 */
package com.cytaren.app.order.model

import com.taldevex.app.order.bean.ReplaceBean
import com.taldevex.app.order.bean.ReplaceLawyerBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.order.api.OrderHttpApi
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.order.bean.AssistantBean
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.bean.OrderListBean
import com.cytaren.app.order.bean.WithdrawalCheckBean
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

/**
 * As a Kotlin object, this is created lazily on the first access to any member, and that first
 * access runs the init block below.
 */
object OrderModel {
    /**
     * Declared without an initializer; Kotlin accepts this because the init block at the end
     * assigns it exactly once, before any method can run.
     */
    val api: OrderHttpApi
    /**
     * Every method follows this shape: map and sign go to the matching api method unchanged. The
     * callback's type parameter must match the response type that api method declares, here
     * OrderListBean.
     */
    fun loadOrderList(faultSub: OnSuccessAndFaultSub<OrderListBean>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderList(map,sign), faultSub)
    }

   /**
    * Here the callback type is a List, so a success delivers the whole list as one result.
    */
   fun loadReplaceLawyerList(faultSub: OnSuccessAndFaultSub<List<ReplaceLawyerBean>>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadReplaceLawyerList(map,sign),faultSub)
    }
    fun loadReplaceOrder(faultSub: OnSuccessAndFaultSub<ReplaceBean>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadReplaceOrder(map,sign),faultSub)
    }
    fun loadOldOrder(faultSub: OnSuccessAndFaultSub<ReplaceBean>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOldOrder(map,sign),faultSub)
    }
    /**
     * Calls typed with Any, such as this one, give the callback a result of that type, so a caller
     * can only treat it as untyped.
     */
    fun addWithdrawal(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.addWithdrawal(map,sign),faultSub)
    }

    fun loadWithdrawalCheck(faultSub: OnSuccessAndFaultSub<WithdrawalCheckBean>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadWithdrawalCheck(map,sign),faultSub)
    }

    fun loadOrderDispose(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderDispose(map,sign),faultSub)
    }
    fun loadOrderAccept(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderAccept(map,sign),faultSub)
    }
    fun loadOrderDel(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderDel(map,sign),faultSub)
    }
    fun loadOrderAdd(faultSub: OnSuccessAndFaultSub<AddOrderBean>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderAdd(map,sign),faultSub)
    }

    fun loadOrderDetails(faultSub: OnSuccessAndFaultSub<OrderBean>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderDetails(map,sign),faultSub)
    }
    fun loadConsult(faultSub: OnSuccessAndFaultSub<AssistantBean>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadConsult(map,sign),faultSub)
    }
    fun loadOrderCancel(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderCancel(map,sign),faultSub)
    }
    fun loadOrderAgree(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderAgree(map,sign),faultSub)
    }

    fun loadBindWeXAccount(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadBindWeXAccount(map,sign),faultSub)
    }
    fun loadBindWeXOPEN(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadBindWeXOPEN(map,sign),faultSub)
    }
    /**
     * Unlike the action calls around it, this callback is typed String.
     */
    fun loadGetToken(faultSub: OnSuccessAndFaultSub<String>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadGetToken(map,sign),faultSub)
    }

    fun loadBindAliAccount(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadBindAliAccount(map,sign),faultSub)
    }
    fun loadUserAccount(faultSub: OnSuccessAndFaultSub<UserInfoBean>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadUserAccount(map,sign),faultSub)
    }

    fun lengthenAgree(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.lengthenAgree(map,sign),faultSub)
    }
    fun addExtendAccept(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.addExtendAccept(map,sign),faultSub)
    }

    fun lengthenRefuse(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.lengthenRefuse(map,sign),faultSub)
    }

    fun lengthenAdd(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.lengthenAdd(map,sign),faultSub)
    }

    fun loadOrderUpdatePrice(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign: String){
        RetrofitFactory.getInstance().toSubscribe(api.loadOrderUpdatePrice(map,sign),faultSub)
    }
    /**
     * Runs during object initialization, after the property declarations, so api exists before the
     * first method call.
     */
    init {
    val retrofit = RetrofitFactory.getInstance().retrofit
    // The !! makes a null retrofit throw NullPointerException here; because this happens inside
    // object initialization, the first access to OrderModel then fails and no method is usable.
    api = retrofit!!.create(OrderHttpApi::class.java)
}
}
