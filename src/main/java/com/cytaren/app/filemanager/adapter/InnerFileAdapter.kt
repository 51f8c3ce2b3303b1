/*
 * Binds plain File objects for browsing a directory, and picks each row's text and icon by whether
 * the entry is a file or a folder. Files show their size and a formatted date, with an icon chosen
 * from the name suffix. Folders show their child count and a folder icon. Every icon goes through
 * Glide into the same ImageView, so each bind replaces the previous image.
 */
package com.cytaren.app.filemanager.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.utils.Utils
import java.io.File

 class InnerFileAdapter(data: MutableList<File>?): BaseQuickAdapter<File, BaseViewHolder>(data) {

    init {
        mLayoutResId = R.layout.item_innerfile_layout
    }

    override fun convert(helper: BaseViewHolder, item: File ) {
        helper.setText(R.id.tv_file_name, item.name)
        // tv_file_time is filled for both files and folders, using Utils.formatTime's default
        // pattern.
        helper.setText(R.id.tv_file_time, Utils.formatTime(item.lastModified()))
        if (item.isFile) {
            helper.setText(R.id.tv_file_count, Utils.formatSize(item.length()) + "   " + Utils.formatTime(item.lastModified(), "yyyy/MM/dd  HH:mm"))
            val name = item.name
            // Suffix checks are case-sensitive and the first match wins, so photo.PNG falls
            // through to the question-mark icon.
            when {
                // Only png and jpg rows load the file itself as a thumbnail; every other branch
                // loads a bundled drawable.
                name.endsWith(".png") || name.endsWith(".jpg") -> Glide.with(mContext)
                        .load(item.path).into(helper.getView<ImageView>(R.id.iv_file_logo))
                name.endsWith(".mp4") -> Glide.with(mContext)
                        .load(R.drawable.file_ic_video).into(helper.getView<ImageView>(R.id.iv_file_logo))
                name.endsWith(".doc") || name.endsWith(".docx") -> Glide.with(mContext)
                        .load(R.drawable.file_ic_doc).into(helper.getView<ImageView>(R.id.iv_file_logo))
                name.endsWith(".xls") || name.endsWith(".xlsx") -> Glide.with(mContext)
                        .load(R.drawable.file_ic_xlsx).into(helper.getView<ImageView>(R.id.iv_file_logo))
                name.endsWith(".mp3") -> Glide.with(mContext)
                        .load(R.drawable.file_ic_music).into(helper.getView<ImageView>(R.id.iv_file_logo))
                name.endsWith(".pdf") -> Glide.with(mContext)
                        .load(R.drawable.file_ic_pdf).into(helper.getView<ImageView>(R.id.iv_file_logo))
                name.endsWith(".zip") -> Glide.with(mContext)
                        .load(R.drawable.file_ic_zip).into(helper.getView<ImageView>(R.id.iv_file_logo))
                name.endsWith(".txt") -> Glide.with(mContext)
                        .load(R.drawable.file_ic_txt).into(helper.getView<ImageView>(R.id.iv_file_logo))
                else -> Glide.with(mContext)
                        .load(R.drawable.file_ic_questionmark).into(helper.getView<ImageView>(R.id.iv_file_logo))
            }
        } else {
            try {
                // File.listFiles returns null when the directory can't be read, and the resulting
                // exception lands in the catch, which shows zero files.
                helper.setText(R.id.tv_file_count, item.listFiles().size.toString() + "个文件")
            } catch (e: Exception) {
                helper.setText(R.id.tv_file_count, "0个文件")
            }

            Glide.with(mContext).load(R.drawable.file_ic_folder).into(helper.getView<ImageView>(R.id.iv_file_logo))
        }

    }
}
