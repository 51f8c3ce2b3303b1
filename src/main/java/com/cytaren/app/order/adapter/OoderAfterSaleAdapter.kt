/*
 * Binds after-sale message rows, each with a sender label, text, creation time and an optional
 * three-column image grid. When a message has images, the row gets a new ItemImgAdapter and a
 * matching list of LocalMedia built from the image URLs, so tapping a thumbnail opens a preview at
 * that position through PictureUtils.
 */
package com.cytaren.app.order.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.main.adapter.ItemImgAdapter
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.utils.PictureUtils

class OoderAfterSaleAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<OrderBean.Messages, BaseViewHolder>(layoutResId, data as MutableList<OrderBean.Messages>) {
    /**
     * Reassigned on every convert call, so it only refers to the row currently being bound.
     */
    private var comment_img_recyclerView: RecyclerView? = null
    override fun convert(helper: BaseViewHolder, item: OrderBean.Messages) {
        comment_img_recyclerView = helper.getView(R.id.comment_img_recyclerView)
        // A type of 1 gets the user label; every other value, including unknown ones, gets the
        // lawyer label.
        if (item.type == 1) {
            helper.setText(R.id.after_sale_name, "用户")
        } else {
            helper.setText(R.id.after_sale_name, "律师")
        }

        helper.setText(R.id.after_sale_content, item.content)
        helper.setText(R.id.after_sale_time, item.getCreate_time())
        if (ObjectUtils.isNotEmpty(item.images)) {
            helper.setVisible(R.id.comment_img_linearLayout, true)
            comment_img_recyclerView!!.setLayoutManager(GridLayoutManager(mContext, 3))
            val itemImgAdapter = ItemImgAdapter(R.layout.item_img, item.images)
            comment_img_recyclerView!!.setAdapter(itemImgAdapter)
            // Build preview media from the image URLs
            val selectList: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
            // Built in the same order as the images given to itemImgAdapter, so a clicked position
            // maps to the same image in the preview.
            for (images in item.images!!) {
                val localMedia = LocalMedia.generateHttpAsLocalMedia(
                    images.url
                )
                selectList.add(localMedia)
            }
            itemImgAdapter.setOnItemClickListener { adapter, view, position ->
                PictureUtils.openPreview(
                    position,
                    selectList
                )
            }
        } else {
            // With false, BaseViewHolder sets the block to GONE, so a recycled row never keeps
            // images from an earlier message.
            helper.setGone(R.id.comment_img_linearLayout, false)
        }
    }
}
