/*
 * Binds CaseEvaluateBean items to evaluation rows: the name, the evaluation text, the time
 * formatted by Utils.formatTime, and a circular avatar.
 */
package com.cytaren.app.source.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.source.bean.CaseSourceBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.Utils

class CaseSourceAdapter(layoutResId: Int, data: List<CaseSourceBean.CaseEvaluateBean>) : BaseQuickAdapter<CaseSourceBean.CaseEvaluateBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CaseSourceBean.CaseEvaluateBean?) {

        // A null item or a null avatar throws at the !!.
        helper.setText(R.id.item_case_lawyer_phone, item!!.name)
        helper.setText(R.id.item_case_lawyer, item.evaluate)
        helper.setText(R.id.item_case_time, Utils.formatTime(item.create_time))
        ImageLoaderUtils.displayCircleImageView(mContext, helper.getView(R.id.item_case_lawyer_image), item.avatar!!)
    }


}
