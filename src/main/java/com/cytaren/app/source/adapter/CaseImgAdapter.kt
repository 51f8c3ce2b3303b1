/*
 * Shows each ImgBean's url in item_case_source_img and skips loading when the url is null.
 */
package com.cytaren.app.source.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.source.bean.CaseSourceBean
import com.cytaren.app.utils.ImageLoaderUtils

class CaseImgAdapter(layoutResId: Int, data: List<CaseSourceBean.ImgBean>?) : BaseQuickAdapter<CaseSourceBean.ImgBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CaseSourceBean.ImgBean) {
        val url = item.url
        if (null != url)
            ImageLoaderUtils.display(mContext, helper.getView(R.id.item_case_source_img), url)
    }
}
