/*
 * A group-chat settings screen. initView reads the conversation id from the intent, loads the pin
 * and mute states from the RongIM client into two check boxes, and asks the presenter for the
 * call-lawyer status. The toggle listeners write each change back to RongIM and correct the box
 * from the callback. onSuccess and callLawyerSuccess switch the call-lawyer button between its two
 * colors and clickable states. Clearing history wipes server messages first and then local ones,
 * then posts a MessageEvent so other screens can react.
 */
package com.cytaren.app.message.view.a

import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.bean.GroupInfoBean
import com.cytaren.app.lawyer.presenter.MessageSetPresenter
import com.cytaren.app.main.view.a.ConsultActivity
import com.cytaren.app.main.view.a.UserDataActivity
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.view.v.MessageSetIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.utils.aspectjx.SingleClickUtils

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus

class MessageSetActivity: BaseActivity<MessageSetIView, MessageSetPresenter<MessageSetIView>>(), MessageSetIView {
    // group conversation id, in the form "<prefix>~<asId>"
    var id: String=""
    var data:MutableList<GroupInfoBean>
    init {
        data = mutableListOf()
    }
    override fun createPresenter(): MessageSetPresenter<MessageSetIView> {
        return MessageSetPresenter()
    }

    override fun initView() {

        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor(R.color.picture_color_f2)
            .statusBarDarkFont(true)
            .init()
        // id must be set before setListener and the RongIM lookups below, because they all read
        // it; later code also expects a "~" in it, since split("~")[1] needs a second part.
        id = intent.getStringExtra("id").toString()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_text).text = "聊天设置"
        setListener()
        // The notify box is checked when the chat is muted. A status of DO_NOT_DISTURB gives true
        // and NOTIFY gives false; on error the box keeps its layout default.
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, id, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                findViewById<CheckBox>(R.id.cb_notify).isChecked = conversationNotificationStatus!=Conversation.ConversationNotificationStatus.NOTIFY
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {}
        })
        // A missing conversation or a lookup error both leave the pin box unchecked, so it never
        // shows a pin the client cannot confirm.
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, id, object : RongIMClient.ResultCallback<Conversation?>() {
            override fun onSuccess(conversation: Conversation?) {
               if(conversation!=null){
                   findViewById<CheckBox>(R.id.cb_top).isChecked = conversation.isTop
               }else{
                   findViewById<CheckBox>(R.id.cb_top).isChecked = false
               }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                findViewById<CheckBox>(R.id.cb_top).isChecked=false
            }
        })
        // Sends the asId part of the id, the text after the first "~". For "g~42" that is "42".
        presenter.autoCallLawyerStatus(id.split("~")[1])
    }

    override fun onResume() {
        super.onResume()
        // The name is read again on every resume, so a value changed while another screen was on
        // top shows when the user returns here.
        findViewById<TextView>(R.id.tv_set_message_name).text = PreferencesUtil.getString(Config.USER_NAME,"")
    }
    fun setListener(){
        // Android toggles a CheckBox before calling its click listener, so isChecked already holds
        // the state the user just chose. The pin call passes a null callback, so a failed pin
        // leaves the box as clicked.
        findViewById<CheckBox>(R.id.cb_top).setOnClickListener {
            // Each tap records a numeric activity code before doing its work; the codes differ per
            // control.
            UserActiveUtils.instant.addActiveBean(4500)
            if (findViewById<CheckBox>(R.id.cb_top).isChecked){
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, id, true, null)
            }else{
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, id, false, null)
            }
        }
        // Mute requests check the box again on success and revert it on error. After a failed
        // request the box matches the state that was last confirmed, not the user's tap.
        findViewById<CheckBox>(R.id.cb_notify).setOnClickListener {
            UserActiveUtils.instant.addActiveBean(4501)
            if (findViewById<CheckBox>(R.id.cb_notify).isChecked){
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, id, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                    override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                        findViewById<CheckBox>(R.id.cb_notify).isChecked = true
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        findViewById<CheckBox>(R.id.cb_notify).isChecked = false
                    }
                })
            }else{
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, id, Conversation.ConversationNotificationStatus.NOTIFY, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                    override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                        findViewById<CheckBox>(R.id.cb_notify).isChecked = false
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        findViewById<CheckBox>(R.id.cb_notify).isChecked = true
                    }
                })
            }

        }
        findViewById<TextView>(R.id.tv_call_lawyer_bt).setOnClickListener {
            UserActiveUtils.instant.addActiveBean(4505)
            // The request goes out only when isFastDoubleClick(2000) returns false, which keeps
            // repeated taps from sending duplicate requests.
            if (!SingleClickUtils.isFastDoubleClick(2000)){
                presenter.autoCallLawyer(id.split("~")[1])
            }

        }
        findViewById<RelativeLayout>(R.id.rl_reason_bt).setOnClickListener {
            UserActiveUtils.instant.addActiveBean(4503)
            // Opens ConsultActivity with from "4" and the asId part of the conversation id.
            val intent = Intent(this, ConsultActivity::class.java)
            intent.putExtra("from","4")
            intent.putExtra("asId",id.split("~")[1])
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.cl_name_bt).setOnClickListener {
            UserActiveUtils.instant.addActiveBean(4502)
            startActivity(Intent(BaseActivity.activity,UserDataActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.cl_q_a_bt).setOnClickListener {
            val intent = Intent(BaseActivity.activity,QandAActivity::class.java)
            intent.putExtra("type","1")
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.cl_add_wechat_bt).setOnClickListener {
            presenter.getWeChat()
        }
        findViewById<RelativeLayout>(R.id.cl_clear_message_bt).setOnClickListener {
            UserActiveUtils.instant.addActiveBean(4504)
            // The cancel slot gets null, and only the last listener runs the clear.
            Utils.showDialog(BaseActivity.activity!!,"温馨提示","确定清除聊天记录？","取消","确定", null, object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Passing the current time clears every server message in this group sent up
                    // to now. Local messages are deleted only after that succeeds. If the server
                    // call fails, nothing is deleted and no message is shown.
                    RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, id, System.currentTimeMillis(), object : RongIMClient.OperationCallback() {
                        override fun onSuccess() {
                            RongIMClient.getInstance().deleteMessages(Conversation.ConversationType.GROUP, id, null)
                            // The -1 code goes along with the event so subscribers can tell a
                            // history clear apart from other MessageEvents.
                            EventBus.getDefault().post(MessageEvent("清除完成",-1))
                            ToastUtils.showShort("清除完成")
                        }
                        override fun onError(errorCode: RongIMClient.ErrorCode?) {}
                    })
                }

            })
        }
    }

    override fun getLayoutId(): Int {
        return (R.layout.activity_groupinfo_layout)
    }

    /**
     * After a request succeeds, the button takes the muted color and stops taking clicks. It stays
     * that way for the life of this screen.
     */
    override fun callLawyerSuccess(any: Any?) {
        findViewById<TextView>(R.id.tv_call_lawyer_bt).setTextColor(Color.parseColor("#B2B2B2"))
        findViewById<TextView>(R.id.tv_call_lawyer_bt).isClickable=false
        ToastUtils.showShort("你的催单已提交")
    }

    /**
     * The reply's weChat value is copied to the clipboard, and then the external app's launcher
     * activity opens as a new task. A null reply or a missing app throws inside the try, so both
     * cases end in the same toast.
     */
    override fun onGetWeChatSuccess(any: AnyX?) {
        try {
            UserActiveUtils.instant.addActiveBean(4404)
            Utils.copyToClipboard(this,any!!.weChat)
            val intent = Intent()
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.setAction(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setComponent(cmp)
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("你还没有安装微信")
        }
    }

    override fun onOtherFault(any: Any?) {
        super.onOtherFault(any)
    }
    /**
     * Only AnyX results are handled here. When call is 1 the button gets the accent color and is
     * clickable; any other value gives the muted color and no clicks. Results of any other type
     * are ignored.
     */
    override fun onSuccess(any: Any?) {
        if (any is AnyX){
            if (any.call!=1){
                findViewById<TextView>(R.id.tv_call_lawyer_bt).setTextColor(Color.parseColor("#B2B2B2"))
                findViewById<TextView>(R.id.tv_call_lawyer_bt).isClickable=false
            }else{
                findViewById<TextView>(R.id.tv_call_lawyer_bt).setTextColor(Color.parseColor("#FE9352"))
                findViewById<TextView>(R.id.tv_call_lawyer_bt).isClickable=true
            }
        }
    }
    /**
     * Failure messages from the presenter are shown as-is in a short toast.
     */
    override fun onFault(msg: String) {
        ToastUtils.showShort(msg)
    }
}
