/*
 * Sends a shop screen's network requests for a lawyer and passes each result to a
 * ShopDetailsIView. Every method follows the same steps. It fills a Parms instance with request
 * keys, wraps view callbacks in an OnSuccessAndFaultSub, and adds that subscriber to mDis. It then
 * hands the subscriber, parms.getMap() and parms.sign to a static model call. Faults always go to
 * view.onFault, while successes are cast to the expected bean and routed to the view method for
 * that request.
 */
package com.cytaren.app.lawyer.presenter

import android.text.TextUtils
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CollectBean
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.bean.ShopBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.ShopDetailsIView
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.aspectjx.SingleClickUtils

class ShopDatailsPresenter<T> : BasePresenter<ShopDetailsIView>() {
    fun loadShopDetails(lawyer_id: String) {
        val parms = Parms.getInstant()
        parms.put("lawyer_id", lawyer_id)
        val s = OnSuccessAndFaultSub<ShopBean>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) = view.onFault(error)
            override fun onSuccess(t: Any?) = view.addPay(t as ShopBean)
        })
        // The subscriber is added to mDis before the model call starts the request, the same order
        // every method here keeps.
        mDis.add(s)
        LawyerModel.loadShopDetails(s, parms.getMap(), parms.sign)
    }

    fun loadChatUser(lawyer_id: String, goods_id: String) {
        // Returns early without a request whenever isSingleClick yields true for this lawyer_id
        // with a 1000 ms interval.
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000L)) return
        val parms = Parms.getInstant()
        parms.put("lawyer_id", lawyer_id)
        // An empty goods_id is sent as "0", so lawyer "7" with goods_id "" posts goods_id=0.
        if (TextUtils.isEmpty(goods_id)) {
            parms.put("goods_id", "0")
        } else {
            parms.put("goods_id", goods_id)
        }
        val s = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) = view.onFault(error)
            override fun onSuccess(t: Any?) = view.showChatUserView(t as ChatUser)
        })
        mDis.add(s)
        LawyerModel.loadChatUser(s, parms.getMap(), parms.sign)
    }

    //用户收藏
    fun loadUserCollect(select: String, id: String, type: String) {
        val parms = Parms.getInstant()
        parms.put("id", id)
        // An empty type leaves the "type" key out of the request entirely.
        if (type != "") {
            parms.put("type", type)
        }
        // Only select "1" adds a collection, and its result is cast to CollectBean. Any other
        // value, "" included, deletes, and that result reaches view.onSuccess uncast.
        if (select == "1") {
            val s = OnSuccessAndFaultSub<CollectBean>(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onSuccess(t: Any?) {
                    view.onSuccess(t as CollectBean)
                }
            })
            mDis.add(s)
            MainModel.loadUserCollectAdd(s, parms.getMap(), parms.sign)
        } else {
            val s = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onSuccess(t: Any?) {

                    view.onSuccess(t)
                }
            })
            mDis.add(s)
            MainModel.loadUserCollectDel(s, parms.getMap(), parms.sign)
        }
    }

    //根据律师获取代理商品列表
    fun loadGoodsList(uid: String, type: String) {
        val parms = Parms.getInstant()
        // The uid is sent under the key "id", unlike the lawyer_uid key the dynamic state list
        // uses.
        parms.put("id", uid)
        parms.put("type", type)
        val s = OnSuccessAndFaultSub<GoodsBean>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) = view.onFault(error)
            override fun onSuccess(t: Any?) = view.addGoods(t as GoodsBean)
        })
        mDis.add(s)
        MessageModel.loadGoodsList(s, parms.getMap(), parms.sign)
    }


    //获取最新动态列表
    fun loadListDynamicState(uid: String, currPage: String, pageSize: String) {
        val parms = Parms.getInstant()
        parms.put("lawyer_uid", uid)
        // Paging values are passed through as strings without checks, so a page of "1" with size
        // "10" is sent as given.
        parms.put("currPage", currPage)
        parms.put("pageSize", pageSize)
        val s = OnSuccessAndFaultSub<List<DynamicStateBean>>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) = view.onFault(error)
            override fun onSuccess(t: Any?) = view.showListDynamicState(t as MutableList<DynamicStateBean>)
        })
        mDis.add(s)
        LawyerModel.loadListDynamicState(s, parms.getMap(), parms.sign)
    }
}
