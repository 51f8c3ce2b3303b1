/*
 * Asks the server for update information about the installed app and hands the result to the
 * attached view. loadUpdateVersion builds its request in Parms and wraps the view callbacks in an
 * OnSuccessAndFaultSub. It registers that subscriber with mDis and only then passes it to
 * MainModel together with the map and sign from the same Parms.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.UpdateVersionBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.AppUtils

class AboutPresenter<T> : BasePresenter<BaseIView>() {


    fun loadUpdateVersion() {
        val parms = Parms.instant
        // Both values are sent as strings, and the version code is read from AppUtils at call
        // time.
        parms.put("system", "1")
        parms.put("versionCode", AppUtils.getAppVersionCode().toString())
        val sub1 = OnSuccessAndFaultSub<UpdateVersionBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as UpdateVersionBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }
        })
        mDis.add(sub1)
        MainModel.loadUpdateVersion(sub1, parms.getMap(), parms.getSign())
    }
}
