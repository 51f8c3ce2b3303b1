package com.cytaren.app.message.view.a

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.message.bean.PushBean
import com.cytaren.app.utils.PreferencesUtil
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.push.notification.PushNotificationMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageActivity : BaseActivity<BaseIView,BasePresenter<BaseIView>>() {
    override fun createPresenter(): BasePresenter<BaseIView> {
       return BasePresenter<BaseIView>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_layout
    }

    override fun initView() {
        super.initView()
        // The subscribers are sticky, so registering here at once delivers any
        // PushNotificationMessage or PushBean posted before this screen opened. It is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        findViewById<TextView>(R.id.title_top_text).setText("消息中心")
        findViewById<LinearLayout>(R.id.title_back).setOnClickListener {
            finish()
        }

        // This activity's own intent is retargeted once here. Each tap on rl_service launches it
        // with from=1.
        intent.setClass(this,SystemNotificationActivity::class.java)
        intent.putExtra("from",1)
        findViewById<RelativeLayout>(R.id.rl_service).setOnClickListener {
            PreferencesUtil.saveValue(Config.SYSTEM_NUM,0)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_system).setOnClickListener {
            // Unread status is cleared before the conversation opens, so its count is already zero
            // there.
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,"system",null)
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.SYSTEM, "system", "系统消息")
        }

        // The stored text is shown only when non-empty, otherwise the layout's default stays.
        if(!TextUtils.isEmpty(PreferencesUtil.getValue(Config.SYSTEM_INFO,"").toString())){
            findViewById<TextView>(R.id.tv_12).setText(PreferencesUtil.getValue(Config.SYSTEM_INFO,"").toString())
        }

        if(!TextUtils.isEmpty(PreferencesUtil.getValue(Config.NOTIFI_INFO,"").toString())){
            findViewById<TextView>(R.id.tv_22).setText(PreferencesUtil.getValue(Config.NOTIFI_INFO,"").toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Counts are read again on every resume so the badges pick up changes made in other
        // screens. The title badge shows their sum.
        val systemNum = PreferencesUtil.getValue(Config.SYSTEM_NUM,0)as Int
        val fuwuNum = PreferencesUtil.getValue(Config.FUWU_NUM,0)as Int
        val sum: Int = (PreferencesUtil.getValue(Config.FUWU_NUM,0) as Int) + (systemNum)
        if (systemNum > 0) {
            findViewById<TextView>(R.id.system_num).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.system_num).visibility = View.GONE
        }
        if (fuwuNum > 0) {
            findViewById<TextView>(R.id.fuwu_num).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.fuwu_num).visibility = View.GONE
        }
        if (sum > 0) {
            findViewById<TextView>(R.id.title_top).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.title_top).visibility = View.GONE
        }
        findViewById<TextView>(R.id.system_num).text = (PreferencesUtil.getValue(Config.SYSTEM_NUM,0).toString())
        findViewById<TextView>(R.id.fuwu_num).text = (fuwuNum.toString())
        findViewById<TextView>(R.id.title_top).text = (sum.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN , sticky = true)
    fun OnEvent(pushNotificationMessage: PushNotificationMessage) {
        findViewById<TextView>(R.id.tv_22).setText(pushNotificationMessage.pushContent)
        findViewById<TextView>(R.id.fuwu_num).visibility = View.VISIBLE
        // Sets the count to 1, not incremented, however many pushes arrive.
        PreferencesUtil.saveValue(Config.FUWU_NUM,1)
        findViewById<TextView>(R.id.fuwu_num).setText("1")
        // Removing the event stops it being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(pushNotificationMessage); //清除sticky事件
    }

    @Subscribe(threadMode = ThreadMode.MAIN , sticky = true)
    fun updata(bean: PushBean) {
        // An event with empty content is neither shown nor removed, so it stays sticky and is
        // delivered again later.
        if(!TextUtils.isEmpty(bean.content)){
            PreferencesUtil.saveValue(Config.SYSTEM_INFO,bean.content)
            findViewById<TextView>(R.id.tv_12).setText(bean.content)
            EventBus.getDefault().removeStickyEvent(bean); //清除sticky事件
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
