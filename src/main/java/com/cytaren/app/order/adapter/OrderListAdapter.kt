/*
 * Binds order rows in a list and runs the per-row order actions: paying, deleting, cancelling,
 * accepting, taking or refusing, repricing and commenting. convert picks labels and buttons from
 * the stored user type and the order's status flags. A click either opens another screen or
 * records a pending action in mClickType, mPosition and mOrderBean, usually behind a confirm
 * dialog. The adapter is itself the presenter's view, so onSuccess and onFault finish whichever
 * action was last recorded, redrawing or removing that row and adjusting saved counters. That
 * context is one set of fields, so a newer click overwrites the context of an older one.
 */
package com.cytaren.app.order.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.view.a.ComplainActivity
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.message.messagebean.ConsultMessage
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.presenter.OrderPresenter
import com.cytaren.app.order.view.a.CommentActivity
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.DialogAppraiseFragment
import com.cytaren.app.widget.dialog.DialogEditTextFragment
import com.cytaren.app.widget.dialog.DialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * The raw list is cast to MutableList<OrderBean> with no element check, so an element of another
 * type fails only when its row is bound. childFragmentManager hosts every dialog this adapter
 * shows.
 */
class OrderListAdapter(layoutResId: Int, data: List<*>?, private val userStateType: Int, private val childFragmentManager: FragmentManager) : BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutResId, data as MutableList<OrderBean>), BaseIView {


    /**
     * One confirm dialog is reused for all rows; showDialog replaces its text and listener before
     * each use.
     */
    private val mDialog: DialogFragment = DialogFragment()
    val mEditTextDialog: DialogEditTextFragment = DialogEditTextFragment()
    val mOrderPresenter: OrderPresenter<*> = OrderPresenter<BaseIView>()
    /**
     * Endpoint path of the action awaiting confirmation or a reply; showDialog, onSuccess and
     * onFault branch on it by exact string match.
     */
    var mClickType: String? = null
    var mOrderBean: OrderBean? = null
    var newPrice: String? = null
    /**
     * Position of the row the pending action applies to; onSuccess redraws or removes that row.
     */
    var mPosition: Int = 0
    /**
     * Amount held before an optimistic price edit, put back by onFault.
     */
    private var previousAmount: String? = null

    init {

        // Registers this adapter as the presenter's view, which is how onSuccess and onFault
        // receive request results.
        mOrderPresenter.attachView(this)
    }

    /**
     * Uses !! on amount, status_name, the shown name and the avatar, so a row missing any of them
     * throws while binding.
     */
    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        helper.setText(R.id.listView_index_coursing, UIHelper.checkPoint(item.amount!!))
        helper.setText(R.id.listView_index_title, item.title)
        helper.setText(R.id.order_status_name, "状态 : ${item.status_name!!}")

        val btn_pay = helper.getView<TextView>(R.id.consult_seconds_pause)
        val btn_end = helper.getView<TextView>(R.id.consult_seconds_end)
        // Rows are recycled, so both buttons start hidden here and each status branch shows only
        // the ones it needs.
        btn_pay.visibility = View.GONE
        btn_end.visibility = View.GONE

        helper.setText(R.id.order_status_id, String.format("订单编号：%s", item.no))

        var l_avatar = item.l_avatar

        // A stored user type of 1 shows l_name with a suffix and the pay, delete, cancel and
        // accept actions; any other value, including the default 0, takes the u_name branch.
        if (PreferencesUtil.getValue(Config.USER_TYPE, 0) as Int == 1) {
            val l_name = item.l_name!!
            helper.setText(R.id.listView_index_desc, "${l_name}律师")
            if (item.status == 0) {
                helper.setText(R.id.order_status_name, "未付款")
                helper.setTextColor(R.id.order_status_name, mContext.resources.getColor(R.color.goods_wxz))
                btn_pay.visibility = View.VISIBLE
                btn_end.visibility = View.VISIBLE
                btn_pay.text = "付款"
                btn_end.text = "删除"
                btn_pay.setOnClickListener { v ->
                    val intent = Intent(mContext, PayActivity::class.java)
                    intent.putExtra("order_id", "" + item.o_id)
                    intent.putExtra("order_type", "SO")
                    intent.putExtra("pay_from", "orderListFrom")
                    // Copies the order's l_uid and l_name into shared Config fields before the
                    // payment screen opens.
                    Config.chat_Uid = item.l_uid
                    Config.chat_Name = item.l_name
                    ActivityUtils.startActivity(intent)
                }
                btn_end.setOnClickListener { v ->
                    mClickType = "/api/v1/order/del"
                    // layoutPosition is read when the button is clicked, not when the row was
                    // bound, so it still matches after earlier rows are removed.
                    showDialog("确定要删除订单吗？", "" + item.o_id, helper.layoutPosition)
                }
            } else if (item.status == 1) {
                btn_pay.visibility = View.VISIBLE
                // A meet_date above 0 only changes the label; both labels open the same complaint
                // screen.
                if (item.meet_date > 0) {
                    btn_pay.text = "取消见面"
                } else {
                    btn_pay.text = "取消订单"
                }

                btn_pay.setOnClickListener { v ->

                    UserActiveUtils.getInstant().addActiveBean(702)
                    val intent = Intent(mContext, ComplainActivity::class.java)
                    intent.putExtra("OrderItem", item)
                    intent.putExtra("title", "取消订单")
                    intent.putExtra("type", "0")
                    intent.putExtra("discountMoney", item.discount)
                    ActivityUtils.startActivity(intent)
                }

            } else if (item.status == 2) {
                btn_pay.visibility = View.VISIBLE
                btn_pay.text = "确认验收"
                // The bound item travels on the view tag and is read back into mOrderBean on
                // click.
                btn_pay.tag = item
                btn_pay.setOnClickListener { v ->
                    mClickType = "/api/v1/order/accept"
                    mOrderBean = v.tag as OrderBean
                    showDialog("确定完成本次律师的服务吗？", "" + item.o_id, helper.layoutPosition)
                }
            } else {
                btn_end.visibility = View.GONE
                helper.setText(R.id.order_status_name, item.status_name)
            }

            if (item.can_add_comment == 1) {
                btn_end.visibility = View.VISIBLE
                btn_end.text = "追加评价"
                btn_end.setOnClickListener { v ->
                    val intent = Intent(mContext, CommentActivity::class.java)
                    intent.putExtra("barTitle", "追加评价")
                    intent.putExtra("type", "2")
                    intent.putExtra("order_id", "" + item.o_id)
                    ActivityUtils.startActivity(intent)
                }
            }

            // Checked after can_add_comment, so when both flags are 1 the button ends as "评价" with
            // type "1".
            if (item.can_comment == 1) {
                btn_end.visibility = View.VISIBLE
                btn_end.text = "评价"
                btn_end.setOnClickListener { v ->
                    val intent = Intent(mContext, CommentActivity::class.java)
                    intent.putExtra("barTitle", "评价")
                    intent.putExtra("type", "1")
                    intent.putExtra("order_id", "" + item.o_id)
                    ActivityUtils.startActivity(intent)
                }
            }

        } else {
            //客户端相关数据展示
            val u_name = item.u_name!!
            helper.setText(R.id.listView_index_desc, u_name)
            l_avatar = item.u_avatar
            if (item.status == 0) {
                btn_end.visibility = View.GONE
                btn_pay.visibility = View.VISIBLE
                btn_pay.text = "修改价格"
                btn_pay.setOnClickListener { v ->
                    mOrderBean = mData[helper.layoutPosition]

                    mEditTextDialog.show(childFragmentManager, DialogEditTextFragment::class.java.simpleName)
                    mEditTextDialog.setOnDialogClickListener(object : DialogEditTextFragment.OnDialogClickListener {


                        override fun onOkClick() {
                            newPrice = mEditTextDialog.editText
                            // The row's amount is set before the server answers; onSuccess formats
                            // it again, and onFault puts the previous amount back.
                            previousAmount = mOrderBean!!.amount
                            mOrderBean!!.amount = newPrice
                            mPosition = helper.layoutPosition
                            mClickType = "/api/v1/order/edit"
                            // Sends the order id and the typed price; the reply arrives in
                            // onSuccess or onFault while mClickType still holds the edit path.
                            mOrderPresenter.loadOrderUpdatePrice("" + item.o_id, newPrice!!, "")
                        }

                        override fun onCancelClick() {

                        }
                    })
                }
            } else if (item.status == 1) {
                btn_pay.visibility = View.VISIBLE
                btn_pay.text = "受理"
                btn_end.visibility = View.GONE
                btn_end.text = "拒绝"
                btn_pay.setOnClickListener { v ->
                    mClickType = "/api/v1/order/receive1"
                    showDialog("确定要受理订单吗？", "" + item.o_id, helper.layoutPosition)
                }
                btn_end.setOnClickListener { v ->
                    mClickType = "/api/v1/order/receive0"
                    showDialog("确定要拒绝订单吗？", "" + item.o_id, helper.layoutPosition)
                }
            } else if (item.status == 4) {
                if (item.wait_reply == 1 || item.wait_add_reply == 1) {
                    btn_end.visibility = View.VISIBLE
                    btn_end.text = "回复评价"
                }
            }

            // These checks run after the status branch, so with both flags set the label ends as
            // "回复追加评价", disabled.
            if (item.wait_reply == 1) {
                btn_end.visibility = View.VISIBLE
                btn_end.text = "回复评价"
                btn_end.isEnabled = false
            }

            if (item.wait_add_reply == 1) {
                btn_end.visibility = View.VISIBLE
                btn_end.text = "回复追加评价"
                btn_end.isEnabled = false
            }
        }

        // Runs for every row after both branches and replaces any status text set above: 0 gives
        // the unpaid text, status 8 with after_status 3 or any status 9 gives the refunded text,
        // and all else the paid text, e.g. status 8 with after_status 2 counts as paid.
        if (item.status == 0) {
            helper.setText(R.id.order_status_name, "未付款")
            helper.setTextColor(R.id.order_status_name, mContext.resources.getColor(R.color.goods_wxz))
        } else {
            if (item.status == 8 && item.after_status == 3 || item.status == 9) {
                helper.setText(R.id.order_status_name, "已退款")
            } else {
                helper.setText(R.id.order_status_name, "已付款")
            }

            helper.setTextColor(R.id.order_status_name, mContext.resources.getColor(R.color.goods_enshrine_wxz))
        }

        val listView_index_cover = helper.getView<ImageView>(R.id.listView_index_cover)
        // Holds l_avatar for user type 1 and u_avatar otherwise, as set in the branch above.
        ImageLoaderUtils.displayRounded(mContext, listView_index_cover, l_avatar!!, 5)
    }


    /**
     * Stores the position now but reads mClickType only when OK is pressed, so the request sent is
     * the one the last click chose; cancelling sends nothing.
     */
    private fun showDialog(message: String, id: String, position: Int) {
        mPosition = position
        mDialog.show(childFragmentManager, DialogFragment::class.java.simpleName)
        mDialog.setData("提示", message, "确定", "取消")
        mDialog.setOnDialogClickListener(object : DialogFragment.OnDialogClickListener {
            override fun onOkClick() {
                if (mClickType == "/api/v1/order/del") {
                    mOrderPresenter.loadOrderDel(id, "", "")
                } else if (mClickType == "/api/v1/order/accept") {
                    mOrderPresenter.loadOrderAccept(id, "", "")
                } else if (mClickType == "/api/v1/order/receive1") {
                    mOrderPresenter.loadOrderDispose(id, "1", "")
                } else if (mClickType == "/api/v1/order/receive0") {
                    mOrderPresenter.loadOrderDispose(id, "0", "")
                }
            }

            override fun onCancelClick() {

            }
        })
    }

    override fun onFault(error: String) {
        // Only a price edit changes the model before the reply, so only that case is rolled back;
        // every other failure just shows the error.
        if ("/api/v1/order/edit" == mClickType && mOrderBean != null) {
            mOrderBean!!.amount = previousAmount
        }
        ToastUtils.showLong(error)
    }

    override fun onSuccess(result: Any?) {
        if ("/api/v1/order/edit" == mClickType) {
            // Shows the entered price with two decimals, e.g. "200" becomes "200.00", then redraws
            // only that row.
            mOrderBean!!.amount = String.format("%.2f", newPrice!!.toDouble())
            setData(mPosition, mOrderBean!!)
        } else {
            // Each non-edit action ends by removing the row at mPosition; taking, accepting and
            // deleting also lower a saved counter by one, e.g. AWAITPAYMENT 3 becomes 2, and post
            // a ConsultMessage, while refusing only removes the row.
            if (mClickType == "/api/v1/order/receive1") {
                var mzws = PreferencesUtil.getValue("LAWAITACCEPT", 0) as Int
                mzws -= 1
                PreferencesUtil.saveValue("LAWAITACCEPT", mzws)
                EventBus.getDefault().post(ConsultMessage("system", "", "", "1", ""))
            } else if (mClickType == "/api/v1/order/accept") {
                var dys = PreferencesUtil.getValue("AWAITCHECK", 0) as Int//待验收数
                dys -= 1
                PreferencesUtil.saveValue("AWAITCHECK", dys)
                showCommentDailog()
                EventBus.getDefault().post(ConsultMessage("system", "", "", "2", ""))
            } else if (mClickType == "/api/v1/order/del") {
                var dfks = PreferencesUtil.getValue("AWAITPAYMENT", 0) as Int
                dfks -= 1
                PreferencesUtil.saveValue("AWAITPAYMENT", dfks)
                EventBus.getDefault().post(ConsultMessage("system", "", "", "1", ""))
            }
            remove(mPosition)
        }
    }

    private fun showCommentDailog() {
        val fragment = DialogAppraiseFragment()
        fragment.setFrom(2)
        // Flushes queued fragment transactions so isAdded reflects the manager's current state
        // before showing.
        childFragmentManager.executePendingTransactions()
        if (!fragment.isAdded) {
            fragment.show(childFragmentManager, "apprasise")
        }
    }
}
