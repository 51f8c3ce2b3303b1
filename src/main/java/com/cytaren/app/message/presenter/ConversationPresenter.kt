/*
 * Loads the data a chat screen needs for one conversation and passes each decoded result to
 * ConversationIView. Each method follows the same path. It writes any request fields into
 * Parms.instant with put and wraps a listener in an OnSuccessAndFaultSub. It adds that subscriber
 * to mDis, then hands it, with getMap() and sign, to a MessageModel or MainModel call. The
 * listener casts the untyped result to the expected bean and forwards it to a matching view
 * method, except in replyGrab, which ignores both outcomes.
 */
package com.cytaren.app.message.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.ValidOrderBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.message.bean.AutoThinkBean
import com.cytaren.app.message.bean.ChatShop
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.ImHistoryOrderBean
import com.cytaren.app.message.bean.ImLawyerBean
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.message.view.v.ConversationIView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil

/**
 * Failures go to getView().onFault, except getValidOrder, which reports them through
 * onValidOrderFault, and replyGrab, which drops them.
 */
class ConversationPresenter<T> : BasePresenter<ConversationIView>() {
    //获取通话类型
    fun loadCallType(l_uid: String, u_uid: String?) {
        // getMap() and sign are read only when the model call runs at the end of this block, so
        // every put must come before that call.
        Parms.instant.run {
            // With no u_uid, the current account's USER_TYPE decides whether l_uid is the lawyer
            // side or the user side of the pair.
            if (u_uid == null) {
                if (PreferencesUtil.getInt(Config.USER_TYPE) == 1) {
                    put("lawyer_uid", l_uid)
                    put("user_id", PreferencesUtil.getInt(Config.USER_UID).toString())
                } else if (PreferencesUtil.getInt(Config.USER_TYPE) == 2) {
                    put("lawyer_uid", PreferencesUtil.getInt(Config.USER_UID).toString())
                    put("user_id", l_uid)
                }
            } else {
                // An explicit u_uid skips the role check and sends both arguments as given.
                put("lawyer_uid", l_uid)
                put("user_id", u_uid)
            }
            // The also block runs while the argument list is evaluated, so the subscriber is in
            // mDis before MessageModel.loadCallType receives it.
            MessageModel.loadCallType(OnSuccessAndFaultSub<OrderCallTypeBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    // The cast is non-null, so a null or differently typed result throws here
                    // instead of reaching the view.
                    getView().onLoadCallTypeSuccess(t as OrderCallTypeBean)
                }

                override fun onFault(error: String) {
                    getView().onFault(error)
                }
            }, null, false).also { mDis.add(it) }, getMap(), sign)
        }
    }

    //获取列表
    fun getThinkList() {
        Parms.instant.run {
            // No fields are put, so the request carries only what getMap() and sign already hold.
            MessageModel.getThinkList(OnSuccessAndFaultSub<List<AutoThinkBean>>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    getView().onThinkSuccess(t as MutableList<AutoThinkBean>)
                }

                override fun onFault(error: String) {
                    getView().onFault(error)
                }
            }, null, false).also { mDis.add(it) }, getMap(), sign)
        }
    }

    //获取提示
    fun getTipsList(key: String) {
        Parms.instant.run {
            put("key", key)
            // The key is stored in Config before the request is sent, so Config.autoTipsKey always
            // holds the key of the most recent call, even while an older response is still
            // pending.
            Config.autoTipsKey = key
            MessageModel.getTipsList(OnSuccessAndFaultSub<List<AutoThinkBean>>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    getView().onTipsSuccess(t as MutableList<AutoThinkBean>)
                }

                override fun onFault(error: String) {
                    getView().onFault(error)
                }
            }, null, false).also { mDis.add(it) }, getMap(), sign)
        }
    }

    //获取诉讼用户信息
    fun loadLawsuitUser() {
        Parms.instant.run {
            // This subscriber is built with only the listener argument, unlike the three-argument
            // form used elsewhere in this class, and no fields are put before the call.
            val sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    getView().showLawsuitUserView(t as ChatUser)
                }

                override fun onFault(error: String) {
                    getView().onFault(error)
                }
            })
            mDis.add(sub)
            MainModel.loadLawsuitUser(sub, getMap(), sign)
        }
    }

    //获取订单状态
    fun getOrederStatus(targetId:String,buyerUid: String, sellerUid: String) {
        Parms.instant.run {
            // All three ids go into one request, and the result arrives as a single
            // ImHistoryOrderBean.
            put("target_uid",targetId)
            put("buyer_uid",buyerUid)
            put("seller_uid",sellerUid)
            val sub = OnSuccessAndFaultSub<ImHistoryOrderBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    getView().showImHistoryOrderBean(t as ImHistoryOrderBean)
                }

                override fun onFault(error: String) {
                    getView().onFault(error)
                }
            }, null, false)
            mDis.add(sub)
            MainModel.getOrederStatus(sub, getMap(), sign)
        }
    }

    //获取聊天店铺信息
    fun loadChatShop(uid: String?, targetId: String?) {
        Parms.instant.run {
            // The !! operators throw NullPointerException on a null uid or targetId before any
            // field is sent or any subscriber is created.
            put("user_uid",uid!!)
            put("target_uid",targetId!!)
            val sub = OnSuccessAndFaultSub<ChatShop>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    getView().onSuccess(t as ChatShop)
                }

                override fun onFault(error: String) {
                    getView().onFault(error)
                }
            }, null, false)
            mDis.add(sub)
            MainModel.loadChatShop(sub, getMap(), sign)
        }
    }

    //获取im接口明细卡片
    fun loadLawyerInfo(id: String) {
        Parms.instant.run {
            put("lawyer_id",id)
            val sub = OnSuccessAndFaultSub<ImLawyerBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    getView().addDetailsAttorney(t as ImLawyerBean)
                }

                override fun onFault(error: String) {
                    getView().onFault(error)
                }
            }, null, false)
            mDis.add(sub)
            MessageModel.getImLawyerInfo(sub, getMap(), sign)
        }
    }

    //更新回复抢答状态
    fun replyGrab(user_id: String) {
        Parms.instant.run {
            put("user_id",user_id)
            // Both callbacks are empty, so the view is never told whether the grab-status update
            // succeeded.
            val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                }

                override fun onFault(error: String) {
                }
            }, null, false)
            mDis.add(sub)
            MessageModel.replyGrab(sub, getMap(), sign)
        }
    }

    //获取有效订单
    fun getValidOrder(lawyerId: String,type:Boolean) {
        Parms.instant.run {
            // Only lawyer_id is sent. The type argument does not affect the request.
            put("lawyer_id",lawyerId)
            val sub = OnSuccessAndFaultSub<ValidOrderBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    getView().onValidOrderSuccess(t as ValidOrderBean)
                }

                override fun onFault(error: String) {
                    getView().onValidOrderFault(error)
                }
            }, null, false)
            mDis.add(sub)
            MessageModel.getValidOrder(sub, getMap(), sign)
        }
    }
}
