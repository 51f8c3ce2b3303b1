/*
 * Binds FileBean rows into the shared inner-file layout, showing the file's name, its
 * last-modified time in the count slot, and a fixed document icon.
 */
package com.cytaren.app.filemanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.filemanager.bean.FileBean
import com.cytaren.app.utils.Utils
import java.io.File

class DocAdapter(data: MutableList<FileBean>): BaseQuickAdapter<FileBean,BaseViewHolder>(data) {

    init {
        mLayoutResId = R.layout.item_innerfile_layout
    }

    override fun convert(helper: BaseViewHolder, item: FileBean ) {
        helper.setText(R.id.tv_file_name, File(item.path).name).setText(R.id.tv_file_count, Utils.formatTime(File(item.path).lastModified()))

        helper.setBackgroundRes(R.id.iv_file_logo, R.drawable.ic_doc)
        // The time view is hidden because the time already fills tv_file_count.
        helper.setGone(R.id.tv_file_time, false)
    }
}
