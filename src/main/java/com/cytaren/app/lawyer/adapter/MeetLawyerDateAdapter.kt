/*
 * Binds date cells: the cell equal to selectBean gets the highlighted background and white text,
 * and every other cell gets the plain background and dark text.
 */
package com.cytaren.app.lawyer.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.MeetDateBean

class MeetLawyerDateAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<MeetDateBean, BaseViewHolder>(layoutResId, data as MutableList<MeetDateBean>?) {

    /**
     * convert compares with ==, so MeetDateBean's equals decides which cell counts as selected;
     * while this is null, every cell is drawn plain.
     */
    var selectBean: MeetDateBean? = null
    override fun convert(helper: BaseViewHolder?, item: MeetDateBean?) {
        helper!!.setText(R.id.tv_time_status, item!!.week)
        helper.setText(R.id.tv_time_time, item.name)
        if (selectBean != null && selectBean == item) {
            helper.setBackgroundRes(R.id.cl_meet_time, R.drawable.bg_f710_f56e_r4_bt)
            helper.setTextColor(R.id.tv_time_time, Color.parseColor("#ffffff"))
            helper.setTextColor(R.id.tv_time_status, Color.parseColor("#ffffff"))
        } else {
            helper.setBackgroundRes(R.id.cl_meet_time, R.drawable.bg_bt_f4f4_ria4)
            helper.setTextColor(R.id.tv_time_time, Color.parseColor("#333333"))
            helper.setTextColor(R.id.tv_time_status, Color.parseColor("#333333"))
        }
    }

    /*
    *设置数据
     */
    fun setMeetBean(bean: MeetDateBean) {
        // Only stores the bean, so cells already on screen change only when they are bound again.
        selectBean = bean
    }
}
