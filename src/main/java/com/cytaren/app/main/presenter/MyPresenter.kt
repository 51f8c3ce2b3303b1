/*
 * Loads the My tab's data and hands each result to MyIview. Each call builds an
 * OnSuccessAndFaultSub, adds it to mDis, then passes it with a Parms map and sign to a model.
 * loadUser starts loadAccount only after a user load succeeds. The order-count call ignores
 * failures.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.AccountBean
import com.cytaren.app.main.bean.OrderNumBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.model.MyModel
import com.cytaren.app.main.view.v.MyIview
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

/**
 * The My tab's calls: the account, the user, the order badges and the customer-service chat.
 */
class MyPresenter<T> : BasePresenter<MyIview>() {

    fun loadAccount() {
        val parms = Parms.instant
        val sub = OnSuccessAndFaultSub<AccountBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(data: Any?) {
                view.showAccount(data as AccountBean)
            }

            override fun onFault(errorMsg: String) {
                view.onFault(errorMsg)
            }
        }, null, false)
        // Added to mDis before the model call, as every call in this class does.
        mDis.add(sub)
        MyModel.loadAccount(sub, parms.getMap(), parms.sign)
    }

    /** type 0 is the user's own profile; the account follows once the user (and so its type) is shown. */
    fun loadUser(type: Int) {
        // type is sent as a string parameter; 0 becomes "0".
        val parms = Parms.instant.put("type", type.toString())
        val sub = OnSuccessAndFaultSub<UserInfoBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(data: Any?) {
                view.showUser(data as UserInfoBean)
                // The account load starts only after showUser, so a failed user load leaves the
                // account unloaded.
                loadAccount()
            }

            override fun onFault(errorMsg: String) {
                view.onFault(errorMsg)
            }
        }, null, false)
        mDis.add(sub)
        MainModel.loadUserInfo(sub, parms.getMap(), parms.sign)
    }

    fun getOrderNum() {
        val parms = Parms.instant
        val sub = OnSuccessAndFaultSub<OrderNumBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(data: Any?) {
                // The result is type-checked rather than cast, and failures are ignored, so a
                // failed count leaves the badges as they were.
                if (data is OrderNumBean) view.onSuccess(data)
            }

            override fun onFault(errorMsg: String) {
            }
        }, null, false)
        mDis.add(sub)
        HomeModel.getOrderNum(sub, parms.getMap(), parms.sign)
    }

    fun loadLawsuitUser() {
        val parms = Parms.instant
        // Built with the constructor's default arguments, unlike the other three calls.
        val sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onSuccess(data: Any?) {
                // view.onSuccess gets a ChatUser here and an OrderNumBean from getOrderNum, so the
                // view has to tell them apart by type.
                view.onSuccess(data as ChatUser)
            }

            override fun onFault(errorMsg: String) {
                view.onFault(errorMsg)
            }
        })
        mDis.add(sub)
        MainModel.loadLawsuitUser(sub, parms.getMap(), parms.sign)
    }
}
