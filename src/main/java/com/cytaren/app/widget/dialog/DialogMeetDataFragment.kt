/*
 * Shows a bottom-anchored dialog listing the dates from MeetDateUtil.getSevendate(), lets the user
 * highlight one, and passes it to a registered listener on confirm. initData fills dates, initView
 * builds the adapter from them, and setListener and onStart both use that adapter. So initView
 * must run before either of them. The selected date is kept in bean until confirm or close.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.lawyer.adapter.MeetLawyerDateAdapter
import com.cytaren.app.lawyer.bean.MeetDateBean
import com.cytaren.app.utils.MeetDateUtil
import com.cytaren.app.utils.ToastUtils

class DialogMeetDataFragment(val mContext:Context) : BaseDialogFragment() {

    lateinit var adapter: MeetLawyerDateAdapter
    private var dialogClickListener: OnDialogClickListener? = null

    /**
     * Stays an empty list until initData replaces it.
     */
    var dates: List<MeetDateBean> = mutableListOf()
    /**
     * Currently chosen date. Null means nothing is selected, which blocks confirm.
     */
    var bean:MeetDateBean? = null

    override fun setLayoutId(): Int {
        return R.layout.dialog_meet_date
    }

    override fun initData() {
        dates = MeetDateUtil.getSevendate()
    }

    override fun initView() {
        adapter = MeetLawyerDateAdapter(R.layout.item_meet_time,dates)
        requireView().findViewById<RecyclerView>(R.id.rv_meet_times).adapter = adapter
    }

    override fun setListener() {
        // A tap stores the row as the selection and tells the adapter which bean to mark. It then
        // redraws every row so the earlier highlight is cleared.
        adapter.setOnItemClickListener { adapter, view, position ->
            bean = this@DialogMeetDataFragment.adapter.data[position]
            this@DialogMeetDataFragment.adapter.setMeetBean(bean!!)
            this@DialogMeetDataFragment.adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<RecyclerView>(R.id.rv_meet_times).scrollToPosition(0)
    }

    override fun onStart() {
        super.onStart()
        // Full-width, bottom-anchored window with a transparent background, so only the inflated
        // layout is drawn.
        getMWindow()!!.setGravity(Gravity.BOTTOM)
        getMWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        getMWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Reloads the adapter with dates every time the dialog starts.
        adapter.setNewData(dates)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).navigationBarColor(R.color.tab_color_false).init()
    }

    @OnClick(R.id.iv_meet_time_close, R.id.confirm)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.iv_meet_time_close -> {
                // Closing drops the selection, so the listener gets nothing.
                bean = null
                dismiss()
            }
            R.id.confirm -> {
                // Without a selection, the dialog stays open and a toast asks the user to pick a
                // meeting date first.
                if (bean!=null){
                    dialogClickListener?.onOkClick(bean!!)
                    dismiss()
                }else{
                    ToastUtils.showLong("请先选择约见日期")
                }

            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Binding to the inflated view routes clicks to onViewClicked. The !! throws if the base
        // class returns no view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        ButterKnife.bind(this, view)
        return view
    }

     /**
      * The listener is optional, and confirm still dismisses without one.
      */
     fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
            dialogClickListener = clickListener
    }

    interface OnDialogClickListener {
        fun onOkClick(data: MeetDateBean)
    }
}
