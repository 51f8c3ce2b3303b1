/*
 * Shows a bottom-anchored report dialog: each time it starts it fetches a list of report reasons
 * through QAModel into typeAdapter. Tapping a row selects that reason and enables the submit
 * button, which posts the chosen reason. Callers must call setData before the dialog is shown,
 * because sendReport reads q_id, from and isComment when it builds its request. isComment chooses
 * the comment report call or the plain report call. Both calls dismiss the dialog on success and
 * show the error as a toast on failure.
 */
package com.cytaren.app.question.view.d

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.app.R
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.question.adapter.QAReportTypeAdapter
import com.cytaren.app.question.net.QAModel
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.dialog.BaseDialogFragment

class QAReportFragment : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        // The window sits at the bottom, is mWidth wide and wraps its content in height. The
        // reason list is fetched again on every start, and each result replaces the adapter's
        // data.
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        dialog!!.setCanceledOnTouchOutside(true)
        mWindow!!.setLayout(mWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        loadReportTypes()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A transparent window background, so only the inflated layout is drawn.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setLayoutId() = R.layout.dailog_qa_report_layout


    override fun initData() {

    }

    /**
     * Sent to the server as the "type" parameter, in decimal string form.
     */
    var from = 0
    private var isComment = false

    /**
     * Stays empty until a row is tapped; the item click listener is the only place that sets it.
     */
    private var reason = ""
    private var q_id = ""

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rc_report_types).adapter = typeAdapter
    }

    /**
     * isComment defaults to false, so a two-argument call such as setData("12", 3) reports through
     * QAModel.sendReport.
     */
    fun setData(qid: String, from: Int,isComment:Boolean=false) {
        this.q_id = qid
        this.from = from
        this.isComment = isComment
    }


    override fun setListener() {
        requireView().findViewById<TextView>(R.id.iv_dialog_del).setOnClickListener {
            this.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_submit_report).setOnClickListener {
            sendReport()
        }
        // Setting selectIndex and then calling notifyDataSetChanged redraws every row, so the old
        // highlight clears and the new one appears.
        typeAdapter.setOnItemClickListener { adapter, _, position ->
            typeAdapter.selectIndex = position
            typeAdapter.notifyDataSetChanged()
            reason = typeAdapter.data[position]
            // Selecting a row also recolours the submit button and enables it.
            requireView().findViewById<TextView>(R.id.tv_submit_report).setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<TextView>(R.id.tv_submit_report).isEnabled=true
        }
    }


    /**
     * Starts with an empty list. initView attaches it to the RecyclerView, and loadReportTypes
     * fills it later through setNewData.
     */
    private var typeAdapter = QAReportTypeAdapter(R.layout.item_report_type, ArrayList<String>())


    fun loadReportTypes() {
        val subscriber = OnSuccessAndFaultSub<List<String>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // The response is cast unchecked to MutableList<String>, and that list replaces
                // whatever rows the adapter held.
                typeAdapter?.setNewData(t as MutableList<String>)
            }

            override fun onFault(error: String) {
                ToastUtils.toast(error)
            }
        }, null, false)
        val parms = Parms.getInstant()
        QAModel.loadReportTypes(subscriber, parms.getMap(), parms.sign)

    }


    // 举报
    fun sendReport() {
        // For setData("12", 3) with "spam" selected, the request carries id "12", type "3" and
        // reason "spam", along with parms.sign.
        val parms = Parms.getInstant()
        parms.put("id", q_id)
        parms.put("type", from.toString())
        parms.put("reason", reason)
        if(isComment){
            QAModel.sendReportComment(
                OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    ToastUtils.toast("举报成功")
                    this@QAReportFragment.dismiss()
                }

                override fun onFault(error: String) {
                    ToastUtils.toast(error)
                }
            }, null, false), parms.getMap(), parms.sign
            )
        }else{
            QAModel.sendReport(
                OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                    override fun onSuccess(t: Any?) {
                        ToastUtils.toast("举报成功")
                        this@QAReportFragment.dismiss()
                    }

                    override fun onFault(error: String) {
                        ToastUtils.toast(error)
                    }
                }, null, false), parms.getMap(), parms.sign
            )
        }

    }

}
