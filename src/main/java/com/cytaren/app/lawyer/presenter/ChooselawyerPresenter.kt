/*
 * Loads pages of lawyers to choose from, filtered by category and type, and adds a pack of items,
 * reporting results to ChooseLawyerIView. Both methods first build the subscriber, then add it to
 * mDis, and only then start the LawyerModel request with the Parms map and sign.
 */
package com.cytaren.app.lawyer.presenter

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.beans.SelectAttorneyBean
import com.cytaren.app.lawyer.bean.PackBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.ChooseLawyerIView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class ChooselawyerPresenter<T> : BasePresenter<ChooseLawyerIView>() {
    fun loadChooseLaywer(
            currenPage: String,
            category_id: String,
            category_name: String,
            type_id: String,
            type_name: String
    ) {
        val parms = Parms.instant
        // currPage is always sent, but each filter is added only when it is not empty. For
        // example, category_id "3" with the other filters empty sends only currPage and
        // category_id.
        parms.put("currPage", currenPage)
        if(ObjectUtils.isNotEmpty(category_id)) parms.put("category_id", category_id)
        if(ObjectUtils.isNotEmpty(category_name)) parms.put("category_name", category_name)
        if(ObjectUtils.isNotEmpty(type_id)) parms.put("type_id", type_id)
        if(ObjectUtils.isNotEmpty(type_name)) parms.put("type_name", type_name)
        val sub: OnSuccessAndFaultSub<List<SelectAttorneyBean>> =
                OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                    override fun onSuccess(t: Any?) {
                        // The reply is cast to MutableList<SelectAttorneyBean> before chooseLaywer
                        // receives it.
                        view!!.chooseLaywer(t as MutableList<SelectAttorneyBean>)
                    }

                    override fun onFault(error: String) {
                        view!!.onFault(error)
                    }
                }, null, false)
        // mDis must be non-null here, and the subscriber is added to it before the request starts.
        mDis!!.add(sub!!)
        LawyerModel.loadChooseLaywer(sub,parms.getMap(), parms.sign)
    }

    fun addPack(items: String) {
        val parms = Parms.instant
        // items is sent as a single string field together with the sign.
        parms.put("items", items)
        val sub: OnSuccessAndFaultSub<PackBean> =
                OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                    override fun onSuccess(t: Any?) {
                        // The reply is cast to PackBean, so any other payload type throws here
                        // rather than reaching onFault.
                        view!!.onSuccess(t as PackBean)
                    }

                    // Failures of addPack are passed on to the view through onFault.
                    override fun onFault(error: String) {
                        view!!.onFault(error)
                    }
                })
        // The same order as loadChooseLaywer applies: the subscriber is added to mDis first, then
        // the request starts.
        mDis!!.add(sub!!)
        LawyerModel.addPack(sub,parms.getMap(), parms.sign)
    }
}
