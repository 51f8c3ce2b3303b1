/*
 * Binds time-slot cells from status and choice. A status of 0 marks a slot bookable, and among
 * those a choice of 1 selects the highlighted background. Any other status greys the text and
 * labels the slot not bookable.
 */
package com.cytaren.app.lawyer.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.MeetTimeBean

class MeetLawyerTimeAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<MeetTimeBean, BaseViewHolder>(layoutResId, data as MutableList<MeetTimeBean>?) {
    override fun convert(helper: BaseViewHolder?, item: MeetTimeBean?) {
        // A null holder or item throws NullPointerException at these !! assertions.
        helper!!.setText(R.id.tv_time_time, item!!.time)
        // Only status 0 is bookable; a status of 1 or -1 both fall to the grey branch whatever
        // choice holds.
        if (item.status == 0) {
            // The two bookable branches set the same dark text and label and differ only in
            // background.
            if (item.choice == 1) {
                helper.setBackgroundRes(R.id.cl_meet_time, R.drawable.bg_f710_f56e_r4_bt)
                helper.setTextColor(R.id.tv_time_time, Color.parseColor("#333333"))
                helper.setTextColor(R.id.tv_time_status, Color.parseColor("#333333"))
                helper.setText(R.id.tv_time_status, "可预约")
            } else {
                helper.setBackgroundRes(R.id.cl_meet_time, R.drawable.bg_bt_f4f4_ria4)
                helper.setTextColor(R.id.tv_time_time, Color.parseColor("#333333"))
                helper.setTextColor(R.id.tv_time_status, Color.parseColor("#333333"))
                helper.setText(R.id.tv_time_status, "可预约")
            }
        } else {
            helper.setBackgroundRes(R.id.cl_meet_time, R.drawable.bg_bt_f4f4_ria4)
            helper.setTextColor(R.id.tv_time_time, Color.parseColor("#cccccc"))
            helper.setTextColor(R.id.tv_time_status, Color.parseColor("#cccccc"))
            helper.setText(R.id.tv_time_status, "不可预约")
        }
    }
}
