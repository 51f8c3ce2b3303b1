/*
 * A BaseQuickAdapter that binds AttorneyBean rows on the home screen. For each row, convert shows
 * or hides three badges from superior, cash_deposit and self_support. It then fills in the name, a
 * fixed "100%" rate, an HTML-rendered count and the price, and registers the call button for the
 * library's child-click callback. Last, it loads the avatar with rounded corners.
 */
package com.cytaren.app.lawyer.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.utils.ImageLoaderUtils

/**
 * data must be a non-null list of AttorneyBean; a null fails this cast when the adapter is
 * constructed.
 */
class HomeAttorneyAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<AttorneyBean, BaseViewHolder>
(layoutResId, data as MutableList<AttorneyBean>) {

    /**
     * These fields only hold views of the row bound last; each convert call overwrites them.
     */
    private var jxIcon: TextView? = null
    private var ivJxIcon: ImageView? = null
    private var bzjIcon: TextView? = null
    private var sdrzIcon: TextView? = null

    override fun convert(helper: BaseViewHolder, item: AttorneyBean) {
        jxIcon = helper.getView(R.id.listView_index_jingxuan)
        ivJxIcon = helper.getView(R.id.iv_lawyer_jinxuan)
        bzjIcon = helper.getView(R.id.listView_index_bzj)
        sdrzIcon = helper.getView(R.id.listView_index_sdrz)
        if (item.superior != 0) {
            jxIcon!!.visibility = View.VISIBLE
            ivJxIcon!!.visibility = View.VISIBLE
        } else {
            jxIcon!!.visibility = View.GONE
            ivJxIcon!!.visibility = View.GONE
        }
        // The deposit is truncated to an int before the test, so 0.5 hides the badge and 1.0 shows
        // it; a null deposit throws.
        if (item.cash_deposit!!.toDouble().toInt() != 0) {
            bzjIcon!!.visibility = View.VISIBLE
        } else {
            bzjIcon!!.visibility = View.GONE
        }
        if (item.self_support != 0) {
            sdrzIcon!!.visibility = View.VISIBLE
        } else {
            // Unlike the other badges, this one stays INVISIBLE and keeps its space when hidden.
            sdrzIcon!!.visibility = View.INVISIBLE
        }
        helper.setText(R.id.lawyer_name, item.real_name!! + "律师")
        helper.setText(R.id.listView_index_cash1_num, "100%")
        val listview_index_look_num = helper.getView<TextView>(R.id.listView_index_look_num)
        // htmlNum is parsed as HTML and the "人" suffix is added before parsing.
        listview_index_look_num.text = Html.fromHtml(item.htmlNum + "人")
        helper.setText(R.id.tv_lawyer_server_money, item.price)
        // Taps on the call button reach the adapter's item-child-click listener instead of the row
        // click.
        helper.addOnClickListener(R.id.listView_index_call)

        val iv_cover = helper.getView<ImageView>(R.id.listView_index_cover)
        // avatar must be non-null here, or the row throws while binding.
        ImageLoaderUtils.displayRounded(mContext, iv_cover, item.avatar!!, 4)
    }
}
