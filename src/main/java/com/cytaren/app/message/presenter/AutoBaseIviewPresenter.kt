/*
 * Sends several unrelated message-screen requests to MessageModel and reports each result to a
 * plain BaseIView. Every method takes the same path: it fills a parameter set and wraps a listener
 * in an OnSuccessAndFaultSub. It then passes that subscriber, the parameter map and the signature
 * to the matching model call. Each success is cast to the type that endpoint returns and handed to
 * view.onSuccess, and each failure goes to view.onFault. Other faults fall through to the
 * listener's default handling.
 */
package com.cytaren.app.message.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil

class AutoBaseIviewPresenter<T> : BasePresenter<BaseIView>() {

    fun loadAutoLawyerList(currPage: Int) {
        val parms = Parms.instant
        // currPage is sent as its decimal string, and appending "" changes nothing, so page 2 is
        // sent as "2".
        parms.put("currPage", currPage.toString() + "")
        MessageModel.loadAutoLawyerList(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                // The cast checks only that the result is a MutableList, because element types are
                // erased at runtime, so a list of some other bean would fail only when an element
                // is read as AutoLawyerBean.
                view.onSuccess(t as MutableList<AutoLawyerBean>)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }
        },null,false),parms.getMap(),parms.sign)
    }

    fun loadQandA(type: String) {
        val parms = Parms.instant
        parms.put("type", type)
        // channel_id is fixed at "2" for every Q&A request, and only type varies between calls.
        parms.put("channel_id", "2")
        MessageModel.loadQandA(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                // This result reaches the same view.onSuccess overload as the lawyer list, so the
                // view gets no sign of which of the two requests answered.
                view.onSuccess(t as MutableList<AutoLawyerBean>)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }
        },null,false),parms.getMap(),parms.sign)
    }

    //    加微信
    fun getWeChat() {
        val parms = Parms.instant
        MessageModel.getWeChat(OnSuccessAndFaultSub(object :OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as AnyX)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        },null,false),parms.getMap(),parms.sign)
    }

    //自动匹配上传接口
    fun upDataMatchLog(id: String) {
        val parms = Parms.instant
        parms.put("id", id)
        MessageModel.upDataMatchLog(OnSuccessAndFaultSub(object :OnSuccessAndFaultListener{
            // A successful upload is ignored, and only a failure reaches the view.
            override fun onSuccess(t: Any?) {
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        },null,false),parms.getMap(),parms.sign)
    }

    //    拉群
    fun getAutoGroup(lawyer_id: String, type: String) {
        val parms = Parms.instant
        // The user uid comes from preferences with a default of 0, so a missing uid is sent as
        // "0".
        parms.put("user_uid", PreferencesUtil.getInt(Config.USER_UID,0).toString())
        parms.put("lawyer_id", lawyer_id)
        // type is already a String, so toString() plus "" sends it unchanged.
        parms.put("type",type.toString()+"")
        MessageModel.getAutoGroup(OnSuccessAndFaultSub(object :OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as AnyX)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        },null,false),parms.getMap(),parms.sign)
    }

    fun clearAutoLawyer() {
        val parms = Parms.instant
        MessageModel.clearAutoLawyer(OnSuccessAndFaultSub(object :OnSuccessAndFaultListener{
            // The answer (the backend's message when it sends no data) goes to the view, which
            // reloads the list on it.
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        },null,false),parms.getMap(),parms.sign)
    }
}
