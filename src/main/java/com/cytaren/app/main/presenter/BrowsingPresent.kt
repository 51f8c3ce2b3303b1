/*
 * Loads one page of the browsing history for the view. getData fills Parms with the page number
 * and a page size, and wraps the view's success and fault callbacks in a subscriber. It adds that
 * subscriber to mDis before starting the MainModel request.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.BrowsingBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

/**
 *浏览痕迹
 */
class BrowsingPresent : BasePresenter<BaseIView>() {



    fun getData(currentPage:String) {
        val parms:Parms =  Parms.instant
        parms.put("currPage",currentPage)
        // The page size is fixed at 20, since callers can only choose the page.
        parms.put("pageSize","20")
        val sub = OnSuccessAndFaultSub<List<BrowsingBean>>(object : OnSuccessAndFaultListener {

            override fun onSuccess(t: Any?) {
                view.onSuccess(t as MutableList<BrowsingBean>)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })

        mDis.add(sub)
        MainModel.loadBrowsingData(sub, parms.getMap(),parms.getSign())
    }



}
