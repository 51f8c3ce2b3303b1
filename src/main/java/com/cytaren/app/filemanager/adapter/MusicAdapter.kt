/*
 * Binds Music rows into the shared inner-file layout, showing the title, the file's last-modified
 * time followed by its size, and a fixed music icon.
 */
package com.cytaren.app.filemanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.filemanager.bean.Music
import com.cytaren.app.utils.Utils
import java.io.File

class MusicAdapter(data: MutableList<Music>): BaseQuickAdapter<Music,BaseViewHolder>(data) {

    init {
        mLayoutResId = R.layout.item_innerfile_layout
    }

    override fun convert(helper: BaseViewHolder, item: Music ) {
        // Hidden because both the date and the size are written into tv_file_count.
        helper.setGone(R.id.tv_file_time, false)
        helper.setText(R.id.tv_file_name, item.name).setText(R.id.tv_file_count, Utils.formatTime(File(item.path).lastModified()) + " " +Utils.formatSize(item.size)  )
        helper.setBackgroundRes(R.id.iv_file_logo, R.drawable.ic_music)
    }
}
