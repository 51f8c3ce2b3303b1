/*
 * Renders selectable case types: the name is always shown, and is_select picks the highlighted or
 * plain background and the darker or lighter text colour.
 */
package com.cytaren.app.main.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.CaseBean

/**
 * A null data list passes through the nullable cast unchanged to the base adapter.
 */
class UserTypeAdapter(layoutId: Int, data: List<*>?): BaseQuickAdapter<CaseBean, BaseViewHolder>(layoutId,data as MutableList<CaseBean>?) {
    override fun convert(helper: BaseViewHolder, item: CaseBean) {
            helper.setText(R.id.tv_user_type_name,item.name)
            // A change to is_select shows only after the row is bound again, since the style is
            // set only here.
            if (item.is_select){
                helper.setBackgroundRes(R.id.cl_user_type,R.drawable.bg_bt_e534e2_ria8)
                helper.setTextColor(R.id.tv_user_type_name, Color.parseColor("#333333"))
            }else{
                helper.setBackgroundRes(R.id.cl_user_type, R.drawable.bg_bt_f7f7f7_ria8)
                helper.setTextColor(R.id.tv_user_type_name, Color.parseColor("#666666"))
            }
    }

}
