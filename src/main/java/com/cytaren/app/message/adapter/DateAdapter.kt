/*
 * Renders one calendar cell per DateEntity and reports taps to an optional listener with the
 * entity's parentPos and the cell's layout position. The type field picks the style: 1 is a blank
 * placeholder, 0 a normal day, 3 white text on a green circle, and any other value the
 * dark-on-grey default. A date of 77 marks today, showing day instead of date plus the caption 今天.
 * The isCanClick check runs last and overrides every branch's text color.
 */
package com.cytaren.app.message.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.DateEntity

class DateAdapter(layoutResId: Int, data: MutableList<DateEntity>?) :
    BaseQuickAdapter<DateEntity, BaseViewHolder>(layoutResId, data) {

    /**
     * This stays null until setClickListener is called, and taps before that do nothing.
     */
    private var clickListener: OnDateClickListener? = null

    override fun convert(helper: BaseViewHolder, item: DateEntity?) {
        // These tags store the parent and own positions on the view itself, so other code can read
        // them from the view.
        helper.itemView.setTag(R.id.tag_parent_pos, item!!.parentPos)
        helper.itemView.setTag(R.id.tag_pos, helper.layoutPosition)
        val type = item.type
        val date = item.date
        val position = helper.layoutPosition
        val layoutNowDate = helper.getView<TextView>(R.id.tv_date)
        val desc = helper.getView<TextView>(R.id.tv_desc)
        val view = helper.itemView
        if (type == 1) {
            layoutNowDate.text = ""
            desc.text = ""
            // setOnClickListener below makes the view clickable again, so for placeholders only
            // isEnabled from isCanClick stops taps.
            view.isClickable = false
        } else if (type == 0) {
            (layoutNowDate).text = (if (date == 77) item.day else item.date).toString()
            (layoutNowDate).setTextColor(
                if (date == 77) Color.parseColor("#FFA56E")
                else ContextCompat.getColor(mContext, R.color.black)
            )
            (desc).text = if (date == 77) "今天" else ""
            // Assumes a 7-wide grid starting at column 0. Columns 5 and 6 get weekend colors, so
            // position 12 gives index 5.
            val index = position % 7
            if (index == 5 || index == 6) {
                layoutNowDate.setTextColor(Color.parseColor("#2c2c2c"))
                desc.setTextColor(Color.parseColor("#b2b2b2"))
            }
        } else if (type == 3) {
            layoutNowDate.text = (if (date == 77) item.day else item.date).toString()
            desc.text = if (date == 77) "今天" else ""
            layoutNowDate.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            desc.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            layoutNowDate.setBackgroundResource(R.drawable.shape_green_circle_bg)
        } else {
            layoutNowDate.text = (if (date == 77) item.day else item.date).toString()
            desc.text = if (date == 77) "今天" else ""
            (layoutNowDate).setTextColor(Color.parseColor("#2c2c2c"))
            desc.setTextColor(Color.parseColor("#b2b2b2"))
        }
        // Because this runs after the type branches, #2c2c2c or #b2b2b2 replaces any earlier text
        // color, including today's orange and the white of type 3.
        if (item.isCanClick) {
            (helper.itemView).isEnabled = true
            layoutNowDate.setTextColor(Color.parseColor("#2c2c2c"))
        } else {
            (helper.itemView).isEnabled = false
            layoutNowDate.setTextColor(Color.parseColor("#b2b2b2"))
        }
        helper.itemView.setOnClickListener {
            // Passes the layout position captured during this bind, not one looked up when the tap
            // happens.
            clickListener?.onDateClick(item.parentPos, position)
        }
    }

    fun setClickListener(clickListener: OnDateClickListener) {
        this.clickListener = clickListener
    }


    interface OnDateClickListener {
        fun onDateClick(parentPos: Int, pos: Int)
    }

}
