/*
 * Fetches chat history pages for one conversation and hands them to ImHistoryView. Each method
 * puts index, item_id, msg_date and currPage into Parms.instant, registers its subscriber in mDis,
 * then calls a MessageModel method with getMap() and sign. getImDay returns a list of
 * HistoryMessageBean. getUpDay and getDwonDay also send isMark and return one UpMessageBean, each
 * to its own view callback. Every failure goes to getView().onFault.
 */
package com.cytaren.app.message.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.message.bean.HistoryMessageBean
import com.cytaren.app.message.bean.UpMessageBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.message.view.v.ImHistoryView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class IMHistoryPresenter<T> : BasePresenter<ImHistoryView>() {
    //历史记录下拉获取
    fun getImDay(index: String, item_id: String, msg_date: String, currPage: String, push: Boolean) {
        Parms.instant.run {
            put("index", index)
            put("item_id", item_id)
            put("msg_date", msg_date)
            put("currPage", currPage)
            val sub =
                OnSuccessAndFaultSub<List<HistoryMessageBean>>(object : OnSuccessAndFaultListener {
                    override fun onFault(error: String) {
                        getView().onFault(error)
                    }

                    override fun onSuccess(t: Any?) {
                        getView().getDaySuccess(t as MutableList<HistoryMessageBean>, push)
                    }
                }, null, true)
            mDis.add(sub)
            MessageModel.getImDay(sub, getMap(), sign)
        }
    }

    //历史记录下拉获取
    fun getUpDay(index: String, item_id: String, msg_date: String, currPage: String, isMark: String) {
        Parms.instant.run {
            put("index", index)
            put("item_id", item_id)
            put("msg_date", msg_date)
            put("currPage", currPage)
            put("isMark", isMark)
            val sub =
                OnSuccessAndFaultSub<UpMessageBean>(object : OnSuccessAndFaultListener {
                    override fun onFault(error: String) {
                        getView().onFault(error)
                    }

                    override fun onSuccess(t: Any?) {
                        getView().getUpSuccess(t as UpMessageBean)
                    }
                }, null, false)
            mDis.add(sub)
            MessageModel.getUpDay(sub, getMap(), sign)
        }
    }

    //历史记录下拉获取
    fun getDwonDay(index: String, item_id: String, msg_date: String, currPage: String, isMark: String) {
        Parms.instant.run {
            put("index", index)
            put("item_id", item_id)
            put("msg_date", msg_date)
            put("currPage", currPage)
            put("isMark", isMark)
            val sub =
                OnSuccessAndFaultSub<UpMessageBean>(object : OnSuccessAndFaultListener {
                    override fun onFault(error: String) {
                        getView().onFault(error)
                    }

                    override fun onSuccess(t: Any?) {
                        getView().getNextSuccess(t as UpMessageBean)
                    }
                }, null, false)
            mDis.add(sub)
            MessageModel.getDownDay(sub, getMap(), sign)
        }
    }

}
