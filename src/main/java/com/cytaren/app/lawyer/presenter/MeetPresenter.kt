/*
 * Books lawyer meetings: one call fetches the free time slots for a lawyer on a date, and the
 * other places a meeting order through OrderModel. Both fill Parms.instant and pass its map and
 * sign to the model. Both report to the shared BaseIView through onFault or onSuccess, and
 * onSuccess receives either a MeetTimeBean list or an AddOrderBean. The order request is sent only
 * for users whose stored type is 1.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.MeetTimeBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.order.model.OrderModel
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils

class MeetPresenter<T> : BasePresenter<BaseIView>() {

    /**
     * 根据时间获取可预约时间段
     *
     * @param l_id
     * @param time
     */
    fun getLawyerAppointment(l_id: Int, time: String) {
        val params = Parms.instant
        // The numeric lawyer id is sent as text; for example, 42 becomes "42".
        params.put("lawyer_id", l_id.toString())
        params.put("date", time)
        LawyerModel.getLawyerAppointment(OnSuccessAndFaultSub( object :OnSuccessAndFaultListener{
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result as kotlin.collections.MutableList<MeetTimeBean>)
            }
        }, null, false), params.getMap(), params.sign)
    }


    /**
     * 添加会见订单
     *
     * @param lawyerId
     * @param goodsId
     * @param price
     * @param count    次数
     * @param meetTimes
     * @param meetDate
     * @param meetAddress
     */
    fun loadMeetOrderAdd(lawyerId: String, goodsId: String, price: String, count: String,
                         meetTimes: String,  meetDate: String,  meetAddress: String) {
        // A missing USER_TYPE reads as 0, so users with no stored type are blocked as well. The
        // toast says that lawyers and lawyer assistants cannot do this, and no request is sent.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
            ToastUtils.showShort("律师、律师助理不能进行此操作")
            return
        }
        val params = Parms.instant
        params.put("goods_id", goodsId)
        params.put("quantity", count)
        params.put("form_type", Config.FROM_TYPE)
        // video_id is always "0" for a meeting order, and form_type comes from Config.FROM_TYPE.
        params.put("video_id", "0")
        params.put("meet_lawyer_id", lawyerId)
        params.put("meet_date", meetDate)
        params.put("meet_times", meetTimes)
        params.put("meet_address", meetAddress)
        params.put("meet_goods_price", price)
        OrderModel.loadOrderAdd(OnSuccessAndFaultSub( object :OnSuccessAndFaultListener{
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result as AddOrderBean)
            }
        }), params.getMap(), params.sign)
    }

}
