/*
 * Renders a service message as a card with an image, a title, a price and a tab name, and opens a
 * detail screen when the card is tapped. newView inflates the card and keeps its child views in a
 * ViewHolder on the view's tag, and bindView fills every field on each call so recycled cards show
 * no stale values. onItemClick works on its own: it records activity code 800, resets
 * Config.FROM_TYPE and starts LawyerDetailsActivity with five integer ids taken from the message.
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
import com.bumptech.glide.Glide
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.message.messagebean.ServiceMessage
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.CustomRoundAngleImageView

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * Registers this provider for ServiceMessage content, with no send progress shown and with read
 * state shown.
 */
@ProviderTag(messageContent = ServiceMessage::class, showProgress = false, showReadState = true)
class ServiceMessageItemProvider : IContainerItemProvider.MessageProvider<ServiceMessage>() {

    /**
     * Child views are found once in newView and then reused by bindView.
     */
    private class ViewHolder {
        var mTitle: TextView? = null //标题
        var info: TextView? = null //副标题
        var price: TextView? = null //价格
        var consult_number: TextView? = null
        var mImage: CustomRoundAngleImageView? = null
        var mLayout: LinearLayout? = null
    }

    private var mContext: Context? = null

    /**
     * Every service message shows the same fixed summary text.
     */
    override fun getContentSummary(content: ServiceMessage): Spannable {
        return SpannableString("[律师服务]")
    }
    override fun newView(context: Context, parent: ViewGroup): View {
        // The card is inflated with a null parent, so the layout_ attributes of its root element
        // are not applied. The consult_number view is looked up here but is never written by
        // bindView.
        val view = LayoutInflater.from(context).inflate(R.layout.message_service_card, null)
        val holder = ViewHolder()
        holder.mImage = view.findViewById<View>(R.id.service_image) as CustomRoundAngleImageView
        holder.mTitle = view.findViewById<View>(R.id.message_service_title) as TextView
        holder.price = view.findViewById<View>(R.id.message_service_price) as TextView
        holder.consult_number = view.findViewById<View>(R.id.consult_number) as TextView
        holder.mLayout = view.findViewById<View>(R.id.rc_layout) as LinearLayout
        holder.info = view.findViewById<View>(R.id.message_service_info) as TextView
        // bindView reads this tag back as a ViewHolder.
        view.tag = holder
        return view
    }

    override  fun bindView(v: View, position: Int, content: ServiceMessage, message: UIMessage) {
        val holder = v.tag as ViewHolder
        // The image loads only for a non-empty URL. Otherwise the previous image is cleared.
        if (!TextUtils.isEmpty(content.goodsUrl)) {
            // ImageLoaderUtils.displayWidth is called with the view's context, the image view and
            // a non-empty URL.
            ImageLoaderUtils.displayWidth(v.context, holder.mImage!!, content.goodsUrl!!)
        } else {
            Glide.with(v.context).clear(holder.mImage!!)
        }
        // An empty or null title clears the text, so an earlier message's title is not shown.
        if (!TextUtils.isEmpty(content.title1)) {
            holder.mTitle!!.text = content.title1
        } else {
            holder.mTitle!!.text = ""
        }
        // xia_price takes precedence. price is shown only when xia_price is null or empty, and if
        // both are empty the text is cleared.
        if (!content.xia_price.isNullOrEmpty()) {
            holder.price!!.text = content.xia_price
        } else if (!content.price.isNullOrEmpty()) {
            holder.price!!.text = content.price
        } else {
            holder.price!!.text = ""
        }
        // The check is made on tabs_name, but the text shown is tabsName. An empty tabs_name
        // clears the text.
        if(!TextUtils.isEmpty(content.tabs_name)){
            holder.info!!.text = content.tabsName
        } else {
            holder.info!!.text = ""
        }
    }
    /**
     * Records activity code 800 and sets Config.FROM_TYPE to an empty string before navigating.
     * Each of the five ids is asserted non-null and converted with toInt(), so a null id throws
     * before any activity starts.
     */
    override fun onItemClick(view: View, position: Int, content: ServiceMessage, message: UIMessage) {
        UserActiveUtils.getInstant().addActiveBean(800);
        Config.FROM_TYPE = "";
        val intent = Intent(view.context, LawyerDetailsActivity::class.java)
                .putExtra("id", content.lawyerId!!.toInt())
                .putExtra("shopId", content.shopId!!.toInt())
                .putExtra("tId",content.gettId()!!.toInt())
                .putExtra("dId", content.getdId()!!.toInt())
                .putExtra("assistant_uid", content.assistant_uid!!.toInt())


        // ActivityUtils starts the intent built above with these extras: id, shopId, tId, dId and
        // assistant_uid.
        ActivityUtils.startActivity(intent);
    }
}
