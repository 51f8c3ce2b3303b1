/*
 * Bottom-sheet dialog for picking a contiguous block of appointment slots with a lawyer on one
 * day. The day buttons (today, tomorrow, or a date from DialogMeetDataFragment) reset the
 * selection and ask MeetPresenter for that day's slots. The answer comes back through onSuccess or
 * onFault, and both replace the adapter's list. Taps on slots move the inclusive bounds minIndex
 * and maxIndex, and upDataMeetTimeSelect then recomputes each slot's choice flag, the count and
 * the comma-joined times. Submit passes count, times and date to the registered listener, or to a
 * new DialogMeetLawyerFragment when none is set.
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
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.MeetLawyerTimeAdapter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.MeetDateBean
import com.cytaren.app.lawyer.bean.MeetTimeBean
import com.cytaren.app.lawyer.presenter.MeetPresenter
import com.cytaren.app.utils.MeetDateUtil
import com.cytaren.app.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_meet_time.*

/**
 * 约见时间弹窗
 */
class DialogMeetTimeFragment(val mContext: Context) : BaseDialogFragment(), BaseIView {
    // Currently chosen day: initData starts it as today, its time_2 goes with every slot request,
    // and it is passed on at submit.
    lateinit var dataBean: MeetDateBean
    var adapter: MeetLawyerTimeAdapter? = null
    // Initial backing list only; setNewData in onSuccess and onFault swaps in new lists, so slots
    // are read through adapter.data.
    var tiems: MutableList<MeetTimeBean> = ArrayList()
    // Number of selected slots and their comma-joined times; upDataMeetTimeSelect rebuilds both,
    // and submit needs the count above zero.
    var allTimesCount = 0
    var allTimesTime = ""
    lateinit var dateDialog: DialogMeetDataFragment
    lateinit var presenter: MeetPresenter<BaseIView>
    // Must be assigned by the caller before the dialog starts, because onStart and every date
    // change read its id.
    lateinit var lawyerBean: AttorneyBean
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).navigationBarColor(R.color.tab_color_false).init()
    }

    override fun setListener() {

    }

    // Wires the adapter, the presenter, the starting day and the date-picker callback, and holds
    // the slot-tap rules.
    override fun initData() {
        adapter = MeetLawyerTimeAdapter(R.layout.item_meet_time, tiems)
        rv_meet_times.adapter = adapter
        presenter = MeetPresenter()
        presenter.attachView(this)
        dataBean = MeetDateUtil.getTaday()
        dateDialog = DialogMeetDataFragment(mContext)
        dateDialog.setOnDialogClickListener(object : DialogMeetDataFragment.OnDialogClickListener {
            // Picking another date clears the range and count, shows that date's name on the third
            // button, highlights it and refetches slots for that date.
            override fun onOkClick(data: MeetDateBean) {
                maxIndex = -1
                minIndex = -1
                dataBean = data
                allTimesCount = 0
                tv_meet_time_other.text = dataBean.name
                tv_meet_time_other.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_taday.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_tom.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_other.setBackgroundResource(R.drawable.bg_f710_f56e_r4_bt)
                tv_meet_time_taday.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                tv_meet_time_tom.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                presenter.getLawyerAppointment(lawyerBean.id, dataBean.time_2)
            }
        })
        adapter!!.setOnItemClickListener { _, _, position ->
            if (adapter!!.data[position].status == 1) {
                return@setOnItemClickListener
            }
            // With nothing selected, a tap makes a one-slot range; with one slot selected, tapping
            // that same slot clears it.
            if (maxIndex == minIndex) {
                if (minIndex != -1) {
                    if (position == maxIndex) {
                        maxIndex = -1
                        minIndex = -1
                        upDataMeetTimeSelect()
                        return@setOnItemClickListener
                    }
                }
                if (minIndex == -1) {
                    maxIndex = position
                    minIndex = maxIndex
                    upDataMeetTimeSelect()
                    return@setOnItemClickListener
                }
            }
            // Otherwise, tapping the top end lowers max by one and tapping the bottom end raises
            // min by one. A slot at or above min becomes the new max, which also trims from inside
            // the range, and a slot below min becomes the new min. Example: from 3..3, tapping 5
            // gives 3..5, then 1 gives 1..5, then 5 gives 1..4, then 3 gives 1..3.
            if (maxIndex == position) {
                maxIndex = maxIndex - 1
            } else if (minIndex == position) {
                minIndex = minIndex + 1
            } else {
                if (position >= minIndex) {
                    maxIndex = position
                }
                if (position < minIndex) {
                    minIndex = position
                }
            }
            upDataMeetTimeSelect()
        }

    }

    // Inclusive bounds of the selected range in adapter.data; both -1 means nothing is selected.
    var minIndex = -1
    var maxIndex = -1;
    // Walks every slot, setting choice 1 inside min..max and 0 outside, and rebuilds the count and
    // times. A taken slot inside the range pulls maxIndex to just before it, so later slots fall
    // outside. Example: with slot 3 taken and 5..5 selected, tapping 2 sets min to 2, and this
    // pass cuts the range to 2..2. With bounds of -1 no slot qualifies, and with an empty list the
    // loop never runs.
    private fun upDataMeetTimeSelect() {
        allTimesCount = 0
        allTimesTime = ""
        for (w in 0.rangeTo(adapter!!.data.size - 1)) {
            val bean = adapter!!.data.get(w)
            if (w >= minIndex && w <= maxIndex) {
                if (bean.status == 1) {
                    maxIndex = w - 1
                    continue
                }
                allTimesTime += bean.time + ","
                allTimesCount += 1
                bean.choice = 1
                continue
            }
            bean.choice = 0

        }
        // Drops the trailing separator, so "a,b," becomes "a,b".
        if (allTimesTime.endsWith(",")) {
            allTimesTime = allTimesTime.substring(0, allTimesTime.length - 1)
        }
        adapter!!.notifyDataSetChanged()
    }


    override fun initView() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_meet_time
    }

    // Docks the window at the bottom at full width with a transparent background, then requests
    // slots for the current day. This runs on every start, so dataBean and lawyerBean must already
    // be set.
    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        presenter.getLawyerAppointment(lawyerBean.id, dataBean.time_2)
    }

    @OnClick(
            R.id.tv_meet_time_taday,
            R.id.tv_meet_time_tom,
            R.id.tv_meet_time_other,
            R.id.iv_meet_time_close,
            R.id.tv_meet_submit
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            // Today and tomorrow both reset selection, count and times, restore the third button's
            // default label, highlight the pressed button and refetch.
            R.id.tv_meet_time_taday -> {
                maxIndex = -1
                minIndex = -1
                dataBean = MeetDateUtil.getTaday()
                allTimesCount = 0
                allTimesTime = ""
                tv_meet_time_taday.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_other.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_other.text = "其他时间"
                tv_meet_time_tom.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_other.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                tv_meet_time_taday.setBackgroundResource(R.drawable.bg_f710_f56e_r4_bt)
                tv_meet_time_tom.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                presenter.getLawyerAppointment(lawyerBean.id, dataBean.time_2)
            }
            R.id.tv_meet_time_tom -> {
                maxIndex = -1
                minIndex = -1
                dataBean = MeetDateUtil.getTom()
                allTimesCount = 0
                allTimesTime = ""
                tv_meet_time_tom.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_other.text = "其他时间"
                tv_meet_time_other.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_taday.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_other.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                tv_meet_time_taday.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                tv_meet_time_tom.setBackgroundResource(R.drawable.bg_f710_f56e_r4_bt)
                presenter.getLawyerAppointment(lawyerBean.id, dataBean.time_2)
            }
            // Only opens the date picker; its onOkClick callback sets the date and refetches.
            R.id.tv_meet_time_other -> {
                maxIndex = -1
                minIndex = -1
                dateDialog.show(fragmentManager!!, "meetDate")
            }
            R.id.iv_meet_time_close -> {
                if (dialogClickListener != null)
                    dialogClickListener!!.onCancel()
                dismiss()
            }
            // With no listener a DialogMeetLawyerFragment opens with the lawyer and the selection;
            // with a listener the selection goes to it instead. This dialog closes either way.
            // With nothing selected, a toast asks for a time first.
            R.id.tv_meet_submit -> {
                if (allTimesCount > 0) {
                    if (dialogClickListener == null) {
                        var dialog = DialogMeetLawyerFragment(mContext)
                        dialog.lawyerBean = lawyerBean
                        dialog.setData(allTimesCount, allTimesTime, dataBean)
                        dialog.show(fragmentManager!!, "meetdialog")
                    } else {
                        dialogClickListener!!.onOkClick(allTimesCount, allTimesTime, dataBean)
                    }
                    dismiss()
                } else {
                    ToastUtils.showLong("请先选择预约时间")
                }

            }
        }
    }

    private var dialogClickListener: OnDialogClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Binding to the inflated root is what routes clicks to onViewClicked; it requires super
        // to return a view.
        ButterKnife.bind(this, rootView!!)
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initData.
        presenter.detachView()
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        dialogClickListener = clickListener
    }

    interface OnDialogClickListener {
        fun onOkClick(meetCount: Int, meetTimes: String, meetDate: MeetDateBean)
        fun onCancel()
    }

    // Only list results replace the slot list; the bounds are left alone, since every caller
    // resets them before requesting.
    override fun onSuccess(result: Any?) {
        if (result is MutableList<*>) {
            adapter!!.setNewData(result as MutableList<MeetTimeBean>?)
        }
    }

    // Clears the bounds and the list, then runs upDataMeetTimeSelect so the count and times are
    // zeroed before the error message shows.
    override fun onFault(rro: String) {
        maxIndex = -1
        minIndex = -1
        adapter!!.setNewData(ArrayList<MeetTimeBean>())
        upDataMeetTimeSelect()
        ToastUtils.showLong(rro)
    }
}
