/*
 * Feeds the lawyer matching screen with the online assistant, a list of sample cases and an
 * automatically assigned lawyer, using HomeModel, MainModel and MessageModel respectively. Every
 * success reaches the single BaseIView through onSuccess with a different result type, so the view
 * must tell them apart. The first two requests send empty params and register their subscriber
 * with mDis; the third does neither.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.bean.OnlineAssistantBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class MatchLawyerPresenter<T> : BasePresenter<BaseIView>() {

    /**
     * 在线客服
     */
    fun getOnlineAssistant() {
        val params = Parms.instant
        val sub = OnSuccessAndFaultSub<OnlineAssistantBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result as OnlineAssistantBean)
            }

            // A failure of this lookup is dropped, and the view is not told about it.
            override fun onFault(error: String) {
            }
        }, null, false)
        mDis.add(sub)
        HomeModel.getOnlineAssistant(sub, params.getMap(), params.sign)
    }

    /**
     * 获取案例数据
     */
    fun loadCase() {
        val params = Parms.instant
        val sub = OnSuccessAndFaultSub<kotlin.collections.List<CaseBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result as MutableList<CaseBean>)
            }

            // Case-list failures are also dropped without reaching the view.
            override fun onFault(error: String) {
            }
        })
        mDis.add(sub)
        MainModel.loadCase(sub, params.getMap(), params.sign)
    }


    /**
     * 自动分配律师
     *
     * @param category_id
     * @param category_name
     */
    fun loadAutoLawyer(category_id: String, category_name: String) {
        val params = Parms.instant
        params.put("category_id", category_id)
        params.put("category_name", category_name)
        // The type is always sent as "2", together with the chosen category id and name.
        params.put("type", "2")
        MessageModel.loadAutoLawyer(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result as AutoLawyerBean)
            }
        }, null, false), params.getMap(), params.sign)
    }


}
