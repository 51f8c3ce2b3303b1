/*
 * Each row shows a month's title above a nested 7-column grid of its days, built with a new
 * DateAdapter on every bind. A day tap is passed to childClickListener with the parent and day
 * positions, then the grid reloads item.list.
 */
package com.cytaren.app.message.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.MonthEntity

/**
 * 月份的适配器
 *
 */
class MonthAdapter(layoutResId: Int, data: MutableList<MonthEntity>?) : BaseQuickAdapter<MonthEntity, BaseViewHolder>(layoutResId, data) {
    private var childClickListener: OnMonthChildClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MonthEntity?) {
        val tvTitle = helper.getView<TextView>(R.id.tv_cal_title)
        val position = helper.layoutPosition
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_cal)
        tvTitle.text = item!!.title
        // Seven columns hold one day per weekday. Vertical scrolling is turned off so the outer
        // list does the scrolling, and auto-measure lets the grid take its full height.
        val glm = object : GridLayoutManager(mContext, 7) {
            override fun canScrollVertically(): Boolean {
                //禁止RecyclerView滑动
                return false
            }
        }
        glm.isAutoMeasureEnabled = true

        val adapter = DateAdapter(R.layout.item_date, item.list as MutableList)
        adapter.setClickListener(object : DateAdapter.OnDateClickListener {
            override fun onDateClick(parentPos: Int, pos: Int) {
                childClickListener?.onMonthClick(parentPos, pos)
                // Reloads the day list after the listener runs, so any change it made to item.list
                // shows in this grid.
                adapter.setNewData(item.list)
            }
        })

        recyclerView.adapter = adapter
        recyclerView.layoutManager = glm
    }

    /**
     * parentPos and pos are forwarded exactly as DateAdapter reports them.
     */
    interface OnMonthChildClickListener {
        fun onMonthClick(parentPos: Int, pos: Int)
    }

    fun setChildClickListener(childClickListener: OnMonthChildClickListener) {
        this.childClickListener = childClickListener
    }
}
