/*
 * Edits, uploads and loads the user profile for a UserDataIView, passing each result to the view's
 * onSuccess, onFault or showFile. Editing and loading build signed Parms maps and go through
 * MainModel. File upload goes through an UpFileModel, which reports back through a small BaseIView
 * adapter. loadUser also copies the WeChat, assistant and lawyer fields into PreferencesUtil and
 * then posts a refreshUi event.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.main.view.v.UserDataIView
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class UserDataPresenter<T> : BasePresenter<UserDataIView>() {

    /**
     * 编辑用户信息
     */
    fun loadUserEdit(name: String, resource_id: String, sex: String, userType: String) {
        val parms = Parms.getInstant()
        // Only userType "user" sends name and sex; any other value sends resource_id alone, and
        // the name and sex arguments are ignored.
        if (userType == "user") {
            parms.put("name", name)
            parms.put("sex", sex)
        }
        parms.put("resource_id", resource_id)
        val listener = object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        }

        val sub = OnSuccessAndFaultSub<Any>(listener)
        // Unlike in loadUser, this subscriber is added to mDis.
        mDis.add(sub)
        MainModel.loadUserEdit(sub, parms.getMap(), parms.sign)
    }

    /**
     * 上传文件
     */
    fun loadUpLoadFile(type: String, fileType: String, files: ArrayList<File>) {
        UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                // The upload result is cast to String before it goes to showFile, so any other
                // type throws.
                result as String
                view.showFile(result)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }).loadUpLoadFile(type, fileType, files)
    }

    /**
     * 用户信息查询
     */
    fun loadUser(uid: Int) {
        val parms = Parms.getInstant()
        // A uid of 0 leaves out user_id, so the request is sent without a user id.
        if (uid != 0)
            parms.put("user_id", "$uid")
        parms.put("channel_id", "1")

        val listener = object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                PreferencesUtil.saveValue(Config.IS_OPEN_WECHAT, (t as UserInfoBean).bind_wechat_openid)
                PreferencesUtil.saveValue(Config.IS_BIND_WECHAT, t.wechat_unionid)
                PreferencesUtil.saveValue(Config.SYSTEM_ASSITANT_UID, "${t.systemAssistantUID}")
                // lawyer_id is saved only when the stored USER_TYPE is 2; otherwise the earlier
                // value stays.
                if (PreferencesUtil.getValue(Config.USER_TYPE, 0) == 2) {
                    PreferencesUtil.saveValue(Config.LAWYER_ID, t.lawyer_id)
                }
                view.onSuccess(t)
                // The event is posted after the preferences are saved, so refreshUi subscribers
                // read the new values.
                EventBus.getDefault().post(MessageEvent("refreshUi"))
            }
        }

        val sub = OnSuccessAndFaultSub<UserInfoBean>(listener, null, false)
        MainModel.loadUserInfo(sub, parms.getMap(), parms.sign)

    }

}
