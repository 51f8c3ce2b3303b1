/*
 * Shows the strings in mListBean as a vertical list in a popup. Tapping a row passes that string
 * to onSelectKeysListener and always closes the popup. showAsLocation places the popup at the
 * bottom of the given view and makes it non-focusable, so input focus stays in the window
 * underneath.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.app.R
import com.cytaren.app.lawyer.adapter.SearchKeysAdapter
import razerdp.basepopup.BasePopupWindow

class ShowSearchKeysPopWindow(private val mContext: Context,private val mListBean: List<String>?) :
    BasePopupWindow(mContext) {


    var onSelectKeysListener: OnSelectKeysListener? = null

    init {
        initialize()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_search_keys_pop)
    }

    private fun initialize() {
        val recyclerView =
            contentView.findViewById<RecyclerView>(R.id.recyclerview)
        val linearLayoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = linearLayoutManager
        // The adapter is built on the same mListBean that the click handler indexes, so each row
        // position maps straight to its key.
        var adapter = SearchKeysAdapter(R.layout.item_search_keys,mListBean)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            mListBean?.let {
                // position comes from the adapter backed by this list, so it is within range.
                val key=mListBean[position]
                key?.let {
                    onSelectKeysListener?.let {
                        onSelectKeysListener?.onSelect(key)
                    }
                }
            }
            // Dismisses on every tap, even when no listener is set or the list is null.
            dismiss()
        }

        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_in)
        dismissAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_out)
        backgroundColor = Color.TRANSPARENT
    }

    fun showAsLocation(view: View) {
        popupGravity = Gravity.BOTTOM
        // Set before showPopupWindow so that the settings apply when the popup appears; with the
        // popup non-focusable, the underlying window keeps focus, and the pan mode applies when
        // the soft keyboard shows.
        popupWindow.isFocusable = false
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        showPopupWindow(view)
    }


    interface OnSelectKeysListener {
        fun onSelect(keyName: String)
    }
}
