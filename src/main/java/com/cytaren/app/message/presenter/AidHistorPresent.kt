/*
 * Asks the backend which assistant account belongs to a given user and passes the answer to an
 * AidView. getAidId fills the signed request parameters with the user id and the stored lawyer id.
 * It adds its subscriber to mDis and then starts the request through MessageModel. On success it
 * sends the assistant uid, as a string, back to the view together with the caller's context and
 * user_id.
 */
package com.cytaren.app.message.presenter

import android.content.Context
import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.AidIdBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.message.view.v.AidView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil

class AidHistorPresent<T> : BasePresenter<AidView>() {

    fun getAidId(user_id:String,context: Context){
        val parms = Parms.instant
        parms.put("user_id",user_id)
        // The lawyer id is read from preferences with a default of 0, so when none is stored the
        // request still carries lawyer_id "0".
        parms.put("lawyer_id", PreferencesUtil.getValue(Config.LAWYER_ID, 0).toString())

        var disp = OnSuccessAndFaultSub<AidIdBean>(object :OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                view.onSuccess(context,(t as AidIdBean).assistant_uid.toString(),user_id)
            }
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        })
        mDis.add(disp)
        MessageModel.getAidId(disp,parms.getMap(),parms.sign)
    }
}
