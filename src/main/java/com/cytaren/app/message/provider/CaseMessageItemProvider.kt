/*
 * Shows a case card in chat and opens the case screen when it is tapped. newView inflates the card
 * layout and caches its views in a ViewHolder stored in the view tag; bindView fills them from the
 * CaseMessage and picks the bubble background by message direction. onItemClick passes 802 to
 * UserActiveUtils.addActiveBean, then starts MyCaseSourceActivity with the message's shopId under
 * the "caseid" extra.
 */
package com.cytaren.app.message.provider

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cytaren.app.R
import com.cytaren.app.message.messagebean.CaseMessage
import com.cytaren.app.source.view.a.MyCaseSourceActivity
import com.cytaren.app.utils.UserActiveUtils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.AsyncImageView
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

@ProviderTag(
    messageContent = CaseMessage::class,
    showProgress = false, showReadState = true
)
class CaseMessageItemProvider : IContainerItemProvider.MessageProvider<CaseMessage>() {

    private var mContext: Context? = null

    override fun bindView(view: View, i: Int, serviceMessage: CaseMessage, uiMessage: UIMessage) {
        // The cast depends on the ViewHolder set in newView.
        val mContent = view.tag as ViewHolder
        // Each field is set only when its source is non-empty; an empty value clears the view
        // to its default.
        if (!TextUtils.isEmpty(serviceMessage.goodsUrl)) {
            // An empty or null goodsUrl still calls setAvatar with null so a recycled view drops
            // the previous image and shows the default portrait.
            mContent.mImage!!.setAvatar(serviceMessage.goodsUrl, R.drawable.rc_default_portrait)
        } else {
            mContent.mImage!!.setAvatar(null, R.drawable.rc_default_portrait)
        }
        if (!TextUtils.isEmpty(serviceMessage.title)) {
            mContent.consult_number!!.text = "服务类型：" + serviceMessage.title!!
        } else {
            mContent.consult_number!!.text = ""
        }
        // Whether the subject line shows is decided by getPrice(), while the text displayed after
        // the label comes from price_rand_name.
        if (!TextUtils.isEmpty(serviceMessage.getPrice())) {
            mContent.price!!.text = "案件标的：" + serviceMessage.price_rand_name
        } else {
            mContent.price!!.text = ""
        }
        // RECEIVE messages get the left bubble; every other direction, including SEND, gets the
        // right one.
        if (uiMessage.messageDirection == Message.MessageDirection.RECEIVE) {
            mContent.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_left_file)
        } else {
            mContent.mLayout!!.setBackgroundResource(R.drawable.rc_ic_bubble_right_file)
        }
    }

    override fun onItemClick(view: View, i: Int, serviceMessage: CaseMessage, uiMessage: UIMessage) {
        UserActiveUtils.instant.addActiveBean(802)
        val intent = Intent(view.context, MyCaseSourceActivity::class.java)
        // The card's shopId is what travels as the case id extra.
        intent.putExtra("caseid", serviceMessage.shopId)
        // view.context!! throws if the view has no context.
        view.context!!.startActivity(intent)
    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.message_case_card, null)
        val mContent = ViewHolder()
        mContent.mImage = view.findViewById(R.id.service_image)
        mContent.mTitle = view.findViewById(R.id.message_service_title)
        mContent.price = view.findViewById(R.id.message_price)
        mContent.consult_number = view.findViewById(R.id.consult_number)
        mContent.mLayout = view.findViewById(R.id.rc_layout)
        view.tag = mContent
        return view
    }

    override fun getContentSummary(serviceMessage: CaseMessage): Spannable {
        // The summary is fixed text regardless of the card content.
        return SpannableString("[案源详情]")
    }

    private class ViewHolder {
        /**
         * mLayout carries the bubble background that bindView switches per direction.
         */
        var mLayout: ConstraintLayout? = null
        var mImage: AsyncImageView? = null
        var mTitle: TextView? = null
        var price: TextView? = null
        var consult_number: TextView? = null
    }

}
