/*
 * Backs the home screen by sending its requests and handing the replies to the HomeIview held in
 * view. Each method builds parameters on Parms.instant, wraps a listener in OnSuccessAndFaultSub,
 * and passes both to a model, with getMap() and getSign() in every call except censusUserActive.
 * Subscribers for the boutique lawyers, the home server list and the chat user are added to mDis.
 * The census and lawyer-show reports are sent without doing so and ignore their results. Only
 * loadChatUser and loadAutoLawyer pass failures back to the view.
 */
package com.cytaren.app.main.presenter

import android.text.TextUtils
import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.main.bean.HomeServerBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.HomeIview
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.AppUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.Utils
import com.cytaren.app.utils.aspectjx.SingleClickUtils

class HomePresenter<T> : BasePresenter<HomeIview>() {
    /**
     * Reports the current user as active, sending the stored UID, or -1 when none is saved,
     * together with the channel name.
     */
    fun censusUserActive() {
        val parms = Parms.instant
            .put("uid", PreferencesUtil.getValue("UID", -1).toString() + "")
            .put("channel_id", "2")
            .put("from_name", AppUtils.getChannelName())
        MainModel.censusUserActive(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(`object`: Any?) {
                // Saves the date of this successful report under USER_ACTIVITY_DATE; on failure
                // nothing is stored.
                PreferencesUtil.saveValue(Config.USER_ACTIVITY_DATE, Utils.getDate())
            }

            override fun onFault(message: String) {
            }
        }, null, false), parms.getMap(false))
    }

    /**
     * Requests the featured lawyers by sending is_ad=1.
     */
    fun loadAttorneyBoutique() {
        val parms = Parms.instant
        parms.put("is_ad", "1")
        var sub: OnSuccessAndFaultSub<List<AttorneyBean>> = OnSuccessAndFaultSub(object :
            OnSuccessAndFaultListener {
            override fun onSuccess(list: Any?) {
                // Unchecked cast of the reply to a mutable list before it is handed to the view;
                // failures are dropped and the view is left unchanged.
                view.addAttorneyBoutique(list as MutableList<AttorneyBean>)
            }

            override fun onFault(message: String) {
            }
        })
        mDis.add(sub)
        HomeModel.loadAttorneyBoutique(sub, parms.getMap(), parms.getSign())
    }

    /**
     * Sends the lawyers collected in Config.set as one string, and only when the set has entries.
     */
    fun sendLawyerShow() {
        if (Config.set.size > 0) {
            val sets = Utils.listToString(Config.set)
            // The set is cleared before the request goes out, so each collected entry is sent
            // once; a failed request does not put the entries back.
            Config.set.clear()
            val parms = Parms.instant
            parms.put("lawyer_list", "$sets")
            // The type sent is Config.SHOW_FROM_TYPE.
            parms.put("type", "${Config.SHOW_FROM_TYPE}")
            HomeModel.sendLawyerShow(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(`object`: Any?) {
                }

                override fun onFault(message: String) {
                }
            }, null, false), parms.getMap(), parms.getSign())
        }
    }

    /**
     * Adds no parameters of its own and passes the returned list to addHomeServerList.
     */
    fun loadHomeServerListData() {
        val parms = Parms.instant
        var sub: OnSuccessAndFaultSub<List<HomeServerBean>> = OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(list: Any?) {
                view.addHomeServerList(list as MutableList<HomeServerBean>)
            }

            override fun onFault(message: String) {
            }

        })
        mDis.add(sub)
        HomeModel.loadHomeServerListData(sub, parms.getMap(), parms.getSign())
    }

    fun loadChatUser(lawyer_id: String, goods_id: String) {
        // Ignore repeated taps on the same lawyer within one second
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000L)) {
            return
        }
        val parms = Parms.instant
        parms.put("lawyer_id", lawyer_id)
        // TextUtils.isEmpty is true for an empty string, so a goods_id of "" is sent as "0".
        if (TextUtils.isEmpty(goods_id)) {
            parms.put("goods_id", "0")
        } else {
            parms.put("goods_id", goods_id)
        }
        val sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            // Failures go to view.onFault, so the screen can show the message.
            override fun onFault(message: String) {
                view.onFault(message)
            }

            override fun onSuccess(baseBean: Any?) {
                view.showChatUserView(baseBean as ChatUser)
            }

        })
        mDis.add(sub)
        LawyerModel.loadChatUser(sub, parms.getMap(), parms.getSign())
    }

    /**
     * Asks for a lawyer matched to a category, with type fixed at "4".
     */
    fun loadAutoLawyer(category_id: String, category_name: String) {
        val parms = Parms.instant
        parms.put("category_id", category_id)
        parms.put("category_name", category_name)
        parms.put("type", "4")
        MessageModel.loadAutoLawyer(
            OnSuccessAndFaultSub(
                object : OnSuccessAndFaultListener {
                    override fun onSuccess(`object`: Any?) {
                        view.onSuccess(`object` as AutoLawyerBean)
                    }

                    override fun onFault(message: String) {
                        view.onFault(message)
                    }

                    // Besides plain faults, other errors are passed through unchanged to
                    // view.onOtherFault.
                    override fun onOtherFault(error: Any?) {
                        view.onOtherFault(error)
                    }
                },
                null,
                false
            ),
            parms.getMap(),
            parms.getSign()
        )
    }
}
