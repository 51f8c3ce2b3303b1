/*
 * Renders an order message as a card showing an image, order number, title, purchase time and
 * amount. newView inflates the card and keeps its child views in a ViewHolder on the view's tag,
 * and bindView fills them from the OrderMessage. Every field is written on each bind, with empty
 * text or the default portrait when there is no data. This keeps a recycled card from showing
 * values left over from another message. The bubble background is chosen from the message
 * direction.
 */
package com.cytaren.app.message.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cytaren.app.R
import com.cytaren.app.message.messagebean.OrderMessage
import com.cytaren.app.utils.Utils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.AsyncImageView
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * Registers this provider for OrderMessage content, with no send progress shown and with read
 * state shown.
 */
@ProviderTag(messageContent = OrderMessage::class, showProgress = false, showReadState = true)
class OrderMessageItemProvider : IContainerItemProvider.MessageProvider<OrderMessage>() {

    /**
     * Caches the card's child views so bindView can fill them without looking them up again.
     */
    private class ViewHolder {
        var mTitle: TextView? = null //标题
        var orderid: TextView? = null
        var time: TextView? = null
        var price: TextView? = null
        var mImage: AsyncImageView? = null
        var mLayout: ConstraintLayout? = null
    }

    private var mContext: Context? = null

    /**
     * Every order message gets the same fixed summary text, whatever it contains.
     */
    override fun getContentSummary(stickerMessage: OrderMessage): Spannable {
        return SpannableString("[案源详情]")
    }

    override  fun newView(context: Context, parent: ViewGroup): View {
        // The card is inflated with a null parent, so the layout_ attributes of its root element
        // are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.message_order_card, null)
        val holder = ViewHolder()
        holder.mImage = view.findViewById<View>(R.id.service_image) as AsyncImageView
        holder.mTitle = view.findViewById<View>(R.id.message_service_title) as TextView
        holder.time = view.findViewById<View>(R.id.message_service_time) as TextView
        holder.orderid = view.findViewById<View>(R.id.message_order_id) as TextView
        holder.price = view.findViewById<View>(R.id.message_order_money) as TextView
        holder.mLayout = view.findViewById<View>(R.id.rc_layout) as ConstraintLayout
        // bindView casts this tag back to ViewHolder, so only views created here can be bound.
        view.tag = holder
        return view
    }

    override  fun bindView(v: View, position: Int, content: OrderMessage, message: UIMessage) {
        // The holder was stored on the tag by newView.
        val holder = v.tag as ViewHolder
        // Each field is set only when its value is non-empty. Otherwise the field is cleared to
        // its default.
        if (!TextUtils.isEmpty(content.goodsUrl)) {
            // For an empty or null URL, the null call leaves the default portrait in place of an
            // image from an earlier bind.
            holder.mImage!!.setAvatar(content.goodsUrl, R.drawable.rc_default_portrait)
        } else {
            holder.mImage!!.setAvatar(null, R.drawable.rc_default_portrait)
        }
        if (!TextUtils.isEmpty(content.orderSn)) {
            // A fixed label is put in front of orderSn, so an orderSn of "1234" is shown as that
            // label followed by 1234.
            holder.orderid!!.text = "订单尾号：" + content.orderSn
        } else {
            holder.orderid!!.text = ""
        }
        if (!TextUtils.isEmpty(content.title)) {
            holder.mTitle!!.text = content.title
        } else {
            holder.mTitle!!.text = ""
        }
        // time is in seconds and is scaled to milliseconds for formatting, e.g. 90 becomes 90000.
        // A null time is skipped here.
        if (!TextUtils.isEmpty(content.time?.toString())) {
            holder.time!!.text = "购买时间：" + Utils.formatTimeNoYear(content.time!!.toLong() * 1000)
        } else {
            holder.time!!.text = ""
        }
        if (!TextUtils.isEmpty(content.amount)) {
            // The amount is wrapped between a fixed label and a unit suffix, so an amount of "25"
            // is shown as label, then 25, then the suffix.
            holder.price!!.text = "订单金额：" + content.amount + "元"
        } else {
            holder.price!!.text = ""
        }
        // Received orders use the left file bubble and sent orders use the right one.
        if (message.messageDirection === Message.MessageDirection.RECEIVE) {
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_left_file)
        } else {
            holder.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_right_file)
        }
    }

    override fun onItemClick(view: View, position: Int, content: OrderMessage, message: UIMessage) {

    }
}
