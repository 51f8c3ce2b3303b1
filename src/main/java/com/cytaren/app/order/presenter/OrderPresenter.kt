/*
 * Sends order requests for a BaseIView screen: adding, cancelling, accepting and handling orders,
 * withdrawals, listing orders and changing a price. Each method fills a Parms instance with
 * request fields and wraps a listener in an OnSuccessAndFaultSub. It then passes that subscriber
 * to the matching OrderModel call, together with the map from parms.getMap() and the signature
 * from parms.getSign(). Results reach the view uncast through onSuccess and errors arrive as
 * strings through onFault, so the screen has to cast each result itself. Most methods register the
 * subscriber in mDis before the request starts.
 */
package com.cytaren.app.order.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.order.bean.OrderListBean
import com.cytaren.app.order.model.OrderModel

/**
 * The view type is fixed to BaseIView, so every result, whatever the request, comes back through
 * the same onSuccess and onFault pair.
 */
class OrderPresenter <T: Any>: BasePresenter<BaseIView>() {

    //增加订单
    fun loadOrderAdd(goodsId: String, type:String, assistantUid:String) {
        val parms = Parms.instant
        parms.put("goods_id",goodsId)
        // An empty type sends neither quantity nor assistant_uid; for type "2" the body carries
        // quantity=2 and the assistant_uid, so assistantUid goes out only with a non-empty type.
        if (type!=""){
            parms.put("quantity",type)
            parms.put("assistant_uid",assistantUid)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<AddOrderBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                // The subscriber is declared with AddOrderBean, but the listener still receives
                // Any?, and the view gets it without a cast.
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        // Adding the subscriber to mDis before calling the model lets the base presenter hold it
        // before any response can arrive.
        mDis.add(sub)
        OrderModel.loadOrderAdd(sub, parms.getMap(), parms.getSign())
    }

    //取消订单
    fun loadOrderDel(orderId: String, type:String, assistantUid:String) {
        val parms = Parms.instant
        parms.put("order_id",orderId)
        // Unlike loadOrderAdd, type is sent here under its own key, and only when it is non-empty.
        if (type!=""){
            parms.put("type",type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        mDis.add(sub)
        OrderModel.loadOrderDel(sub, parms.getMap(), parms.getSign())
    }

    //接收订单
    fun loadOrderAccept(orderId: String, type:String, assistantUid:String) {
        val parms = Parms.instant
        parms.put("order_id",orderId)
        if (type!=""){
            parms.put("type",type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        mDis.add(sub)
        OrderModel.loadOrderAccept(sub, parms.getMap(), parms.getSign())
    }

    //处理订单
    fun loadOrderDispose(orderId: String, type:String, assistantUid:String) {
        val parms = Parms.instant
        parms.put("order_id",orderId)
        if (type!=""){
            parms.put("type",type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        mDis.add(sub)
        OrderModel.loadOrderDispose(sub, parms.getMap(), parms.getSign())
    }

    //提现
    fun addWithdrawal(type: String, amount: String,service_expense: String,code: String) {
        val parms = Parms.instant
        parms.put("type",type)
        parms.put("amount",amount)
        parms.put("service_expense",service_expense)
        parms.put("code",code)
        // channel_id is a fixed value, not taken from any argument, and unlike the order actions
        // no form_type is sent.
        parms.put("channel_id", "2")
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        mDis.add(sub)
        OrderModel.addWithdrawal(sub, parms.getMap(), parms.getSign())
    }

    //订单列表
    fun loadOrderList(page: Int, status: String, pageSize:Int, type:String) {
        val parms = Parms.instant
        // Ints are sent as strings: page 3 and pageSize 20 become "3" and "20"; this request also
        // carries no form_type.
        parms.put("currPage",page.toString())
        parms.put("status",status)
        parms.put("pageSize",pageSize.toString())
        parms.put("type",type)
        // showProgress = false sets this list load apart from the order actions, which keep
        // the default.
        val sub = OnSuccessAndFaultSub<OrderListBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        },showProgress = false)
        mDis.add(sub)
        OrderModel.loadOrderList(sub, parms.getMap(), parms.getSign())
    }

    //修改价格
    fun loadOrderUpdatePrice(orderId: String, amount:String, assistantUid:String) {
        val parms = Parms.instant
        parms.put("order_id",orderId)
        parms.put("amount",amount)
        // The subscriber is built inline and never added to mDis, and neither form_type nor
        // assistantUid is put into the request.
        OrderModel.loadOrderUpdatePrice(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }), parms.getMap(), parms.getSign())
    }
}
