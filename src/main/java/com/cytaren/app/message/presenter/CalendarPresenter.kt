/*
 * Loads two kinds of data for a pair of users, the from and to user ids: calendar data for a month
 * and the avr details. Each result goes to a CalendarView through its own callback, and both
 * methods send failures to view.onFault. In each method the subscriber is added to mDis before
 * MessageModel starts the request.
 */
package com.cytaren.app.message.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.message.bean.CalendarBean
import com.cytaren.app.message.bean.ImAvrBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.message.view.v.CalendarView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class CalendarPresenter<T> : BasePresenter<CalendarView>() {

    fun  getCalendarData(time: String, fromUserId: String, toUserId: String){
        var param = Parms.instant
        // time is sent unchanged under the key month_time, and it is the only value that picks the
        // month.
        param.put("month_time",time)
        param.put("from_user_id",fromUserId)
        param.put("to_user_id",toUserId)
        var sub =OnSuccessAndFaultSub<CalendarBean>(object :OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as CalendarBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        },null,false)
        // Adding the subscriber first means mDis already holds it by the time the request is
        // started.
        mDis.add(sub)
        MessageModel.getCalendarData(sub,param.getMap(),param.sign)
    }


    fun  getAvrDate(from_user_id: String, to_user_id: String){
        val parms = Parms.instant
        parms.put("from_user_id",from_user_id)
        parms.put("to_user_id",to_user_id)

        var sub =OnSuccessAndFaultSub<ImAvrBean>(object :OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                // Avr results go to getAvrSuccess instead of onSuccess, which keeps them separate
                // from the calendar results on the same view.
                view.getAvrSuccess(t as ImAvrBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        },null,false)
        mDis.add(sub)
        MessageModel.getAvr(sub,parms.getMap(),parms.sign)
    }



}
