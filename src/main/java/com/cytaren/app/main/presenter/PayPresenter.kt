/*
 * Builds payment, pay-info, order-detail and order-abandon requests and passes their results to a
 * PayIView. loadPays (keyed by package id) and loadPay (keyed by order id) build their requests
 * the same way. Each adds pay_type and discount_id only when they are non-empty, sends payType 1
 * to the balance endpoint and any other value to the order-pay endpoint, and delivers a Paybean
 * through view.addPay. Every method adds its subscriber to mDis before the request is issued and
 * passes failures to view.onFault.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.model.PayModel
import com.cytaren.app.main.view.v.PayIView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.bean.PayInfoBean
import com.cytaren.app.order.bean.Paybean
import com.cytaren.app.order.model.OrderModel
import com.cytaren.app.utils.StringUtils

class PayPresenter<T> : BasePresenter<PayIView>(){
    fun loadPays(payType: Int, pack_id: String?, type: String, pay_type: String, couponsId: String) {
        val parms = Parms.instant
        // pack_id is nullable in the signature, but a null value throws NullPointerException here
        // before any request is made.
        parms.put("pack_id", pack_id!!)
        parms.put("type", type)
        // An empty pay_type is left out of the request, and blank coupon ids are also skipped via
        // StringUtils.isNotEmpty, so the server sees neither key.
        if (pay_type != "") {
            parms.put("pay_type", pay_type)
        }
        if (StringUtils.isNotEmpty(couponsId)) {
            parms.put("discount_id", couponsId)
        }
        val loadOrderSub = OnSuccessAndFaultSub<Paybean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.addPay(t as Paybean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null)
        mDis.add(loadOrderSub)
        // Example: payType 1 calls loadBalancePay; 0, 2 or any other value calls loadOrderPay with
        // the same parameters.
        if (payType == 1){
            PayModel.loadBalancePay(loadOrderSub, parms.getMap(), parms.sign)
        } else {
            PayModel.loadOrderPay(loadOrderSub, parms.getMap(), parms.sign)
        }
    }

    /**
     * Same flow as loadPays, but keyed by an existing order id instead of a package id.
     */
    fun loadPay(payType: Int, order_id: String, type: String, pay_type: String, couponsId: String) {
        val parms = Parms.instant
        parms.put("order_id", order_id)
        parms.put("type", type)
        if (pay_type != "") {
            parms.put("pay_type", pay_type)
        }
        if (StringUtils.isNotEmpty(couponsId)) {
            parms.put("discount_id", couponsId)
        }
        val loadOrderSub = OnSuccessAndFaultSub<Paybean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.addPay(t as Paybean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null)
        mDis.add(loadOrderSub)
        if (payType == 1){
            PayModel.loadBalancePay(loadOrderSub, parms.getMap(), parms.sign)
        } else {
            PayModel.loadOrderPay(loadOrderSub, parms.getMap(), parms.sign)
        }
    }

    fun loadPayInfo(order_id: String, pay_type: String) {
        val parms = Parms.instant
        parms.put("order_id", order_id)
        if (pay_type != "") {
            // Here the payment type is sent under the key "type", not "pay_type" as in the two pay
            // methods.
            parms.put("type", pay_type)
        }
        val sub = OnSuccessAndFaultSub<PayInfoBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.addPayInfo(t as PayInfoBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null)
        mDis.add(sub)
        PayModel.loadPayInfo(sub, parms.getMap(), parms.sign)
    }

    /**
     * Fetches one order's details through OrderModel and passes the OrderBean to
     * view.showOrderDetails.
     */
    fun loadOrderBean(order_id: String) {
        val parms = Parms.instant
        parms.put("order_id", order_id)
        val orderNoSub = OnSuccessAndFaultSub<OrderBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.showOrderDetails(t as OrderBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null)
        mDis.add(orderNoSub)
        OrderModel.loadOrderDetails(orderNoSub, parms.getMap(), parms.sign)
    }

    fun giveUpErrorOrder(order_id: String) {
        val parms = Parms.instant
        parms.put("order_id", order_id)
        val orderNoSub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            // A successful abandon needs no view update; only a failure is reported.
            override fun onSuccess(t: Any?) {}

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null)
        mDis.add(orderNoSub)
        PayModel.giveUpError(orderNoSub, parms.getMap(), parms.sign)
    }

}
