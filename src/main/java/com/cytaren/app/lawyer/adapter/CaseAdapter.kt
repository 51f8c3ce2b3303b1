/*
 * Binds case categories: name, picture and a "hot" marker on the first three positions.
 */
package com.cytaren.app.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.utils.ImageLoaderUtils

class CaseAdapter(layoutResId: Int, data: MutableList<CaseBean>) : BaseQuickAdapter<CaseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CaseBean) {
        // Positions 0, 1 and 2 show the marker. Every other row hides it explicitly, because
        // recycled views keep the last state set.
        if(helper.layoutPosition==0||helper.layoutPosition==1||helper.layoutPosition==2) {
            helper.setVisible(R.id.iv_hot,true)
        }else{
            helper.setVisible(R.id.iv_hot,false)

        }
        helper.setText(R.id.zhaolvshi_menu_name, item.name)
        // A null pic skips the image load.
        item.pic?.let { ImageLoaderUtils.display(mContext, helper.getView(R.id.zhaolvshi_menu_imageview), it) }

    }
}
