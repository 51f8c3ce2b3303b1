/*
 * Shows auto-reply reason options as rows with a count and a progress bar. Each bar's percentage
 * is the item's value against the sum of all items' values. item_select picks the row state: 0
 * hides the result block, 1 animates the chosen item's count upward and shows a check mark, and
 * any other value shows the count and bar without animation. Every value must parse as an integer.
 */
package com.cytaren.app.message.adapter

import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.AutoCommentItemBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class AutoReasonMessageAdapter(customizes: MutableList<AutoCommentItemBean>?) :
    BaseQuickAdapter<AutoCommentItemBean, BaseViewHolder>(customizes) {
    init {
        // The layout is set here because the constructor used takes only data.
        mLayoutResId = R.layout.item_auto_comment_layout
    }
    override fun convert(helper: BaseViewHolder, item: AutoCommentItemBean) {
        helper.setText(R.id.tv_item_title_def_1, item.name)
        helper.setText(R.id.tv_item_title_1, item.name)
        if (item.item_select == 0) {
            helper.setGone(R.id.cl_item_1, false)
        } else if (item.item_select == 1) {
            var count = item.value.toInt()
            var t = count + 1
            // Emits 0, 1, 2, … every 30 ms on the main thread while i <= value + 1. For value 5,
            // the text ticks from 0 to 6, and with a total of 20 the secondary progress ends at
            // 30.
            Observable.interval(0, 30, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .takeWhile({ i -> i <= t })//这里传入循环的次数
                .subscribe { i ->
                    helper.getView<ProgressBar>(R.id.progressBar_1).secondaryProgress = (i * 1.0f / getAllNum() * 100).toInt()
                    helper.setText(R.id.tv_item_num_1, "$i")
                }
            helper.setGone(R.id.tv_item_title_def_1, false)
            helper.setVisible(R.id.cl_item_1, true)
            helper.setVisible(R.id.iv_item_gou_1, true)
        } else {
            helper.setText(R.id.tv_item_num_1, item.value)
            // Float division is truncated to an int, so value 3 of a total of 7 gives 42.
            helper.getView<ProgressBar>(R.id.progressBar_1).progress = (item.value.toInt() * 1.0f / getAllNum() * 100).toInt()
            helper.setGone(R.id.tv_item_title_def_1, false)
            helper.setGone(R.id.iv_item_gou_1, false)
            helper.setVisible(R.id.cl_item_1, true)
        }
    }

    /**
     * Re-sums every item's value on each call, so each bind costs time proportional to the list
     * size. A string that is not an integer throws NumberFormatException.
     */
    fun getAllNum(): Int {
        var count = 0
        data.forEach { item ->
            count += item.value.toInt()
        }
        return count
    }
}
