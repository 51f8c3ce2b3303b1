/*
 * Binds DynamicStateBean comments into rows with a circular avatar, name, formatted time and
 * content; the like count is written into its view, but that view is hidden.
 */
package com.cytaren.app.lawyer.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.utils.ImageLoaderUtils

class DynamicStateAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<DynamicStateBean, BaseViewHolder>(layoutResId, data as MutableList<DynamicStateBean>) {

    override fun convert(helper: BaseViewHolder, item: DynamicStateBean) {
        ImageLoaderUtils.displayCircleImageView(
            mContext,
            helper.getView<View>(R.id.comment_avatar) as ImageView,
            item.avatar!!
        )
        helper.setVisible(R.id.comment_like, false)
        helper.setText(R.id.comment_name, item.name)
        // create_time is taken as seconds and multiplied by 1000 for millis2String, so 60 becomes
        // 60000 ms; the library's default pattern then formats it.
        helper.setText(R.id.comment_time, TimeUtils.millis2String(item.create_time * 1000))
        helper.setText(R.id.comment_content, item.content)
        helper.getView<TextView>(R.id.comment_like).setText("  " + item.like)
    }
}
