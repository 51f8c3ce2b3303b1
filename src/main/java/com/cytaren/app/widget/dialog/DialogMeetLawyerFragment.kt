/*
 * Shows a bottom dialog for booking a meeting with a lawyer. It fills in the lawyer's details from
 * lawyerBean, lets the user pick today, tomorrow or another date from DialogMeetDataFragment, and
 * asks MeetPresenter for that day's morning and afternoon slots. The user toggles those slots, and
 * the price shown is meetGoodsPrice times the number of chosen slots. Presenter results come back
 * through onSuccess: a slot list redraws the two slot buttons, and an AddOrderBean opens
 * PayActivity. lawyerBean is lateinit and is read in onStart, so it must be assigned before the
 * dialog starts.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.MeetDateBean
import com.cytaren.app.lawyer.bean.MeetTimeBean
import com.cytaren.app.lawyer.presenter.MeetPresenter
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.MapDrivingUtil
import com.cytaren.app.utils.MeetDateUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.aspectjx.SingleClickUtils

import kotlinx.android.synthetic.main.dialog_meet_lawyer.*

/**
 * 预约律师弹窗
 */
class DialogMeetLawyerFragment(val mContext: Context) :
    BaseDialogFragment(), BaseIView {

    private var dialogClickListener: OnDialogClickListener? = null
    lateinit var lawyerBean: AttorneyBean
    // Number of chosen slots, from 0 to 2, as summed in setTimesData. It multiplies the price, and
    // it must be above 0 before a purchase is allowed.
    var meetCount = 0
    // Built at purchase time from the chosen slots' time strings, joined with a comma when both
    // slots are chosen.
    var meetTimes = ""
    lateinit var dateDialog: DialogMeetDataFragment
    lateinit var presenter: MeetPresenter<BaseIView>
    // Starts as today. Its time_2 is the date sent to the presenter, both for slot lookups and for
    // the order.
    var meetDate: MeetDateBean = MeetDateUtil.getTaday()
    // Slots from the presenter. Index 0 is the morning and index 1 the afternoon, matching
    // timeViews.
    var times: MutableList<MeetTimeBean> = mutableListOf()
    // Filled in initView in the order am, pm, so timeViews[i] is the view for times[i].
    var timeViews: MutableList<TextView> = mutableListOf()
    override fun setLayoutId(): Int {
        return R.layout.dialog_meet_lawyer
    }

    override fun initData() {
        presenter = MeetPresenter()
        presenter.attachView(this)
        dateDialog = DialogMeetDataFragment(mContext)
        // When another date is confirmed, the "other" button shows that date's name and is
        // highlighted, today and tomorrow are greyed, and the slots are reloaded.
        dateDialog.setOnDialogClickListener(object :DialogMeetDataFragment.OnDialogClickListener{
            override fun onOkClick(data: MeetDateBean) {
                meetDate = data
                tv_meet_time_other.text = meetDate.name
                tv_meet_time_other.setTextColor(Color.parseColor("#333333"))
                tv_meet_time_taday.setTextColor(Color.parseColor("#666666"))
                tv_meet_time_tom.setTextColor(Color.parseColor("#666666"))
                tv_meet_time_other.setBackgroundResource(R.drawable.bg_f710_f56e_r4_bt)
                tv_meet_time_taday.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                tv_meet_time_tom.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                loadOtherDay()
            }
        })
    }

    override fun setListener() {
    }

    override fun initView() {
        timeViews.add(tv_meet_time_am)
        timeViews.add(tv_meet_time_pm)
    }


    override fun onStart() {
        super.onStart()
        // Anchors the window at the bottom at full width, with a transparent background so only
        // the layout's own drawables show.
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ImageLoaderUtils.displayRounded(mContext,iv_meet_lawyer_head, lawyerBean.avatar!!,4)
        tv_meet_lawyer_money.text = String.format("%s元",lawyerBean.meetGoodsPrice)
        tv_meet_lawyer_name.text = "${lawyerBean.real_name}律师"
        // Only the first tab is kept, because index+1 < 2 holds only for index 0. For example,
        // "a,b,c" builds "a、", and the substring drops the trailing 、 to give "擅长：a".
        if (lawyerBean.tabs!!.contains(",")){
            var str = ""
            lawyerBean.tabs!!.split(",").forEachIndexed { index, s ->
                if (index+1 < 2)
                    str += "$s、"
            }
            tv_meet_lawyer_tips.text = "擅长："+str.substring(0,str.length-1)
        }else
            tv_meet_lawyer_tips.text = "擅长："+lawyerBean.tabs
        tv_address_name.text = lawyerBean.law_office
        // Total = price × meetCount. With price "200" and meetCount 0, "0.0" is passed to
        // checkPointNoPrice.
        btn_meet_time_buy.text = String.format("￥%s 立即购买", UIHelper.checkPointNoPrice("${lawyerBean.meetGoodsPrice.toDouble() * meetCount}"))
        // Slots for the current date arrive later in onSuccess as a list.
        presenter.getLawyerAppointment(lawyerBean.id,meetDate.time_2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = super.onCreateView(inflater,container,savedInstanceState)!!
        ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.tv_meet_time_tom,R.id.tv_meet_time_other,R.id.tv_meet_time_taday,R.id.tv_meet_time_am,R.id.tv_meet_time_pm,R.id.tv_address_driving,R.id.iv_meet_lawyer_close,R.id.btn_meet_time_buy)
    fun onViewClicked(view: View) {
        // When isSingleClick returns true for this view id within the 1000 ms window, the click is
        // ignored; only the else branch acts.
        if (SingleClickUtils.isSingleClick(view.id.toString(), 1000)) {
        } else {
            when(view.id){
                //关闭
                R.id.iv_meet_lawyer_close ->dismiss()
                R.id.tv_meet_time_am ->{
                    // Needs both slots loaded. 1 - choice flips the choice between 0 and 1, then
                    // the view and the total are redrawn.
                    if (times.size > 1) {
                        times[0].choice = 1 - times[0].choice
                        setTimesData(0)
                    }
                }
                R.id.tv_meet_time_pm ->{
                    if (times.size > 1) {
                        times[1].choice = 1 - times[1].choice
                        setTimesData(1)
                    }
                }
                R.id.tv_meet_time_taday ->{
                    meetDate = MeetDateUtil.getTaday()
                    tv_meet_time_taday.setTextColor(Color.parseColor("#333333"))
                    tv_meet_time_other.setTextColor(Color.parseColor("#666666"))
                    // Choosing today or tomorrow resets the "other" button's label, which an
                    // earlier date pick may have replaced with a date name.
                    tv_meet_time_other.text = "其他时间"
                    tv_meet_time_tom.setTextColor(Color.parseColor("#666666"))
                    tv_meet_time_other.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                    tv_meet_time_taday.setBackgroundResource(R.drawable.bg_f710_f56e_r4_bt)
                    tv_meet_time_tom.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                    loadOtherDay()
                }
                R.id.tv_meet_time_tom ->{
                    meetDate = MeetDateUtil.getTom()
                    tv_meet_time_tom.setTextColor(Color.parseColor("#333333"))
                    tv_meet_time_other.setTextColor(Color.parseColor("#666666"))
                    tv_meet_time_other.text = "其他时间"
                    tv_meet_time_taday.setTextColor(Color.parseColor("#666666"))
                    tv_meet_time_other.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                    tv_meet_time_taday.setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
                    tv_meet_time_tom.setBackgroundResource(R.drawable.bg_f710_f56e_r4_bt)
                    loadOtherDay()
                }
                R.id.tv_address_driving ->{
                    MapDrivingUtil().startMapDriving(lawyerBean.law_office!!)
                }
                R.id.tv_meet_time_other ->{
                    dateDialog.show(this.fragmentManager!!,"meetDate")
                }
                //确认订单
                R.id.btn_meet_time_buy -> {
                    // meetCount > 0 means at least one slot is chosen. So when the morning slot is
                    // not chosen, the afternoon one must be. Example: both chosen gives
                    // "am-time,pm-time".
                    if (meetDate != null && meetCount > 0){
                        if (times[0].choice == 1){
                            if (times[1].choice == 1){
                                meetTimes = times[0].time+","+times[1].time
                            }else{
                                meetTimes = times[0].time
                            }
                        }else{
                            meetTimes = times[1].time
                        }
                        // On success the presenter answers with an AddOrderBean, which onSuccess
                        // turns into a payment screen.
                        presenter.loadMeetOrderAdd(lawyerBean.id.toString(),lawyerBean.meetGoodsId.toString(),lawyerBean.meetGoodsPrice,meetCount.toString(),meetTimes,meetDate.time_2,lawyerBean.region)
                    }else{
                        ToastUtils.showLong("请先选择预约时间")
                    }

                }
                else ->{}
            }
        }
    }

    /** Another day drops the old day's slots until its own arrive. */
    private fun loadOtherDay() {
        // Because times is emptied, the am/pm size checks block toggling, and meetCount 0 blocks
        // purchase, until the new list arrives.
        times = mutableListOf()
        meetCount = 0
        presenter.getLawyerAppointment(lawyerBean.id,meetDate.time_2)
    }

    fun setTimesData(i:Int){
        // Text colour is the same in both states; only the background marks a chosen slot (choice
        // 1) apart from an unchosen one.
        if (times[i].choice == 0){
            timeViews[i].setTextColor(Color.parseColor("#333333"))
            timeViews[i].setBackgroundResource(R.drawable.bg_bt_f4f4_ria4)
        }else{
            timeViews[i].setTextColor(Color.parseColor("#333333"))
            timeViews[i].setBackgroundResource(R.drawable.bg_f710_f56e_r4_bt)
        }
        // Status 0 means the slot is open and shows its time. Any other status disables the view
        // and labels the slot as full.
        if (times[i].status == 0){
            timeViews[i].setEnabled(true)
            timeViews[i].text = times[i].time
        }else{
            timeViews[i].setEnabled(false)
            timeViews[i].text = if (i == 0) "上午  ( 预约已满 )" else "下午  ( 预约已满 )"

        }
        // Reads both times[0] and times[1]. Example: both chosen at price 200 gives meetCount 2
        // and a shown total of 400.
        meetCount =  times[0].choice + times[1].choice
        btn_meet_time_buy.text = String.format("￥%s 立即购买", UIHelper.checkPointNoPrice("${lawyerBean.meetGoodsPrice.toDouble() * meetCount}"))
    }

    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        dialogClickListener = clickListener
    }

    // Presets the count, time text and date; it does not touch times.
    fun setData(count:Int,time:String,date: MeetDateBean){
        meetCount = count
        meetTimes = time
        meetDate = date
    }
    // Callback shape carrying the chosen count, time text and date.
    interface OnDialogClickListener {
        fun onOkClick(meetCount:Int,meetTimes:String, meetDate: MeetDateBean?)
    }

    // One callback serves both presenter requests, so the result's type decides whether it is an
    // order or a slot list.
    override fun onSuccess(result: Any?) {
        if (result is AddOrderBean){
            var order_id = result.order_id
            val intent = Intent(mContext, PayActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("order_type", "SO")
            //设置专属聊天客服
            Config.details_Order_Id = lawyerBean.id
            // For these three lawyer ids, Config.LVSHI_ID is set and no pay_from extra is added.
            // Every other id gets pay_from "fromDetails".
            when (lawyerBean.id) {
                6332, 6204, 5148 -> { Config.LVSHI_ID = lawyerBean.id
                }
                else -> intent.putExtra("pay_from", "fromDetails")
            }
            // Chat details for this lawyer and order are stored in Config before PayActivity
            // starts.
            Config.chat_Uid = lawyerBean.uid
            Config.chat_Name = lawyerBean.real_name
            Config.CHAT_LAWYER_ID = lawyerBean.id.toString()
            Config.chat_Order_Id = order_id
            Config.chat_Order_Type = "SO"

            // The dialog is dismissed right after launching payment.
            startActivity(intent)
            dismiss()
        }else if (result is MutableList<*>){
            // meetCount starts at 0 and is rebuilt as each slot is drawn into the view at the same
            // index.
            meetCount = 0
            times = result as MutableList<MeetTimeBean>
            var index = 0
            times.forEach {
                setTimesData(index)
                index++
            }
        }
    }

    // Any presenter failure message is shown as a short toast.
    override fun onFault(rro: String) {
        ToastUtils.showShort(rro)
    }

}
