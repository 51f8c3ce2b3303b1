/*
 * Lists conversations for choosing share targets, showing each sender's name and a rounded avatar,
 * and shading the row gray when its isSelect flag is set.
 */
package com.cytaren.app.filemanager.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.utils.ImageLoaderUtils

class ShareMessageAdapter(data:MutableList<MyConversationBean>?):BaseQuickAdapter<MyConversationBean,BaseViewHolder>(data){

    init {
        mLayoutResId = R.layout.item_sharemessage_layout
    }

    /**
     * select user
     */
    var misShow:Boolean=false

    override fun convert(helper: BaseViewHolder, item: MyConversationBean) {
        helper.setText(R.id.tv_title,item.senderUserName)
        ImageLoaderUtils.displayRounded(mContext,helper.getView<ImageView>(R.id.iv_share_headimg),item.portraitUrl,4)
        if (item.isSelect){
            // Both branches set a background, so a recycled row never keeps the previous item's
            // shade.
            helper.setBackgroundRes(R.id.item_message,R.drawable.shape_gray_bg)
        }else{
            helper.setBackgroundRes(R.id.item_message,R.drawable.shape_white_bg)
        }

    }

    /**
     * Stores the flag, then notifies every position from 0 to size minus 1, passing each row's
     * item as the payload.
     */
    fun setShow(isShow:Boolean){
        misShow=isShow
        val size=mData.size
        for (i in 0 until size){
            notifyItemChanged(i,mData[i])
        }
    }
}
