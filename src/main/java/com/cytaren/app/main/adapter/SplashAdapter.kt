/*
 * Shows each splash page as an image: every item is an Int resource that Glide loads into the
 * row's iv_splash view.
 */
package com.cytaren.app.main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R

@Suppress("DEPRECATION")
class SplashAdapter(layoutId: Int, data: MutableList<Int>?): BaseQuickAdapter<Int, BaseViewHolder>(layoutId,data) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        Glide.with(mContext).load(item).into(helper.getView<ImageView>(R.id.iv_splash))
    }

}
