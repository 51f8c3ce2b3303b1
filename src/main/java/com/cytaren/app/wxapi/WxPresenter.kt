/*
 * Sends two WeChat binding requests through OrderModel and passes each result to the attached
 * WechatView. Each method fills Parms, then hands OrderModel its map and signature. An
 * OnSuccessAndFaultSub wraps a listener that forwards success or fault to the view.
 */
package com.cytaren.app.wxapi

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.model.OrderModel

class WxPresenter<T> : BasePresenter<WechatView>() {

    fun loadBindWeXAccount(openid: String, name: String, unionid: String) {
        val parms = Parms.getInstant()
        parms.put("wechat_openid", openid)
        parms.put("wechat_nickname", name)
        parms.put("wechat_unionid", unionid)
        // channel_id is always sent as "2" for account binding.
        parms.put("channel_id", "2")
        OrderModel.loadBindWeXAccount(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Passes the raw result on; the activity's onSuccess then posts the bind event and
                // stores the bound flag.
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }), parms.getMap(), parms.getSign())
    }

    fun loadBindWeXOPEN(open_id: String, template_id: String) {
        val parms = Parms.getInstant()
        parms.put("open_id", open_id)
        parms.put("template_id", template_id)
        // scene is always sent as "1000".
        parms.put("scene", "1000")
        OrderModel.loadBindWeXOPEN(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Success goes to onOpenWechatSucceful, which opens MainActivity instead of
                // storing the bind flag.
                view.onOpenWechatSucceful()
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }), parms.getMap(), parms.getSign())

    }
}
