/*
 * Runs the phone-number login flow and its related requests, and hands their results to a
 * LoginIview. loginApp sends the login request. On success it stores the user's id, type, name,
 * address list and register flag in preferences, then starts loginToken, and calls
 * censusUserInstall if no install marker is stored yet. Only loginToken's success calls
 * view.loginSuccess. A failed install report is forwarded to sendLog. sendCode and addAdmin check
 * the number first and show a toast instead of calling the server when the check fails.
 */
package com.cytaren.app.main.presenter

import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.RCTokenBean
import com.cytaren.app.main.bean.UserBean
import com.cytaren.app.main.model.LoginModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.LoginIview
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.AppUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils

class LoginPresenter<T> : BasePresenter<LoginIview>() {

    /**
     * Besides the number and code, the request carries the device brand and model, fixed system
     * and channel values, a mark built from the stored UUID, and the app's channel name;
     * getMap(false) is used here rather than the map-plus-sign pair used by sendCode.
     */
    fun loginApp(Mobile: String, code: String) {
        val loginSub = OnSuccessAndFaultSub<UserBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // The listener receives an untyped value, so anything other than a UserBean throws
                // ClassCastException here before any preference is written.
                t as UserBean
                PreferencesUtil.saveValue(Config.USER_UID, t.id)
                PreferencesUtil.saveValue("USERTYPE", t.type)
                PreferencesUtil.saveValue(Config.USER_NAME, t.name)
                PreferencesUtil.saveValue("Address_list", t.address_list)
                PreferencesUtil.saveValue(Config.USER_IS_REGISTER, t.register)
                // The login response alone does not finish login: the view is told of success only
                // after the token request also succeeds, and a token failure reaches view.onFault
                // instead.
                loginToken()
                // An empty INSTALL_FIRST means no install report has succeeded yet;
                // censusUserInstall sets it to "1" only on success, so a failed report leaves it
                // empty and the next login tries again.
                if (TextUtils.isEmpty(PreferencesUtil.getValue(Config.INSTALL_FIRST, "") as String)) {
                    censusUserInstall()
                }
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        }, null, false)
        // The subscriber is added to mDis before the request is issued, so the presenter holds it
        // for the whole call.
        mDis.add(loginSub)
        LoginModel.login(loginSub, Parms.instant.put("Mobile", Mobile).put("code", code).put("brand", Build.BRAND).put("model", Build.MODEL).put("system", "Android").put("channel_id", "2").put("mark", "lsx" + PreferencesUtil.getValue(Config.UUID, "")).put("from_name", AppUtils.getChannelName()).getMap(false))
    }

    /**
     * Reports the install with the same UUID-based mark, channel id and channel name as the login
     * request; this subscriber is not added to mDis.
     */
    fun censusUserInstall() {
        MainModel.censusUserInstall(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                PreferencesUtil.saveValue(Config.INSTALL_FIRST, "1")
            }

            override fun onFault(error: String) {
                // A failed install report is not shown to the user; it is passed to sendLog as a
                // remote log entry.
                sendLog(error)
            }
        }, null, false), Parms.instant.put("mark", "lsx" + PreferencesUtil.getValue(Config.UUID, "")).put("channel_id", "2").put("from_name", AppUtils.getChannelName()).getMap(false))
    }

    /**
     * 获取验证码
     */
    fun sendCode(login_mobile: String, timeCount: TimerUtils?) {
        // Only the length is checked here, so any 11-character string is accepted, unlike
        // addAdmin's regex check.
        if (login_mobile.length == 11) {
            // The countdown starts before the request, and onFault calls timeCount.onFinish so
            // that a failed send ends it early.
            timeCount?.start()
            val parms = Parms.instant.put("mobile", login_mobile).put("channel_id", "2")
            val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view.onSuccess(t)
                    ToastUtils.showShort("验证码发送成功")
                }

                override fun onFault(error: String) {
                    timeCount?.onFinish()
                    ToastUtils.showShort(error)
                }
            }, null)
            mDis.add(sub)
            // The signature from Parms is passed alongside the map rather than inside it.
            LoginModel.sendCode(sub, parms.getMap(), parms.sign)
        } else {
            ToastUtils.showShort("请输入正确的手机号码")
        }
    }

    fun addAdmin(login_mobile: String) {
        // RegexUtils.isMobileSimple does a pattern check rather than the plain length test used by
        // sendCode.
        if (RegexUtils.isMobileSimple(login_mobile)) {
            val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view.onSuccess(t)
                }

                override fun onFault(error: String) {
                    ToastUtils.showShort(error)
                }
            }, null)
            mDis.add(sub)
            LoginModel.addAdmin(sub, Parms.instant.put("Mobile", login_mobile).put("channel_id", "2").getMap(false))
        } else {
            ToastUtils.showShort("请输入正确的手机号码")
        }
    }

    /**
     * Adds no fields of its own to the parameters; on success the token is stored under RONG_TOKEN
     * before view.loginSuccess, so the view can already read it.
     */
    private fun loginToken() {
        val parm = Parms.instant
        val loginRCModelSub = OnSuccessAndFaultSub<RCTokenBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                t as RCTokenBean
                PreferencesUtil.saveValue(Config.RONG_TOKEN, t.token)
                view.loginSuccess()
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null, false)
        mDis.add(loginRCModelSub)
        MainModel.loginRCToken(loginRCModelSub, parm.getMap(), parm.sign)
    }

    fun sendLog(erroMsg: String) {
        // If no UUID is stored, this fixed text is logged in its place, so log entries never have
        // an empty device id.
        val lsxUid = PreferencesUtil.getValue(Config.UUID, "getSpErro,OrSpDidIsNull")
        MainModel.sendLog(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                PreferencesUtil.saveValue(Config.INSTALL_FIRST, "1")
            }

            override fun onFault(error: String) {
            }
        }, null, false), Parms.instant.put("content", "taldevex_code:$lsxUid,erroLog:$erroMsg").put("uid", PreferencesUtil.getValue("UID", 0).toString()).put("system", "Android").getMap(false))
    }
}
