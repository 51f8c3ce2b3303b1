/*
 * Binds question-and-answer rows, where isOpen decides whether the answer text shows and which
 * arrow icon is displayed.
 */
package com.cytaren.app.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.QandABean

/**
 * data is cast to a non-nullable MutableList, so passing null throws at construction.
 */
class QAListAdapter(layoutResId: Int, data: List<*>?) :
    BaseQuickAdapter<QandABean, BaseViewHolder>(layoutResId, data as MutableList<QandABean>) {
    override fun convert(helper: BaseViewHolder, item: QandABean) {
        helper.setText(R.id.tv_a,item.content)
        helper.setText(R.id.tv_q,item.title)
        // An open row shows the answer with the up arrow. A closed row hides the answer as GONE so
        // it takes no space, and shows the down arrow.
        if (item.isOpen){
            helper.setVisible(R.id.tv_a, true)
            helper.setImageResource(R.id.iv_item_qa_jt, R.drawable.ic_item_qa_shang)
        }else{
            helper.setImageResource(R.id.iv_item_qa_jt, R.drawable.ic_item_qa_xia)
            helper.setGone(R.id.tv_a, false)
        }
    }
}
