/*
 * Bottom sheet that lists ServerTimeBean items in a RecyclerView and forwards item taps to a
 * caller-supplied BaseQuickAdapter click listener. Its cancel button only closes the sheet.
 * Callers pass the list and the listener through initData(data, listener) before showing it.
 * initView reads those fields when it builds the ServerDialogTypeAdapter.
 */
package com.cytaren.app.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytaren.app.R
import com.cytaren.app.lawyer.adapter.ServerDialogTypeAdapter
import com.cytaren.app.lawyer.bean.ServerTimeBean

class ServerTypeBottomDialogFragment : BaseDialogFragment() {

    var data: List<ServerTimeBean>? = null
    var listener: BaseQuickAdapter.OnItemClickListener? = null
    var adapter: ServerDialogTypeAdapter? = null


    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        mWindow!!.setBackgroundDrawableResource(R.color.transparent)
        // Takes its width from mWidth and sizes its height to the content. It is anchored to the
        // bottom edge and has a transparent background.
        mWindow!!.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setLayoutId(): Int {
        return R.layout.layout_server_type_dialog
    }

    override fun initImmersionBar() {
        super.initImmersionBar()

    }

    override fun initData() {
    }

    override fun initView() {
        adapter = ServerDialogTypeAdapter(R.layout.item_server_type_dialog, data)
        requireView().findViewById<RecyclerView>(R.id.rc_item_server_type).adapter = adapter
        // A null listener here leaves item taps with no handler.
        adapter!!.setOnItemClickListener(listener)
    }

    override fun setListener() {
        requireView().findViewById<TextView>(R.id.item_cancel_bt).setOnClickListener { dismiss() }
    }


    /**
     * Only stores the two values for initView to use. It is a separate overload from the empty,
     * parameterless initData override.
     */
    fun initData(data: List<ServerTimeBean>, listener: BaseQuickAdapter.OnItemClickListener) {
        this.data = data
        this.listener = listener
    }
}
