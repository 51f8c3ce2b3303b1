/*
 * Binds the top-level file category labels, choosing an icon for each known label and writing the
 * label itself as the title.
 */
package com.cytaren.app.filemanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R

class OutFileAdapter(listData:MutableList<String>):BaseQuickAdapter<String,BaseViewHolder>(listData){

    init {
        mLayoutResId = R.layout.item_file_layout
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // Only these five exact labels set a background; any other string leaves the icon view as
        // it was.
        when (item) {
            "文档" -> helper.setBackgroundRes(R.id.iv_out_filelogo, R.drawable.ic_doc)
            "音乐" -> helper.setBackgroundRes(R.id.iv_out_filelogo, R.drawable.ic_music)
            "视频" -> helper.setBackgroundRes(R.id.iv_out_filelogo, R.drawable.ic_movie)
            "图片" -> helper.setBackgroundRes(R.id.iv_out_filelogo, R.drawable.ic_picture)
            "最近" -> helper.setBackgroundRes(R.id.iv_out_filelogo, R.drawable.ic_files)
        }
        // The title id comes from the io.rong.imkit R class, not the app's own.
        helper.setText(io.rong.imkit.R.id.tv_title, item)
    }
}
