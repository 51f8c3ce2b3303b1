/*
 * Draws an expired-service message and, when a user whose stored type is 1 taps it, opens the
 * lawyer detail screen filled from the message's ids. newView inflates the shared auto-again-pay
 * layout and tags it with a ViewHolder. bindView reads that holder back and sets only the title
 * text. onItemClick reads USER_TYPE from preferences with a default of 0. Any other value,
 * including an unset one, only shows a toast.
 */
package com.cytaren.app.message.provider

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.message.messagebean.AutoAgainPayMessage
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

@ProviderTag(messageContent = AutoAgainPayMessage::class, showReadState = true, showProgress = false)
class AutoAgainPayMessageProvider : IContainerItemProvider.MessageProvider<AutoAgainPayMessage>() {
    private var mContext: Context? = null
    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.message_auto_again_pay_item, null)
        val holder = ViewHolder()
        holder.mTitle = view.findViewById(R.id.tv_again_title)
        // bindView here never changes tBtn, so the button keeps the text the layout defines.
        holder.tBtn = view.findViewById(R.id.tv_again_pay_text)
        view.tag = holder
        return view
    }

    override fun bindView(view: View, i: Int, serviceMessage: AutoAgainPayMessage, uiMessage: UIMessage) {
        val holder = view.tag as ViewHolder
        // content is assigned directly, so a null content clears the title.
        holder.mTitle!!.text = serviceMessage.content
    }

    override fun getContentSummary(serviceMessage: AutoAgainPayMessage): Spannable {
        return SpannableString("[服务到期]")
    }

    /**
     * 这里您可以设置点击实现的功能体
     *
     */
    override fun onItemClick(view: View, i: Int, serviceMessage: AutoAgainPayMessage, uiMessage: UIMessage) {
        // A stored USER_TYPE of 1 opens the screen. A stored 0, an unset value (read as 0) or a 2
        // all fall through to the toast.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) == 1) {
            // The Intent is built on the activity returned by BaseActivity.getActivity, and the
            // same accessor with !! starts it below.
            val intent = Intent(com.cytaren.app.base.BaseActivity.getActivity(), LawyerDetailsActivity::class.java)
            // Each id is asserted non-null and converted with toInt, so a missing id throws before
            // any activity starts.
            intent.putExtra("id", serviceMessage.lawyer_id!!.toInt())
            intent.putExtra("shopId", serviceMessage.shop_id!!.toInt())
            // isShow is always true when the screen is opened from this path.
            intent.putExtra("isShow", true)
            intent.putExtra("tId", serviceMessage.t_id!!.toInt())
            intent.putExtra("dId", serviceMessage.d_id!!.toInt())
            BaseActivity.getActivity()!!.startActivity(intent)
        } else {
            ToastUtils.showShort("律师无法点击此操作")
        }
    }

    private class ViewHolder {
        var mTitle: TextView? = null
        var tBtn: TextView? = null
    }
}
