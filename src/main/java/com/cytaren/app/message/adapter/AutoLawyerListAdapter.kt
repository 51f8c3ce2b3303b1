/*
 * Binds each AutoLawyerBean to a lawyer row with a rounded avatar, the name, a specialty line, and
 * an experience and consultation line rendered as HTML. The row's button reports clicks through
 * the adapter's child-click listener. The constructor casts the incoming list to a mutable list of
 * AutoLawyerBean, so callers must pass exactly that.
 */
package com.cytaren.app.message.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.utils.ImageLoaderUtils

/**
 * 自动回复律师列表适配
 */

class AutoLawyerListAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<AutoLawyerBean, BaseViewHolder>(layoutResId, data as MutableList<AutoLawyerBean>) {

    override fun convert(helper: BaseViewHolder, item: AutoLawyerBean) {
        // The corner radius is 4. avatarUrl must be non-null or binding throws.
        ImageLoaderUtils.displayRounded(
            mContext,
            helper.getView<View>(R.id.iv_like_message_logo) as ImageView,
            item.avatarUrl!!,
            4
        )
        helper.setText(R.id.tv_like_message_name, item.name)
        helper.setText(
            R.id.tv_like_message_title,
            String.format("擅长：%s", item.category_name)
        )
        val tvPosition = helper.getView<TextView>(R.id.tv_like_message_time)
        // The result of getHtmlNum() is joined in before Html.fromHtml, so any markup it returns
        // is rendered. For example, experience 5 gives "执业时长5年  " followed by the count and 人咨询.
        val tvText =
            String.format("执业时长%s年  ", item.operation_experience) + item.getHtmlNum() + "人咨询"
        tvPosition.text = Html.fromHtml(tvText)
        // Clicks on this button go to the adapter's OnItemChildClickListener, not the row click
        // listener.
        helper.addOnClickListener(R.id.tv_like_message_bt)
    }
}
