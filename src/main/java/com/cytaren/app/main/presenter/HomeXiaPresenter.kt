/*
 * Feeds the XiaIview with a case list and reports the user's location. Both methods build
 * parameters on Parms.instant, add their subscriber to mDis, and call a model with getMap() and
 * getSign(). Failures are dropped in both methods, and the location reply is ignored.
 */
package com.cytaren.app.main.presenter

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.XiaIview
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class HomeXiaPresenter<T> : BasePresenter<XiaIview>() {

    fun loadCase() {
        val parms = Parms.instant
        val sub: OnSuccessAndFaultSub<List<CaseBean>> = OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(`object`: Any?) {
                // Unchecked cast of the reply to a mutable list of CaseBean, which is then shown.
                view.showCaseList(`object` as MutableList<CaseBean>)
            }

            override fun onFault(message: String) {
            }

        })
        mDis.add(sub)
        MainModel.loadCase(sub, parms.getMap(), parms.getSign())
    }

    fun setLocation(city: String, cityString: String) {
        val parms = Parms.instant
        parms.put("city", city)
        // ObjectUtils.isNotEmpty is false for an empty string, so address is sent only when
        // cityString has text.
        if (ObjectUtils.isNotEmpty(cityString)) {
            parms.put("address", cityString)
        }
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(`object`: Any?) {

            }

            override fun onFault(message: String) {
            }
        })
        mDis.add(sub)
        HomeModel.setLocation(sub, parms.getMap(), parms.getSign())
    }
}
