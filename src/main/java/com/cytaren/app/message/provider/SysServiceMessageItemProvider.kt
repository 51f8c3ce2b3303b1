/*
 * Renders lawyer-service card messages of type SysServiceMessage in the Rong IM chat and opens the
 * lawyer's details screen when a card is tapped. The IM kit calls newView to inflate the card and
 * keep its child views in a ViewHolder on the view's tag. It later calls bindView with that same
 * view to copy the message's image and text fields into it. The ProviderTag annotation binds this
 * provider to SysServiceMessage and shows the card centred, with no portrait and no read state.
 * getContentSummary supplies the fixed preview text.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.message.bean.SysServiceMessage
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.AsyncImageView
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * 类描述：系统服务消息
 */

@ProviderTag(messageContent = SysServiceMessage::class, showReadState = false, centerInHorizontal = true, showPortrait = false)
class SysServiceMessageItemProvider : IContainerItemProvider.MessageProvider<SysServiceMessage>() {
    private var mContext: Context? = null


    //必须重写，不是重载
    override fun bindView(view: View, position: Int, serviceMessage: SysServiceMessage, uiMessage: UIMessage) {
        // The tag is set only in newView, so this cast relies on the view having been built by
        // this provider's newView.
        val holder = view.tag as ViewHolder

        // Each field is written only when it is non-empty; a null or empty value leaves whatever
        // image or text the view already holds.
        if (!TextUtils.isEmpty(serviceMessage.goodsUrl)) {
            holder.mImage!!.setAvatar(serviceMessage.goodsUrl, R.drawable.rc_default_portrait)
        }
        if (!TextUtils.isEmpty(serviceMessage.title)) {
            holder.mTitle!!.text = serviceMessage.title
        }

        if (!TextUtils.isEmpty(serviceMessage.price)) {
            holder.price!!.text = serviceMessage.price
        }

        if (!TextUtils.isEmpty(serviceMessage.info)) {
            holder.info!!.text = serviceMessage.info
        }

        if (!TextUtils.isEmpty(serviceMessage.consult_number))
            // The count is shown with a fixed suffix; for example a consult_number of "12"
            // displays as "12人咨询".
            holder.consult_number!!.text = String.format("%s人咨询", serviceMessage.consult_number)

        holder.mLayout!!.setBackgroundResource(R.drawable.bg_item_consultation)
    }

    override fun getContentSummary(serviceMessage: SysServiceMessage): Spannable {
        // Every message gets the same summary label, whatever its content.
        return SpannableString("[律师服务]")
    }

    //消息点击事件
    override fun onItemClick(view: View, position: Int, serviceMessage: SysServiceMessage, uiMessage: UIMessage) {
        // FROM_TYPE is shared global state and is cleared before the details screen opens.
        Config.FROM_TYPE = ""
        val intent = Intent(view.context, LawyerDetailsActivity::class.java)
        // Each ID is passed as an Int. A null field throws at the !!, and a non-numeric string
        // makes toInt throw NumberFormatException, so the screen opens only when all five IDs are
        // present and numeric.
        intent.putExtra("id", serviceMessage.lawyerId!!.toInt())
        intent.putExtra("shopId", serviceMessage.shopId!!.toInt())
        intent.putExtra("tId", serviceMessage.tId!!.toInt())
        intent.putExtra("dId", serviceMessage.dId!!.toInt())
        intent.putExtra("assistant_uid", serviceMessage.assistant_uid!!.toInt())
        ActivityUtils.startActivity(intent)
    }

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.message_sysservice_card, null)
        val holder = ViewHolder()
        holder.mImage = view.findViewById(R.id.service_image)
        holder.mTitle = view.findViewById(R.id.message_service_title)
        holder.price = view.findViewById(R.id.message_service_price)
        holder.info = view.findViewById(R.id.message_service_info)
        holder.consult_number = view.findViewById(R.id.consult_number)
        holder.mLayout = view.findViewById(R.id.rc_layout)
        view.tag = holder
        return view
    }

    private class ViewHolder {
        internal var mImage: AsyncImageView? = null
        internal var mTitle: TextView? = null
        internal var price: TextView? = null
        internal var info: TextView? = null
        internal var consult_number: TextView? = null
        internal var mLayout: LinearLayout? = null
    }
}
