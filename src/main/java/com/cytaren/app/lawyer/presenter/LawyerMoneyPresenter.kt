/*
 * Requests a lawyer's earnings for a month or for one day through LawyerModel and passes the
 * parsed result to LawyerMoneyInfoIView. Each method fills Parms.instant and reads its map and
 * sign only after every put. It wraps a listener in OnSuccessAndFaultSub, and that listener
 * forwards faults to view.onFault.
 */
package com.cytaren.app.lawyer.presenter

import com.taldevex.app.lawyer.bean.LawyerMoneyInfoBean
import com.taldevex.app.lawyer.bean.LawyerMoneyChildBean
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.LawyerMoneyInfoIView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class LawyerMoneyPresenter<T> : BasePresenter<LawyerMoneyInfoIView>() {

    /**
     * 获取 律师月份的总收益
     *
     * @param year
     * @param month
     */
    fun loadLawyerMoneyMonth(year: String, month: String) {
        val params = Parms.instant
        params.put("year", year)
        params.put("month", month)
        LawyerModel.loadLawyerOrderMoth(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                // A null or differently typed result fails this cast. The day request checks for
                // null before it casts.
                view.onSuccess(result as LawyerMoneyInfoBean)
            }
        }), params.getMap(), params.sign)
    }

    /**
     * 获取 律师每天的的总收益
     *
     * @param year
     * @param month
     */
    fun loadLawyerOrderDay(year: String, month: String, day: String) {
        val params = Parms.instant
        params.put("year", year)
        params.put("month", month)
        params.put("day", day)
        LawyerModel.loadLawyerOrderDay(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                // A null result is ignored, so the view gets neither a list nor a fault for it.
                if (result != null)
                    view.showLawyerMoneyDay(result as MutableList<LawyerMoneyChildBean>)
            }
        }), params.getMap(), params.sign)
    }
}
