/*
 * Loads one page of push messages for a PushView. getPushData sends the requested page and returns
 * the list or the error through an OnSuccessAndFaultSub that is added to mDis before the request
 * starts.
 */
package com.cytaren.app.message.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.message.bean.PushBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.message.view.v.PushView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class PushPresenter<T> : BasePresenter<PushView>() {


    /**
     * 获取消息推送数据
     */
    fun getPushData(currentPage: String) {
        val parms = Parms.instant
        parms.put("currPage", currentPage)
        // The page size is fixed at 10, and currPage is sent exactly as the caller's string.
        parms.put("pageSize", "10")
        val sub = OnSuccessAndFaultSub<List<PushBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.getdata(t as MutableList<PushBean>)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, showProgress = false)
        mDis.add(sub)
        MessageModel.getPushData(sub, parms.getMap(), parms.sign)
    }
}
