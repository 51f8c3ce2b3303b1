/*
 * Presenter for an order details screen that turns user actions into signed network requests and
 * routes each reply back to the view. Every method fills a Parms map, wraps an anonymous
 * OnSuccessAndFaultListener in an OnSuccessAndFaultSub, adds that subscriber to the inherited
 * mDis, and passes subscriber, map and sign to OrderModel, MessageModel or LawyerModel. The
 * listener casts the success payload where a concrete type is expected and calls the matching view
 * method, while faults go to view.onFault. The methods share no state besides view and mDis, so
 * they can be called in any order.
 */
package com.cytaren.app.order.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.model.OrderModel
import com.cytaren.app.order.view.v.OrderDatailsIView
import com.cytaren.app.utils.aspectjx.SingleClickUtils

/**
 * The class type parameter T is not used by any member, so callers may pick any type argument.
 */
class OrderDatatilsPresenter<T> : BasePresenter<OrderDatailsIView>() {

    fun loadOrderDetails(order_id: String) {
        // Every key is put before getMap() and sign are read, so the request is sent with the
        // complete map.
        val parms = Parms.getInstant()
        parms.put("order_id", order_id)
        val sub = OnSuccessAndFaultSub<OrderBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // The payload is cast to OrderBean before showOrderDetails, so a null or
                // differently typed result throws inside the callback instead of reaching the
                // view.
                view.showOrderDetails(t as OrderBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        // Tracked in mDis with the presenter's other subscriptions.
        mDis.add(sub)
        // sign is asserted non-null with !!, so a null sign throws here before any request is
        // made; loadCallType, urge and autoCallLawyerStatus pass sign without this assertion.
        OrderModel.loadOrderDetails(sub, parms.getMap(), parms.sign!!)
    }

    fun loadCallType(l_uid: String, u_uid: String) {
        val parms = Parms.getInstant()
        parms.put("lawyer_uid", l_uid)
        parms.put("user_id", u_uid)
        // The subscriber is built inline with showProgress = false, and also registers it in mDis
        // before MessageModel receives it, so it is tracked from the start of the call.
        MessageModel.loadCallType(OnSuccessAndFaultSub<OrderCallTypeBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onLoadCallTypeSuccess(t as OrderCallTypeBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, showProgress = false).also { mDis.add(it) }, parms.getMap(), parms.sign)
    }

    fun loadConsult(lawyer_id: String, u_id: String) {
        // When SingleClickUtils.isSingleClick returns true for this lawyer_id, with 1000 as its
        // second argument, the method returns early: no subscriber is created or added to mDis and
        // the view gets no callback.
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000)) {
            return
        }
        val parms = Parms.getInstant()
        parms.put("lawyer_id", lawyer_id)
        parms.put("user_id", u_id)
        val sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.showChatUserView(t as ChatUser)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        LawyerModel.loadChatUser(sub, parms.getMap(), parms.sign!!)
    }

    /**
     * It sends the same lawyer_id and user_id keys as loadConsult but has no single-click check,
     * and its payload is cast to AnyX for loadUserConsultSuccess.
     */
    fun loadUserConsult(l_id: String, u_id: String) {
        val parms = Parms.getInstant()
        parms.put("lawyer_id", l_id)
        parms.put("user_id", u_id)
        val sub = OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.loadUserConsultSuccess(t as AnyX)
            }

            override fun onFault(erro: String) {
                view.onFault(erro)
            }
        })
        mDis.add(sub)
        LawyerModel.loadUserConsult(sub, parms.getMap(), parms.sign!!)
    }

    fun loadOrderDel(orderId: String, type: String, assistantUid: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", orderId)
        // type is added only when it is not the empty string. For example, orderId "5" with type
        // "" sends order_id and form_type, while type "1" sends order_id, type and form_type.
        if (type != "") {
            parms.put("type", type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // All five order actions (del, accept, dispose, agree, cancel) report through the
                // same view.onSuccess(t), so the callback does not itself say which action
                // finished.
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        OrderModel.loadOrderDel(sub, parms.getMap(), parms.sign!!)
    }

    /**
     * It builds the same map as loadOrderDel and differs only in calling
     * OrderModel.loadOrderAccept.
     */
    fun loadOrderAccept(orderId: String, type: String, assistantUid: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", orderId)
        if (type != "") {
            parms.put("type", type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        OrderModel.loadOrderAccept(sub, parms.getMap(), parms.sign!!)
    }

    /**
     * It builds the same map as loadOrderDel and differs only in the OrderModel call it makes.
     */
    fun loadOrderDispose(orderId: String, type: String, assistantUid: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", orderId)
        if (type != "") {
            parms.put("type", type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        OrderModel.loadOrderDispose(sub, parms.getMap(), parms.sign!!)
    }

    /**
     * It builds the same map as loadOrderDel, then calls OrderModel.loadOrderAgree.
     */
    fun loadOrderAgree(orderId: String, type: String, assistantUid: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", orderId)
        if (type != "") {
            parms.put("type", type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        OrderModel.loadOrderAgree(sub, parms.getMap(), parms.sign!!)
    }

    /**
     * It builds the same map as loadOrderDel, then calls OrderModel.loadOrderCancel.
     */
    fun loadOrderCancel(orderId: String, type: String, assistantUid: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", orderId)
        if (type != "") {
            parms.put("type", type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        OrderModel.loadOrderCancel(sub, parms.getMap(), parms.sign!!)
    }

    fun lengthenAgree(id: String) {
        val parms = Parms.getInstant()
        // This request is keyed by "id", not "order_id" as in the order actions above.
        parms.put("id", id)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        OrderModel.lengthenAgree(sub, parms.getMap(), parms.sign!!)
    }

    fun addExtendAccept(o_id: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", o_id)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            // Besides autoCallLawyerStatus, this is the only method whose listener overrides
            // onOtherFault, handing that fault's payload to the view untouched.
            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        })

        mDis.add(sub)
        OrderModel.addExtendAccept(sub, parms.getMap(), parms.sign!!)
    }

    //催单
    fun urge(order_id: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", order_id)
        // The "from" key always carries the fixed "2", and the request goes through
        // MessageModel.autoCallLawyer without a progress indicator.
        parms.put("from", "2")
        MessageModel.autoCallLawyer(OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)

            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, showProgress = false).also { mDis.add(it) }, parms.getMap(), parms.sign)


    }

    fun autoCallLawyerStatus(order_id: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", order_id)
        // The result is cast to AnyX before reaching the view.
        // Any other type throws ClassCastException.
        MessageModel.autoCallLawyerStatus(OnSuccessAndFaultSub<AnyX>(object :OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as AnyX)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            // As in addExtendAccept, the other-fault payload goes to view.onOtherFault without a
            // cast.
            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        }, showProgress = false).also { mDis.add(it) }, parms.getMap(), parms.sign)
    }


    fun loadOrderUpdatePrice(orderId: String, amount: String, assistantUid: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", orderId)
        // amount is passed on as given, with no parsing or check here, and unlike the order
        // actions no form_type or type key is added.
        parms.put("amount", amount)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)

            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        OrderModel.loadOrderUpdatePrice(sub, parms.getMap(), parms.sign!!)


    }


}
