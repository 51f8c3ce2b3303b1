/*
 * Dropdown popup that lists CaseBean entries and posts the chosen one on the default EventBus. It
 * keeps two outside views in step with its own visibility: an arrow ImageView and a label
 * TextView. showAsLocation rotates the arrow to 180° and recolors the label. The dismiss listener
 * rotates the arrow back to 0° and restores the app_666666 color. All setup runs once, from init.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.app.R
import com.cytaren.app.lawyer.adapter.ConditionAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import org.greenrobot.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow

class ShowListConditionPopupWindow(
    private val mContext: Context,
    private val mListBean: List<CaseBean>?,
    private val pullImage: ImageView,
    private val mTextView: TextView,
    private val mStrId: String,
) :
    BasePopupWindow(mContext) {

    init {
        initialize()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.showlistconditionpop)
    }

    /**
     * mStrId is handed to ConditionAdapter along with the list, and a null mListBean is passed
     * through as is. The list uses a vertical LinearLayoutManager.
     */
    private fun initialize() {
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.ShowListPop_Rec)
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        val adapter =
            ConditionAdapter(R.layout.item_showlistconditionpop, mListBean, mStrId)
        recyclerView.adapter = adapter

        // The popup is dismissed first, and then the tapped CaseBean itself is posted, so
        // subscribers for CaseBean events receive the selection. position indexes the adapter's
        // current data list.
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            dismiss()
            EventBus.getDefault().post(clickedAdapter.data[position])
        }


        // Runs on every dismissal, whatever triggered it, so the arrow and label always return to
        // their idle look after the popup closes.
        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                pullImage.animate().setDuration(500).rotation(0f).start()
                pullImage.setBackgroundResource(R.drawable.liast_xiala)
                mTextView.setTextColor(mContext.resources.getColor(R.color.app_666666))
                dismiss()
            }
        })
        // Show and dismiss use separate animation resources, and the transparent background keeps
        // the area around the list from being tinted.
        setShowAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_in))
        setDismissAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_out))
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Anchors the popup below view. The 500 ms rotation of the arrow to 180° here is undone by the
     * matching 0° rotation in the dismiss listener.
     */
    fun showAsLocation(view: View) {
        setPopupGravity(Gravity.BOTTOM)
        showPopupWindow(view)
        pullImage.animate().setDuration(500).rotation(180f).start()
        mTextView.setTextColor(mContext.resources.getColor(R.color.app_top_background))
    }
}
