/*
 * Drives the lawyer screens' order list, certification status, chat start and price listing
 * changes. Each method fills Parms.instant, builds an OnSuccessAndFaultSub whose listener forwards
 * to the shared BaseIView, and calls a LawyerModel method with the map and sign. Three of the four
 * requests register their subscriber with mDis before the call, while loadUpDown passes its
 * subscriber straight to the model. All results reach the view through the same onSuccess, so the
 * view must tell them apart by type.
 */
package com.cytaren.app.lawyer.presenter

import android.text.TextUtils
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.LawyerCardBean
import com.cytaren.app.lawyer.bean.TransactionBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.aspectjx.SingleClickUtils

class LawyerPresenter<T> : BasePresenter<BaseIView>() {

    /**
     * 获取订单信息
     */
    fun loadTransaction(type: String?, currPage: Int, pageSize: Int) {
        val params = Parms.instant
        // A null type throws here, before any request is made.
        params.put("type", type!!)
        // Page values are sent as decimal strings; for example, currPage 2 and pageSize 10 become
        // "2" and "10".
        params.put("currPage", currPage.toString())
        params.put("pageSize", pageSize.toString())
        val sub = OnSuccessAndFaultSub<List<TransactionBean>>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                if (result != null) {
                    view.onSuccess(result as MutableList<TransactionBean>)
                }
            }
        })
        mDis.add(sub)
        LawyerModel.loadTransaction(sub, params.getMap(), params.sign)
    }


    /**
     * 查询律师认证状态
     */
    fun loadLawyerAuthShow(lawyerId: String) {
        val params = Parms.instant
        params.put("lawyer_id", lawyerId)
        // The channel id is always sent as "2" for this query.
        params.put("channel_id", "2")
        var sub = OnSuccessAndFaultSub<List<LawyerCardBean>>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                // The result is passed on without a cast and may be null.
                view.onSuccess(result)
            }
        })
        mDis.add(sub)
        LawyerModel.loadLawyerAuthShow(sub, params.getMap(), params.sign)
    }

    /**
     * 聊天
     *
     * @param lawyer_id
     * @param goods_id
     */
    fun loadChatUser(lawyer_id: String, goods_id: String) {
        // When isSingleClick returns true for this lawyer_id and 1000 ms, the method returns
        // before it builds params or calls the model.
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000L)) {
            return
        }
        val params = Parms.instant
        params.put("lawyer_id", lawyer_id)
        // TextUtils.isEmpty is true for null or empty text, so "" is sent as "0" while "15" is
        // sent unchanged as "15".
        if (TextUtils.isEmpty(goods_id)) {
            params.put("goods_id", "0")
        } else {
            params.put("goods_id", goods_id)
        }
        var sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result as ChatUser)
            }
        })
        mDis.add(sub)
        LawyerModel.loadChatUser(sub, params.getMap(), params.sign)
    }


    /**
     * 上下架会见价格、语音咨询价格、图文咨询价格
     */
    fun loadUpDown(id: String, status: String) {
        val params = Parms.instant
        params.put("id", id)
        params.put("status", status)
        LawyerModel.loadUpDown(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }
        }), params.getMap(), params.sign)
    }
}
