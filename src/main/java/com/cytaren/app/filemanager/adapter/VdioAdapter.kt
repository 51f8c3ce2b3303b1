/*
 * Binds Video rows, showing the name, the date and size joined by a space, and a thumbnail.
 */
package com.cytaren.app.filemanager.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.filemanager.bean.Video
import com.cytaren.app.filemanager.view.FileManager
import com.cytaren.app.utils.Utils

class VdioAdapter(data: MutableList<Video>): BaseQuickAdapter<Video,BaseViewHolder>(data) {

    init {
        mLayoutResId = R.layout.item_file_video_layout
    }
    override fun convert(helper: BaseViewHolder, item: Video) {

        helper.setText(R.id.tv_video_name, item.name)
                .setText(R.id.tv_file_video_content, Utils.formatTime(item.date)+" "+ Utils.formatSize(item.size))
        // Each bind asks FileManager's shared instance for the thumbnail by video id and hands the
        // result to Glide, so that lookup runs every time a row is shown.
        Glide.with(mContext)
                .load(FileManager.getInstance(mContext).getVideoThumbnail(item.id)).into(helper.getView<ImageView>(R.id.iv_file_video_logo))
    }
}
