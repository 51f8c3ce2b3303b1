/*
 * Sends the message screen's server requests and file uploads for a LanguageView. Each network
 * method fills Parms with its fields and wraps a listener in an OnSuccessAndFaultSub. It adds that
 * subscriber to mDis and then hands it, with the parameter map and sign, to MainModel or
 * MessageModel. loadUser reports to a BaseIView passed in rather than to view, and saves user
 * fields to PreferencesUtil first. sendMessage skips the network layer and sends a file through
 * RongIM.
 */
package com.cytaren.app.message.presenter

import android.net.Uri
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.filemanager.bean.ImUserBean
import com.cytaren.app.lawyer.view.v.LanguageView
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.NoAssitentBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import java.io.File

class MessagePresenter<T> : BasePresenter<LanguageView>() {

    /**
     * 获取用户信息
     */
    fun loadUser(uid: Int, view: BaseIView) {
        // A uid of 0 counts as absent: user_id is left out, and only channel_id, always "2", is
        // sent.
        val parms = Parms.instant
        if (uid != 0) {
            parms.put("user_id", "" + uid)
        }
        parms.put("channel_id", "2")
        val sub = OnSuccessAndFaultSub<UserInfoBean>(
            object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    // The response is cast to UserInfoBean here. The WeChat fields and assistant
                    // UID are saved before view.onSuccess, so they are already in preferences when
                    // the view reacts.
                    PreferencesUtil.saveValue(Config.IS_OPEN_WECHAT, (t as UserInfoBean).bind_wechat_openid)//是否绑定了微信
                    PreferencesUtil.saveValue(Config.IS_BIND_WECHAT, t.wechat_unionid)//是否绑定了微信

                    PreferencesUtil.saveValue(Config.SYSTEM_ASSITANT_UID, (t).systemAssistantUID.toString() + "")
                    // The lawyer id is stored only when the saved user type is 2. With no saved
                    // type the default 0 skips it, and type 1 likewise leaves LAWYER_ID unchanged.
                    if (PreferencesUtil.getValue(Config.USER_TYPE, 0) == 2)
                        PreferencesUtil.saveValue(Config.LAWYER_ID, t.lawyer_id)
                    view.onSuccess(t)
                }

                // Failures are passed on to the view given as an argument.
                override fun onFault(error: String) {
                    view.onFault(error)
                }
            })
        // The subscriber is added to mDis before the model call that starts the request. Every
        // network method here keeps this order.
        mDis.add(sub)
        MainModel.loadUserInfo(sub, parms.getMap(), parms.sign)
    }

    /**
     * 新增语言拉取数据
     */
    fun loadAddLanguageList(lawyer_id: String, content: String) {
        val parms = Parms.instant
        parms.put("lawyer_id", lawyer_id)
        parms.put("content", content)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        MessageModel.loadAddLanguageList(sub, parms.getMap(), parms.sign)
    }

    /**
     * 获取头像
     */
    fun getAvaatar(ids: String) {
        val parms = Parms.instant
        parms.put("user_id", ids)
        // ids goes unchanged into user_id. Unlike most requests here, this subscriber shows
        // progress while it runs.
        val sub = OnSuccessAndFaultSub<List<ImUserBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(erro: String) {
                view.onFault(erro)
            }
        }, showProgress = true)
        mDis.add(sub)
        MainModel.loadDetailsAttorney(sub, parms.getMap(), parms.sign)
    }

    /**
     * 提交语言修改接口
     */
    fun loadAlterLanguageList(id: String, content: String) {
        val parms = Parms.instant
        parms.put("id", id)
        parms.put("content", content)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // A successful edit only signals onAddSuccess, and the response is not handed to
                // the view, unlike loadAddLanguageList.
                view.onAddSuccess()
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub)
        MessageModel.loadAlterLanguage(sub, parms.getMap(), parms.sign)
    }

    /**
     * 发送消息
     */
    fun sendMessage(id: String, file: File, convarsationType: Conversation.ConversationType) {
        // The RongIM send starts on a new thread. Its results go through mReference, and if that
        // or its target is null the result is dropped.
        val thread = object : Thread() {
            override fun run() {
                val fileMessage = FileMessage.obtain(Uri.parse("file://" + file.path))
                val messages = Message.obtain(id, convarsationType, fileMessage)
                // Success and failure of the send are reported to the view from the callback.
                RongIM.getInstance().sendMediaMessage(messages, null, null, object : IRongCallback.ISendMediaMessageCallback {
                    override fun onAttached(message: Message?) {}

                    override fun onProgress(message: Message?, progress: Int) {}

                    override fun onSuccess(message: Message?) {
                        mReference?.get()?.onSuccess("")
                    }

                    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                        // A null errorCode reaches the view as the text "null", because Kotlin's
                        // toString on a nullable value gives that.
                        mReference?.get()?.onFault(errorCode.toString())
                    }
                })
            }
        }
        thread.start()
    }

    /**
     * 获取诉讼管家
     */
    fun loadLawsuitUser() {
        // No fields of its own are put into parms; only its map and sign are sent.
        val parms = Parms.instant
        val sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as ChatUser)
            }

            override fun onFault(error: String) {

            }

            // Errors that arrive as objects are forwarded through onOtherFault, the only fault
            // path this method passes on to the view.
            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        })
        mDis.add(sub)
        MainModel.loadLawsuitUser(sub, parms.getMap(), parms.sign)
    }

    fun getNoAssitentMsg() {
        val parms = Parms.instant
        // The subscriber is built inline, added to mDis through also, and then passed to the
        // model, with no progress shown.
        MainModel.getNoAssitent(OnSuccessAndFaultSub<NoAssitentBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(erro: String) {
                view.onFault(erro)
            }
        },showProgress =false).also { mDis.add(it) }, parms.getMap(), parms.sign)
    }
}
