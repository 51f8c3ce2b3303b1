/*
 * Shows a bottom popup with two linked wheels: the province wheel holds mListBean, and the city
 * wheel holds the list of the province currently selected. Picking a province swaps the city
 * wheel's data for that entry's list. Confirm passes the city title, the city code and the
 * province code to onSelectCityListener, then dismisses. showAsLocation turns the caller's arrow
 * image by 180° and highlights the caller's text. The confirm handler and the dismiss listener
 * both restore the closed look.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.cytaren.app.R
import com.cytaren.app.main.bean.SearchCity
import com.cytaren.app.main.bean.SearchCityBean
import com.zyyoona7.wheel.WheelView
import razerdp.basepopup.BasePopupWindow

/**
 * pullImage and mTextView belong to the caller; this popup only rotates and recolors them to show
 * whether it is open.
 */
class ShowSearchCityPopupWindow(private val mContext: Context,  private val mListBean: List<SearchCityBean>?,private val pullImage: ImageView, private val mTextView: TextView) :
    BasePopupWindow(mContext) {

    var pWheelView: WheelView<SearchCityBean>? = null
    var cWheelView: WheelView<SearchCity>? = null
    var cancle: TextView? = null
    var confirm: TextView? = null

    var onSelectCityListener: OnSelectCityListener? = null

    init {
        // initialize runs from init, after the constructor properties are set, and it reads
        // contentView, so the content view must already exist at this point.
        initialize()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_search_citypop)
    }

    private fun initialize() {
        pWheelView = contentView.findViewById(R.id.w_prov_view)
        cWheelView = contentView.findViewById(R.id.w_city_view)
        cancle = contentView.findViewById(R.id.tv_cancle)
        confirm = contentView.findViewById(R.id.tv_confirm)

        pWheelView?.setData(mListBean)
        // The city wheel starts with the first province's list, so it matches the province wheel's
        // first item before any scroll.
        cWheelView?.setData(mListBean?.let { mListBean?.get(0)?.list })

        // position indexes mListBean, which is in the same order as the province wheel's data.
        pWheelView?.setOnItemSelectedListener { wheelView, data, position ->
            cWheelView?.setData(mListBean?.let { mListBean?.get(position)?.list })
        }

        cancle!!.setOnClickListener { dismiss() }

        confirm!!.setOnClickListener {
            // Undoes what showAsLocation did: the arrow rotates back to 0° and the text returns to
            // the normal color.
            pullImage.animate().setDuration(500).rotation(0f).start()
            pullImage.setBackgroundResource(R.drawable.liast_xiala)
            mTextView.setTextColor(mContext.resources.getColor(R.color.app_666666))
            onSelectCityListener?.let {
                // The arguments follow the order of onSelect(cityName, cCode, pCode).
                onSelectCityListener?.onSelect(cWheelView?.selectedItemData!!.title,cWheelView?.selectedItemData!!.cityCode,pWheelView?.selectedItemData!!.provinceCode)
            }
            dismiss()
        }

        // Runs on every dismiss, so cancel also restores the arrow and the text color.
        onDismissListener = object : OnDismissListener() {
            override fun onDismiss() {
                pullImage.animate().setDuration(500).rotation(0f).start()
                pullImage.setBackgroundResource(R.drawable.liast_xiala)
                mTextView.setTextColor(mContext.resources.getColor(R.color.app_666666))
                dismiss()
            }

        }
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_in)
        dismissAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_out)
        backgroundColor = Color.TRANSPARENT
    }

    /**
     * The popup is shown at the bottom of the anchor before the arrow turns to 180° and the text
     * takes the highlight color.
     */
    fun showAsLocation(anchor: View) {
        popupGravity = Gravity.BOTTOM
        showPopupWindow(anchor)
        pullImage.animate().setDuration(500).rotation(180f).start()
        mTextView.setTextColor(mContext.resources.getColor(R.color.app_top_background))
    }

    interface OnSelectCityListener {
        fun onSelect(cityName: String,cCode:String,pCode:String)
    }
}
