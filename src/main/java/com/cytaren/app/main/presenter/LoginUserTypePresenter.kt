/*
 * Loads the case list for the user-type screen and sends the chosen age group, sex and tags to the
 * server. Both methods add their subscriber to mDis through also, which runs before the HomeModel
 * call is made, and both pass failures to view.onFault.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.view.v.LoginUserTypeIview
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class LoginUserTypePresenter<T>: BasePresenter<BaseIView>() {

    fun loadCase() {
        val parms = Parms.instant
        HomeModel.loadCase(OnSuccessAndFaultSub<List<CaseBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // The presenter is typed on BaseIView, so the view is cast here; attaching a view
                // that is not a LoginUserTypeIview throws ClassCastException on success.
                val iview = view as LoginUserTypeIview
                iview.showCaseList(t as MutableList<CaseBean>)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null).also { mDis.add(it) }, parms.getMap(), parms.sign)
    }

    fun sendUserSexAndType(year: String) {
        val parms = Parms.instant
        parms.put("age_group", year)
        // Sex and tags come from global Config values rather than parameters, so the screen must
        // set them before calling this method.
        parms.put("sex", Config.LOGIN_USER_SEX.toString())
        parms.put("tabs", Config.LOGIN_USER_TYPES)
        HomeModel.sendUserLoginData(OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null).also { mDis.add(it) }, parms.getMap(), parms.sign)
    }

}
