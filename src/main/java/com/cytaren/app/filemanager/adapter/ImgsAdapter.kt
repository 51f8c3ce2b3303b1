/*
 * Binds each image folder row: Glide loads the folder's first image path as its cover, and the
 * name and picture count fill the text views.
 */
package com.cytaren.app.filemanager.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.filemanager.bean.ImgFolderBean

class ImgsAdapter (data: MutableList<ImgFolderBean>?):BaseQuickAdapter<ImgFolderBean,BaseViewHolder>(data){

    init {
        mLayoutResId = R.layout.item_imgs_layout
    }

    override fun convert(helper: BaseViewHolder, item: ImgFolderBean) {
        Glide.with(mContext)
                .load(item.fistImgPath).into(helper.getView<ImageView>(R.id.iv_file_imgs_log))
        // The count is wrapped in fixed Chinese words, so a count of 5 reads as 共5张.
        helper.setText(R.id.tv_file_flod_name,item.name).setText(R.id.tv_file_fold_count,"共"+item.count+"张")
    }
}
