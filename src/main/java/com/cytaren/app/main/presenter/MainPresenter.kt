/*
 * Issues the main screen's startup and confirm requests and forwards each result to MainIview.
 * Each server call wraps a listener in an OnSuccessAndFaultSub and passes it to MainModel or
 * LawyerModel. All but the announcement call also pass a Parms map and its sign. The IM call
 * instead uses the token saved in preferences. Results are cast or type-checked before they reach
 * the view.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.MainIview
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

/**
 * The main screen's calls: the user, the payments waiting for the user's confirmation, the
 * announcement, the confirmation itself, and the IM connection with the saved token.
 */
class MainPresenter<T> : BasePresenter<MainIview>() {

    fun loadUserInfo() {
        val parms = Parms.instant
        MainModel.loadUserInfo(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // An unchecked cast: a result of any other type throws here instead of reaching
                // the view.
                view.loadInfoSuccess(t as UserInfoBean)
            }

            override fun onFault(errorMsg: String) {
                view.onFault(errorMsg)
            }
        }, null, false), parms.getMap(), parms.sign)
    }

    fun loadWaitList() {
        val parms = Parms.instant
        LawyerModel.loadWaitforList(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            // Anything that is not a list, such as that text, is dropped without telling the view.
            override fun onSuccess(t: Any?) {
                // An empty list comes back as the message text, not as a list.
                @Suppress("UNCHECKED_CAST")
                if (t is List<*>) view.waitListSuccess(t as List<AnyX>)
            }

            override fun onFault(errorMsg: String) {
                view.onFault(errorMsg)
            }
        }, null, false), parms.getMap(), parms.sign)
    }

    fun loadAnnouncement() {
        // Unlike the other calls, this one adds type and channel_id and sends no sign.
        val map = Parms.instant.put("type", "home").put("channel_id", "2").getMap(false)
        LawyerModel.loadAnnouncement(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Other result types are ignored, and onFault does nothing, so a failed load shows
                // no dialog and no error.
                if (t is AnnouncementBean) view.showWaitAnnouncement(t)
            }

            override fun onFault(errorMsg: String) {
            }
        }, null, false), map)
    }

    /**
     * Confirms the payments that loadWaitList reported. MainActivity passes this call as the
     * waiting-payment dialog's action.
     */
    fun confirm() {
        val parms = Parms.instant
        LawyerModel.sendConfirmAnnouncement(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onConfirmAnnouncementSuccess(t)
            }

            override fun onFault(errorMsg: String) {
                view.onConfirmAnnouncementFault(errorMsg)
            }
        }, null, false), parms.getMap(), parms.sign)
    }

    fun connectIm() {
        // Uses whatever token is saved under Config.RONG_TOKEN. Every connect error becomes the
        // same generic message, without its code.
        RongIM.connect(PreferencesUtil.getString(Config.RONG_TOKEN), object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {
                view.loginSuccess()
            }

            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                view.onFault("聊天登录失败")
            }

            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
            }
        })
    }
}
