/*
 * Binds each image path in the list to a row of item_img_file: Glide loads the file into the
 * thumbnail view, and the file name goes into the text view.
 */
package com.cytaren.app.filemanager.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import java.io.File

/**
 * The images of one folder: a thumbnail and the file name.
 */
class ImgAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(data) {

    init {
        // The one-argument superclass constructor takes no layout, so the row layout is set here
        // before any row is bound.
        mLayoutResId = R.layout.item_img_file
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext).load(File(item)).into(helper.getView<ImageView>(R.id.iv_img_file))
        // The name shown is the last path segment; for example, /sdcard/DCIM/a.jpg shows a.jpg.
        helper.setText(R.id.tv_img_file_name, File(item).name)
    }
}
