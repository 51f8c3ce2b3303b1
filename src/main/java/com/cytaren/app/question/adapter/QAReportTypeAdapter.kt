/*
 * Lists report reasons as plain strings and colors the one whose position equals selectIndex
 * differently from the rest.
 */
package com.cytaren.app.question.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R

class QAReportTypeAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data as MutableList<String>) {
    /**
     * Compared against layoutPosition during binding; the default of -1 matches no row, so every
     * row starts in the grey color.
     */
    var selectIndex = -1
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_type_name, item)
        if(helper.layoutPosition==selectIndex){
            helper.setTextColor(R.id.tv_type_name,Color.parseColor("#E6494D"))
        }else{
            helper.setTextColor(R.id.tv_type_name,Color.parseColor("#666666"))
        }
    }
}
