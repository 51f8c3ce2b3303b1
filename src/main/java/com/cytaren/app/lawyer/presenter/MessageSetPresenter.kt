/*
 * Sends three messaging requests through MessageModel and passes each outcome to the attached
 * MessageSetIView. Each method puts its fields into the Parms object from Parms.instant, then
 * hands over that object's map and sign together with an OnSuccessAndFaultSub. The listener inside
 * that sub sends failures to view.onFault and sends successes to a view method that belongs to
 * that request.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.message.view.v.MessageSetIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class MessageSetPresenter<T> : BasePresenter<MessageSetIView>() {
    //    获取微信
    fun getWeChat() {
        val parms = Parms.instant
        MessageModel.getWeChat(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                // The payload is cast to AnyX, so a null or any other type throws here before it
                // reaches the view.
                view.onGetWeChatSuccess(data as AnyX)
            }
        }), parms.getMap(), parms.sign)
    }

    //呼叫新手律师
    fun autoCallLawyer(order_id: String) {
        val parms = Parms.instant
        // Both keys must be put before getMap and sign are read as arguments to the call below.
        parms.put("lawyer_id", order_id)
        parms.put("from", "1")
        MessageModel.autoCallLawyer(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                view.callLawyerSuccess(data)
            }
        }, null, false), parms.getMap(), parms.sign)
    }


    //查询新手律师呼叫的历史记录
    fun autoCallLawyerStatus(order_id: String) {
        val parms = Parms.instant
        parms.put("lawyer_id", order_id)
        MessageModel.autoCallLawyerStatus(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                view.onSuccess(data)
            }
        }, null, false), parms.getMap(), parms.sign)
    }
}
