/*
 * Chat extension entry for phone consultation: it supplies an icon and a title, and on click posts
 * a MessageEvent tagged "CallPlugin" on the default EventBus, so whichever subscriber is
 * registered handles the call.
 */
package com.cytaren.app.message.Plugin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cytaren.app.R
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.IPluginModule
import org.greenrobot.eventbus.EventBus

/**
 * 电话咨询显示项
 *
 */

class CallPlugin : IPluginModule {

    override fun obtainDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_call_message)
    }

    override fun obtainTitle(context: Context?): String {
        return "电话咨询"
    }

    override fun onClick(fragment: Fragment, rongExtension: RongExtension?) {

        // Guards against repeat taps: when isSingleClick reports a click inside the 1000 ms window
        // for this key, the method returns and no event is posted.
        if(SingleClickUtils.isSingleClick("CallPlugin",1000)){
            return
        }
        var mEvent = MessageEvent("CallPlugin")
        // 发送消息
        EventBus.getDefault().post(mEvent)
    }

    override fun onActivityResult(p0: Int, p1: Int, p2: Intent?) {
    }

}
