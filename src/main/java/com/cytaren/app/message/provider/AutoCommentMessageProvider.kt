/*
 * Draws a message inviting the user to review an order and, when tapped, opens CommentActivity for
 * that order if the stored user type is 1. It uses the shared auto-again-pay layout: bindView sets
 * the title from the message and relabels the button. onItemClick reads USER_TYPE with a default
 * of 0, so an unset type behaves like any value other than 1 and only shows a toast. The screen is
 * started through ActivityUtils, while the Intent's context comes from BaseActivity.getActivity.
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

import com.blankj.utilcode.util.ActivityUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.message.messagebean.AutoCommentMessage
import com.cytaren.app.order.view.a.CommentActivity
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

@ProviderTag(messageContent = AutoCommentMessage::class, showReadState = true, showProgress = false)
class AutoCommentMessageProvider : IContainerItemProvider.MessageProvider<AutoCommentMessage>() {
    private var mContext: Context? = null
    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.message_auto_again_pay_item, null)
        val holder = ViewHolder()
        holder.mTitle = view.findViewById(R.id.tv_again_title)
        holder.tBtn = view.findViewById(R.id.tv_again_pay_text)
        view.tag = holder
        return view
    }

    override fun bindView(view: View, i: Int, serviceMessage: AutoCommentMessage, uiMessage: UIMessage) {
        val holder = view.tag as ViewHolder
        holder.mTitle!!.text = serviceMessage.content
        // The button text is set on every bind because the layout's own button text belongs to the
        // shared layout.
        holder.tBtn!!.text = "前往评价"
    }

    override fun getContentSummary(serviceMessage: AutoCommentMessage): Spannable {
        return SpannableString("[邀请评价]")
    }

    /**
     * 这里您可以设置点击实现的功能体
     *
     */
    override fun onItemClick(view: View, i: Int, serviceMessage: AutoCommentMessage, uiMessage: UIMessage) {
        // The same check as the other automatic messages applies: only a stored 1 proceeds, and 0,
        // unset or any other value shows the toast.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) == 1) {
            val intent = Intent(BaseActivity.getActivity(), CommentActivity::class.java)
            intent.putExtra("barTitle", "评价")
            // type goes in as the String "1", not an Int.
            intent.putExtra("type", "1")
            // order_id is copied without conversion or a null check, unlike the ids in the pay
            // provider.
            intent.putExtra("order_id", serviceMessage.order_id)
            ActivityUtils.startActivity(intent)
        } else {
            ToastUtils.showShort("律师无法点击此操作")
        }
    }

    private class ViewHolder {
        var mTitle: TextView? = null
        var tBtn: TextView? = null
    }
}
