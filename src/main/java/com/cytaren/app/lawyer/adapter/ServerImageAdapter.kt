/*
 * Shows Goods.Images as image rows, loading each item's url into the row's ImageView through
 * ImageLoaderUtils. The caller supplies the layout and the list.
 */
package com.cytaren.app.lawyer.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.utils.ImageLoaderUtils

@Suppress("UNCHECKED_CAST")
class ServerImageAdapter(layoutResId: Int, data: List<*>?, private val mContext: Context) :
    BaseQuickAdapter<Goods.Images, BaseViewHolder>(layoutResId, data as MutableList<Goods.Images>) {

    private var jxIcon: TextView? = null
    private var bzjIcon: TextView? = null
    private var sdrzIcon: TextView? = null

    /**
     * Loads with App.appContext rather than the passed mContext, so App.appContext must be set
     * before any row binds.
     */
    override fun convert(helper: BaseViewHolder, item: Goods.Images) {
        // 显示图片
        ImageLoaderUtils.display(App.appContext!!, helper.getView<ImageView>(R.id.iv_item_server_image), item.url)
    }
}
