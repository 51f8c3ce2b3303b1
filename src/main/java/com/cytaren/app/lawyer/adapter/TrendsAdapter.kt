/*
 * Lists DynamicStateBean posts with name, content, formatted time and a circular avatar, each over
 * a nested three-column image grid. convert fills the text and avatar, then setAdapter builds the
 * grid plus a parallel LocalMedia list, so a tapped image opens a preview at the same position.
 */
package com.cytaren.app.lawyer.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.main.adapter.ItemImgAdapter
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import java.text.SimpleDateFormat

class TrendsAdapter(data: List<DynamicStateBean>?) : BaseQuickAdapter<DynamicStateBean, BaseViewHolder>(data) {
    init {
        mLayoutResId = R.layout.item_trends
    }

    override fun convert(helper: BaseViewHolder, item: DynamicStateBean) {

        helper.setText(R.id.trends_name, item.name)

        helper.setText(R.id.trends_content, item.content)

        // create_time is in seconds. Multiplying it by 1000 gives the milliseconds that TimeUtils
        // expects, shown as yyyy-MM-dd HH:mm.
        helper.setText(R.id.trends_time, TimeUtils.millis2String(item.create_time * 1000, SimpleDateFormat("yyyy-MM-dd HH:mm")))

        ImageLoaderUtils.displayCircleImageView(mContext, helper.getView(R.id.trends_avatar), item.avatar!!)

        setAdapter(helper.getView(R.id.rcv_trends_img), item.imgs)

    }

    /**
     * Runs on every bind, so each row gets a fresh layout manager and ItemImgAdapter. imgs must be
     * non-null for the loop below.
     */
    fun setAdapter(recyclerView: RecyclerView, data: List<OrderBean.Messages.Images>?) {
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        val imgAdapter = ItemImgAdapter(R.layout.item_img, data)

        recyclerView.adapter = imgAdapter
        // selectList is built in the same order as data, so the clicked position indexes the
        // matching preview item.
        val selectList = ArrayList<LocalMedia>()
        for (bean in data!!) {
            val media = LocalMedia.generateHttpAsLocalMedia(bean.url)
            selectList.add(media)
        }
        imgAdapter.setOnItemClickListener { adapter, view, position ->
            PictureUtils.openPreview(position, selectList)
        }
    }

}
