/*
 * Renders a checkable list of lawyers from SelectAttorneyBean rows and lets the caller tick or
 * untick all of them at once. convert is left empty, so every field is bound in the three-argument
 * onBindViewHolder after calling super. setAllSelect flips isChceked on each bean whose state
 * differs and notifies that row with the whole data list as payload. The payload branch then reads
 * the bean at the same position from that list and updates only the checkbox, leaving text and
 * avatar as they were.
 */
package com.cytaren.app.lawyer.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.beans.SelectAttorneyBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.UIHelper

class ChooseLaywerAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<SelectAttorneyBean, BaseViewHolder>(layoutResId, data as MutableList<SelectAttorneyBean>) {
    /**
     * These three fields are reassigned from the holder on each full bind, so they only ever point
     * at the badges of the row bound last.
     */
    private var jxIcon: TextView? = null//优选
    private var bzjIcon: TextView? = null//保证金
    private var sdrzIcon: TextView? = null
    override fun convert(helper: BaseViewHolder, item: SelectAttorneyBean?) {
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)

        // An empty payload list means a full bind; a non-empty one comes from the
        // notifyItemChanged call in setAllSelect.
        if (payloads.isEmpty()) {
            val beanItem = mData[position]
            holder.setText(R.id.lawyer_title, beanItem.title)
            jxIcon = holder.getView(R.id.listView_index_jingxuan)
            bzjIcon = holder.getView(R.id.listView_index_bzj)
            sdrzIcon = holder.getView(R.id.listView_index_sdrz)
            if (beanItem.superior == 0) {
                jxIcon!!.visibility = View.GONE
            } else {
                jxIcon!!.visibility = View.VISIBLE
            }
            if (beanItem.cash_deposit == 0) {
                bzjIcon!!.visibility = View.GONE
            } else {
                bzjIcon!!.visibility = View.VISIBLE
            }
            // Unlike the two badges above, this one is INVISIBLE when off, so it still takes up
            // its space in the row layout.
            if (beanItem.self_support == 0) {
                sdrzIcon!!.visibility = View.INVISIBLE
            } else {
                sdrzIcon!!.visibility = View.VISIBLE
            }
            val lawyerName = beanItem.real_name!! + "律师"
            holder.setText(R.id.lawyer_name, lawyerName)

            // operation_experience 5 gives "执业5年"; likewise consult_number 12 below gives "12人咨询".
            holder.setText(R.id.listView_index_years, "执业" + beanItem.operation_experience + "年")
            holder.setText(
                R.id.listView_index_cash1,
                UIHelper.checkPoint(beanItem.price!!)
            )

            holder.setText(R.id.listView_index_num, beanItem.consult_number.toString() + "人咨询")

            ImageLoaderUtils.displayRounded(
                mContext,
                holder.getView<View>(R.id.listView_index_cover) as ImageView,
                beanItem.avatar ?: "",
                5
            )

            val checkBox = holder.getView<CheckBox>(R.id.select_lawyer_check)
            if (beanItem.isChceked) {
                checkBox.isChecked = true
            } else {
                checkBox.isChecked = false
            }
        } else {
            // Relies on the payload being the full data list passed by setAllSelect, so indexing
            // it by position yields this row's own bean.
            val payload = payloads[0] as List<*>
            val beanItem = payload[position] as SelectAttorneyBean
            val checkBox = holder.getView<CheckBox>(R.id.select_lawyer_check)
            if (beanItem.isChceked) {
                checkBox.isChecked = true
            } else {
                checkBox.isChecked = false
            }
        }
    }


    fun setAllSelect(isChecked: Boolean) {

        // Only beans whose state differs are changed and notified; with 10 rows of which 3 are
        // already checked, setAllSelect(true) notifies 7 rows.
        for (i in 0 until mData.size) {
            if (mData[i].isChceked != isChecked) {
                mData[i].isChceked = isChecked
                notifyItemChanged(i, mData);
            }
        }
    }
}
