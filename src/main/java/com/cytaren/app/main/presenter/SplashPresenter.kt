/*
 * Reports install, activation and error-log events to the server, and runs a two-step login for
 * the splash view. Each request is built with Parms and sent through MainModel, using an
 * OnSuccessAndFaultSub that wraps a listener. The calls share state through PreferencesUtil:
 * censusUserInstall stores the device UUID that the other calls put into their mark and content
 * fields, and INSTALL_FIRST records that the install was counted. Login starts with
 * loadOneKeyFlash, whose success saves the user fields and then calls loginToken, and only
 * loginToken reports success to the view.
 */
package com.cytaren.app.main.presenter

import android.os.Build

import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.RCTokenBean
import com.cytaren.app.main.bean.UserBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.SplashIview
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.AppUtils
import com.cytaren.app.utils.DeviceIdUtil
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.Utils

class SplashPresenter<T> : BasePresenter<SplashIview>() {
    /**
     * 发送log日志
     */
    fun sendLog(erroMsg: String) {
        // When the log upload succeeds, it also sets INSTALL_FIRST to "1", the same flag
        // censusUserInstall checks before reporting. Failures are ignored.
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                PreferencesUtil.saveValue(Config.INSTALL_FIRST, "1")
            }

            override fun onFault(error: String) {

            }
        }, null, false)

        // The content holds the stored UUID, or the fixed fallback text if none is stored,
        // followed by the error. uid falls back to 0, so it is sent as "0" before any login.
        val maps = Parms.getInstant()
                .put("content", "cytaren_phone:${PreferencesUtil.getValue(Config.UUID, "getSpErro,OrSpDidIsNull")},erroLog:$erroMsg")
                .put("uid", "${PreferencesUtil.getValue("UID", 0)}").put("system", "Android")
                .getMap(false)

        MainModel.sendLog(sub, maps)


    }

    /**
     * 统计用户安装量
     */
    fun censusUserInstall(from: Int) {
        // The UUID is refreshed on every call, before the early return, so later marks and logs
        // use it even when the install was already counted.
        PreferencesUtil.saveValue(Config.UUID, DeviceIdUtil.getDeviceId(App.appContext!!))
        // After one successful report, INSTALL_FIRST is "1" and nothing more is sent.
        if (PreferencesUtil.getString(Config.INSTALL_FIRST, "") == "1") {
            return
        }
        val listener = object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                PreferencesUtil.saveValue(Config.INSTALL_FIRST, "1")
            }

            override fun onFault(error: String) {
                // Only calls with from equal to 2 pass the error on to sendLog; for any other
                // value the error is dropped.
                if (from == 2) {
                    sendLog(error)
                }
            }
        }

        val sub = OnSuccessAndFaultSub<Any>(listener, null, false)
        // The mark is "lsx" followed by the UUID, so with no stored UUID it is just "lsx".
        val maps = Parms.getInstant()
                .put("mark", "lsx" + PreferencesUtil.getValue(Config.UUID, ""))
                .put("channel_id", "2")
                .put("from_name", AppUtils.getChannelName())
                .getMap(false)
        MainModel.censusUserInstall(sub, maps)

    }

    /**
     * 统计用户激活量
     */
    fun censusPhoneActive() {
        val parms = Parms.getInstant()
                .put("mark", "lsx" + PreferencesUtil.getValue(Config.UUID, ""))
                .put("channel_id", "2")
                .put("from_name", AppUtils.getChannelName())
        val listener = object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // On success, the date from Utils.getDate() is stored under USER_MOBILE_DATE.
                // Failures are dropped and nothing is retried here.
                PreferencesUtil.saveValue(Config.USER_MOBILE_DATE, Utils.getDate())
            }

            override fun onFault(error: String) {
            }
        }
        val sub = OnSuccessAndFaultSub<Any>(listener, null, false)
        MainModel.censusMobileActive(sub, parms.getMap(false))
    }

    /**
     * 一键登录
     */
    fun loadOneKeyFlash(accessToken: String) {
        val parms = Parms.getInstant()
                .put("appId", "YOUR_APP_ID")
                .put("token", accessToken)
                .put("brand", Build.BRAND)
                .put("model", Build.MODEL)
                .put("system", "Android")
                .put("channel_id", "2")
                .put("mark", "lsx" + PreferencesUtil.getValue(Config.UUID, ""))
                .put("from_name", AppUtils.getChannelName())

        val listener = object : OnSuccessAndFaultListener {
            // The result is cast to UserBean, and any other type throws here. Its fields are saved
            // before loginToken runs, and the view is not told of success at this point.
            override fun onSuccess(t: Any?) {
                t as UserBean
                PreferencesUtil.saveValue("UID", t.id)
                PreferencesUtil.saveValue("USERTYPE", t.type)
                PreferencesUtil.saveValue("Address_list", t.address_list)
                PreferencesUtil.saveValue(Config.USER_IS_REGISTER, t.register)

                loginToken()
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }
        val sub = OnSuccessAndFaultSub<UserBean>(listener)
        MainModel.loadOneKeyFlash(sub, parms.getMap(false))
    }

    private fun loginToken() {
        val parms = Parms.getInstant()
        val listener = object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                t as RCTokenBean
                PreferencesUtil.saveValue(Config.RONG_TOKEN, t.token)
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                // The stored preferences are cleared before the error is passed to the view.
                PreferencesUtil.clear()
                view.onFault(error)
            }
        }
        val sub = OnSuccessAndFaultSub<RCTokenBean>(listener, null, false)
        // This request adds no parameters of its own. Unlike the other calls in this class, it
        // sends the full map from getMap() together with parms.sign.
        MainModel.loginRCToken(sub, parms.getMap(), parms.sign)
    }
}
