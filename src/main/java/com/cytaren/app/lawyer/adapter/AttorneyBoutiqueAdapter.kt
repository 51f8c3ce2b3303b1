/*
 * Banner page holder for an MZBanner of HomeServerBean items. createView inflates the page and
 * keeps the context and image view, and onBind loads the item's image into them. createView must
 * therefore run before onBind.
 */
package com.cytaren.app.lawyer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import butterknife.ButterKnife
import com.cytaren.app.R
import com.cytaren.app.main.bean.HomeServerBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.zhouwei.mzbanner.holder.MZViewHolder

class AttorneyBoutiqueAdapter :MZViewHolder<HomeServerBean> {

    private var mContext: Context? = null
    var attorneyBoutiqueImg:ImageView?=null


    override fun createView(context: Context): View {
        mContext=context
        val view=LayoutInflater.from(context).inflate(R.layout.attorney_boutique_item,null)
        attorneyBoutiqueImg=view.findViewById(R.id.attorney_boutique_img)

        // The image view is already looked up by hand above.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onBind(context: Context, position: Int, data: HomeServerBean) {
        // A null img skips loading, leaving the placeholder-free view as it was.
        data.img?.let { ImageLoaderUtils.display(mContext!!,attorneyBoutiqueImg, it,R.drawable.bg_loading_h,R.drawable.bg_error_h) }
    }


}
