/*
 * Binds push notices to title, content and time views. R is imported from io.rong.imkit, so these
 * view ids resolve from that library's resource class.
 */
package com.cytaren.app.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.message.bean.PushBean
import com.cytaren.app.utils.TimerUtils
import io.rong.imkit.R

class PushAdapter(layoutResId: Int, data: MutableList<PushBean>?) :
        BaseQuickAdapter<PushBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PushBean?) {
        helper.setText(R.id.tv_title,item!!.title)
        helper.setText(R.id.tv_content,item.content)
        // create_time is in seconds and is multiplied by 1000 to get milliseconds; a null item
        // already throws at the first line.
        helper.setText(R.id.tv_time, TimerUtils.getTimerStr1(item.create_time * 1000))
    }
}
