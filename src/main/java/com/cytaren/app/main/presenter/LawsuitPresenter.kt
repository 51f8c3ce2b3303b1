/*
 * Drives the lawsuit screen by loading a case list and the user to contact about a lawsuit. The
 * view is reached through LawsuitIView. Each call builds parameters on Parms.instant, adds its
 * subscriber to mDis, and calls a model with getMap() and getSign(). Unlike loadCase in
 * HomeXiaPresenter, which calls MainModel.loadCase, loadCase here calls HomeModel.loadCase.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.LawsuitIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class LawsuitPresenter<T> : BasePresenter<LawsuitIView>() {

    fun loadCase() {
        val parms = Parms.instant
        var sub: OnSuccessAndFaultSub<List<CaseBean>> = OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(`object`: Any?) {
                // Unchecked cast of the reply to a mutable list of CaseBean; a failure leaves the
                // view untouched.
                view.showCaseList(`object` as MutableList<CaseBean>)
            }

            override fun onFault(message: String) {
            }

        })
        mDis.add(sub)
        HomeModel.loadCase(sub, parms.getMap(), parms.getSign())
    }

    /**
     * Adds no parameters of its own before the request is signed.
     */
    fun loadLawsuitUser() {
        val parms = Parms.instant

        val sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onFault(message: String) {
                // Failures go to view.onFault; on success the reply is cast to ChatUser and shown.
                view.onFault(message)
            }

            override fun onSuccess(baseBean: Any?) {
                view.showLawsuitUserView(baseBean as ChatUser)
            }

        })
        mDis.add(sub)
        MainModel.loadLawsuitUser(sub, parms.getMap(), parms.getSign())
    }
}
