/*
 * Shows one order's details and offers the actions that fit the signed-in role: userType 1 is
 * treated as the client side and 2 as the lawyer side. Each resume loads the order through the
 * presenter. showOrderDetails stores it in mOrderBean and redraws text, the countdown, buttons and
 * lists. A button that needs confirmation first stores its endpoint path in mClickType and then
 * opens the shared confirm dialog. The confirm handler and onSuccess/onOtherFault read that same
 * field to pick the request and the reaction, so it must be set before the dialog opens. Chat and
 * call entry points go through RongIM and RongCallKit.
 */
package com.cytaren.app.order.view.a

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.TimeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.adapter.ItemImgAdapter
import com.cytaren.app.main.view.a.ComplainActivity
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.message.messagebean.ConsultMessage
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.adapter.OoderAfterSaleAdapter
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.presenter.OrderDatatilsPresenter
import com.cytaren.app.order.view.v.OrderDatailsIView
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.StringUtils
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.widget.dialog.DialogAppraiseFragment
import com.cytaren.app.widget.dialog.DialogEditTextFragment
import com.cytaren.app.widget.dialog.DialogFragment

import io.rong.callkit.RongCallKit
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVP view for the order detail screen. It implements OrderDatailsIView, and results arrive
 * through the override methods below. Most handlers dereference mOrderBean with !!, so they expect
 * showOrderDetails to have run at least once.
 */
class OrderDetailsActivity : BaseActivity<OrderDatailsIView, OrderDatatilsPresenter<OrderDatailsIView>>(), OrderDatailsIView {
    /**
     * Set in initView and used as the Context for intents, layout managers and adapters.
     */
    private var mContext: Context? = null
    /**
     * Order passed in through the "ORDERBEAN" extra. It is only read for its o_id when reloading
     * in onResume and is never replaced by later loads.
     */
    private var mOrderData: OrderBean? = null
    /**
     * One confirm dialog instance reused by showDialog for every confirm-type action.
     */
    private var mDialog: DialogFragment? = null
    /**
     * Price-edit dialog for userType 2 on orders in status 0.
     */
    internal var mEditTextDialog: DialogEditTextFragment? = null
    /**
     * Countdown for automatic acceptance. showOrderDetails cancels any previous instance before
     * creating a new one, and onStop cancels it.
     */
    private var timerUtils: TimerUtils? = null
    /**
     * Role read from preferences in initView. The branches test for 1 and 2; any other value shows
     * no role-specific buttons and starts no chat or call.
     */
    private var userType = 0
    /**
     * Latest order returned by the server. It is set first thing in showOrderDetails and read by
     * click handlers, the urge logic and the chat helpers.
     */
    private var mOrderBean: OrderBean? = null
    /**
     * Fallback order id from the "orderid" extra, used by onResume when no OrderBean extra was
     * supplied.
     */
    private var orderId: String? = null
    /**
     * Id of the order's lengthen request, refreshed in showButton. The
     * "/api/v2/OrderLengthen/Agree" confirm sends this value, not the order id.
     */
    private var lengthenId: String = ""

    /**
     * Counts how many of the five action views (button1 to button4 plus urge) are not GONE. It
     * relies on Android's constants VISIBLE = 0, INVISIBLE = 4 and GONE = 8. Example: three
     * VISIBLE and two GONE sum to 16, 16 / 8 = 2, and the result is 5 - 2 = 3. Integer division
     * means one INVISIBLE view (4) adds nothing, while two INVISIBLE views count as one hidden
     * view.
     */
    public val buttShowNum: Int
        get() {
            // Each findViewById runs on every read, so the value reflects visibility at the moment
            // it is called. showButton reads it only after setting those views.
            val visibility = findViewById<TextView>(R.id.order_button1).visibility + findViewById<TextView>(R.id.order_button2).visibility + findViewById<TextView>(R.id.order_button3).visibility + findViewById<TextView>(R.id.order_button4).visibility + findViewById<TextView>(R.id.order_urge).visibility
            return 5 - visibility / 8
        }

    /**
     * Layout inflated for this screen.
     */
    override fun getLayoutId(): Int =
        R.layout.activity_order_details

    /**
     * Endpoint path of the action the user last chose. It is set by button listeners and
     * onViewClicked. showDialog's OK handler reads it to call the matching presenter method, and
     * onSuccess/onOtherFault read it to pick the follow-up. Cancelling the dialog leaves the old
     * value in place.
     */
    internal var mClickType: String? = null

    /**
     * A fresh presenter typed to this view interface.
     */
    override fun createPresenter(): OrderDatatilsPresenter<OrderDatailsIView> {
        return OrderDatatilsPresenter()
    }

    /**
     * Registers for EventBus so onEvent receives "orderRefresh", sets the title bar, and reads the
     * role and the two possible order-id extras. It also creates the two dialogs that later
     * handlers reuse.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        initImmersionBar()
        mContext = this
        // The stored value may come back as a non-String, so it is turned into text before
        // parsing. The default 0 matches neither role branch.
        userType = Integer.parseInt(PreferencesUtil.getValue("USERTYPE", 0).toString())
        // Nullable cast: when the extra is absent this stays null and onResume uses orderId
        // instead.
        mOrderData = intent.getSerializableExtra("ORDERBEAN") as OrderBean?
        orderId = intent.getStringExtra("orderid")
        mDialog = DialogFragment()
        mEditTextDialog = DialogEditTextFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    /**
     * Reloads on every resume, not only on the first start. Changes made in PayActivity,
     * ComplainActivity, CommentActivity or ReplaceLawyerActivity therefore show up on return.
     */
    override fun onResume() {
        super.onResume()
        // The OrderBean extra takes priority. When neither extra was given, orderId!! throws.
        if (mOrderData != null) {
            presenter!!.loadOrderDetails(mOrderData!!.o_id.toString() + "")
        } else {
            presenter!!.loadOrderDetails(orderId!! + "")
        }
    }

    /**
     * Sets the title text and makes the toolbar's navigation icon record activity code 704 before
     * closing the screen.
     */
    protected fun initImmersionBar() {
        findViewById<TextView>(R.id.title_top_text).text = "订单详情"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(704);
            finish()
        }
    }

    /**
     * Opens the appraisal dialog after an order is accepted (see the "/api/v1/order/accept" case
     * in onSuccess). setFrom(2) is passed to the dialog unchanged.
     */
    private fun showCommentDailog() {
        val dialog = DialogAppraiseFragment()
        dialog.setFrom(2)
        // Flushes queued fragment transactions so that isAdded reflects committed state before the
        // check.
        supportFragmentManager.executePendingTransactions()
        if (!dialog.isAdded)
            dialog.show(supportFragmentManager, "apprasise")
    }

    /**
     * Opens a chat with the consult target and closes this screen. A toUser containing "~" is
     * treated as a group id, anything else as a private chat id. Both chats are titled with the
     * order's u_name, so mOrderBean must be loaded. toUser!! throws when the server sent no
     * target.
     */
    override fun loadUserConsultSuccess(t: AnyX) {
        if (t.toUser!!.contains("~")) {
            RongIM.getInstance().startGroupChat(this, t.toUser, mOrderBean!!.u_name)
            finish()
        } else {
            RongIM.getInstance().startPrivateChat(this, t.toUser, mOrderBean!!.u_name)
            finish()
        }
    }

    /**
     * Routes a call request by the server's answer. type 1 means a call can be placed. call_type 1
     * starts an in-app audio call to group_id. call_type 2 first shows a notice with the user's
     * own number (u_mobile for userType 1, l_mobile otherwise) and dials the other party on
     * confirm. Any other call_type dials the other party at once.
     */
    override fun onLoadCallTypeSuccess(bean: OrderCallTypeBean) {
        if (bean.type == 1) {
            if (bean.call_type == 1) {
                callOrderClick(bean.group_id)
            } else if (bean.call_type == 2) {
                // The number shown in the notice belongs to the current user's side. The number
                // dialled on confirm is the other side's (lawyer_mobile for userType 1,
                // user_mobile otherwise).
                val number: String = if (userType == 1) {
                    bean.u_mobile
                } else {
                    bean.l_mobile
                }
                Utils.showDialog(this@OrderDetailsActivity, "提示", "为了保护您的隐私拒绝骚扰，通话时双方均显示虚拟号码,请使用登录号码 <font color=\"#E53E42\">$number</font> 方可拨通",
                    "取消", "拨打", null) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    if (userType == 1) {
                        intent.data = Uri.parse("tel:" + bean.lawyer_mobile)
                    } else {
                        intent.data = Uri.parse("tel:" + bean.user_mobile)
                    }
                    startActivity(intent)
                }
            } else {
                // Same dial intent as the confirm branch above, without the notice. ACTION_DIAL
                // only fills in the dialer, so the user still presses call.
                val intent = Intent(Intent.ACTION_DIAL)
                if (userType == 1) {
                    intent.data = Uri.parse("tel:" + bean.lawyer_mobile)
                } else {
                    intent.data = Uri.parse("tel:" + bean.user_mobile)
                }
                startActivity(intent)
            }
        } else {
            // No usable phone order. userType 1 is sent to the lawyer's page (lid with tId 2),
            // presumably so one can be bought. Other roles only get a toast.
            if (userType == 1) {
                ToastUtils.showLong("你还没有有效电话订单")
                val intent = Intent(this@OrderDetailsActivity, LawyerDetailsActivity::class.java)
                intent.putExtra("id", mOrderBean!!.lid)
                intent.putExtra("tId", 2)
                startActivity(intent)
            } else {
                ToastUtils.showLong("用户没有有效电话订单")
            }
        }
    }

    /**
     * Asks for recording consent and then starts an audio call. The consent text differs by role.
     * A targetId containing "~" is split on "~" and starts a group call that invites one member.
     * userType 1 invites part [2] and userType 2 invites part [0]. For example, "a~b~c" invites
     * "c" for userType 1 and "a" for userType 2. For userType 1 a group id with fewer than three
     * parts throws on the index. Roles other than 1 and 2 do nothing.
     */
    fun callOrderClick(targetId: String) {
        if (userType == 1) {
            Utils.showDialog(this, "提示", "您好，为了保障律师的服务质量，本次通话可能会被录音。",
                "不同意", "同意", null,
                { view ->
                    if (targetId.contains("~")) {
                        RongCallKit.startMultiCall(this@OrderDetailsActivity, Conversation.ConversationType.GROUP, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, arrayListOf(targetId.split("~")[2]))
                    } else {
                        RongCallKit.startSingleCall(this@OrderDetailsActivity, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO)
                    }
                })
        } else if (userType == 2) {
            Utils.showDialog(this, "提示", "为解决服务纠纷，本次通话可能会被录音。",
                "取消", "同意", null) {
                if (targetId.contains("~")) {
                    RongCallKit.startMultiCall(this@OrderDetailsActivity, Conversation.ConversationType.GROUP, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, arrayListOf(targetId.split("~")[0]))
                } else {
                    RongCallKit.startSingleCall(this@OrderDetailsActivity, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO)
                }
            }
        }
    }

    /**
     * The first time it runs (RECEPTION_TYPE still 0) it only saves data.type and opens no chat;
     * later calls use the branches below. type 1 opens a private chat: with the order's uid when
     * data.uid is 0, otherwise with data.uid. user_type 3 uses data.name as the title; the other
     * cases use the lawyer name plus a suffix. Any other type opens the existing group, or calls
     * getAutoGroup when need_create_group is non-zero.
     */
    override fun showChatUserView(data: ChatUser) {
        if (PreferencesUtil.getInt(Config.RECEPTION_TYPE, 0) == 0) {
            PreferencesUtil.saveValue(Config.RECEPTION_TYPE, data.type)
        } else {
            if (data.type == 1) {
                if (data.uid == 0) {
                    RongIM.getInstance().startPrivateChat(this, mOrderBean!!.uid.toString(), mOrderBean!!.l_name + "律师")
                } else {
                    if (data.user_type == 3) {
                        RongIM.getInstance().startPrivateChat(this, data.uid.toString(), data.name)
                    } else {
                        RongIM.getInstance().startPrivateChat(this, data.uid.toString(), mOrderBean!!.l_name + "律师")
                    }
                }
            } else {
                if (data.need_create_group == 0) {
                    RongIM.getInstance().startGroupChat(this, data.group_id, mOrderBean!!.l_name + "律师")
                } else {
                    getAutoGroup(data.lawyer_id.toString(), 1)
                }
            }
        }
    }

    /**
     * Requests a group for the current user and the given lawyer, sending the parameter map with
     * its signature. On success the result is cast to AnyX and its group_id opens a group chat
     * titled with the lawyer name. On failure the error text is shown as a toast. The parameter
     * object comes from Parms.getInstant(), and the three keys are put on it before getMap/getSign
     * are read.
     */
    fun getAutoGroup(lawyer_id: String, type: Int) {
        val parms = Parms.getInstant()
        parms.put("user_uid", PreferencesUtil.getInt(Config.USER_UID, 0).toString())
        parms.put("lawyer_id", lawyer_id)
        parms.put("type", type.toString())
        MessageModel.getAutoGroup(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                RongIM.getInstance().startGroupChat(this@OrderDetailsActivity, (t as AnyX).group_id, mOrderBean!!.l_name + "律师")
            }

            override fun onFault(error: String) {
                ToastUtils.showShort(error)
            }
        }, null, false), parms.getMap(), parms.getSign())
    }

    /**
     * Handles two kinds of result. An AnyX result carries a call flag that sets the urge button's
     * state, and only userType 1 reacts to it. Any other result is the reply to a user action and
     * is dispatched on mClickType. A case that matches returns early. Unmatched paths (for example
     * "/api/v1/OrderAfterService/cancel" or "/api/v2/OrderLengthen/Agree") and a null mClickType
     * get a generic toast and a reload.
     */
    override fun onSuccess(result: Any?) {
        if (result is AnyX) {
            if (userType == 1) {
                // call == 1 makes urge visible and active. Otherwise urge is shown greyed and
                // disabled when the order's rules below allow it to be visible at all.
                if (result.call == 1) {
                    findViewById<TextView>(R.id.order_urge).isEnabled = true
                    findViewById<TextView>(R.id.order_urge).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_urge).setBackgroundResource(R.drawable.circular_rim_white)
                    findViewById<TextView>(R.id.order_urge).setTextColor(Color.parseColor("#666666"))
                } else {
                    val status = mOrderBean!!.status
                    // Same visibility rule as in showButton: statuses 1 to 4 show urge unless
                    // end_time is non-zero and already past. Example: status 3 with end_time 0 is
                    // shown; status 3 with end_time earlier than now is hidden; status 5 is
                    // hidden.
                    if (status in 1..4) {
                        if (mOrderBean!!.end_time != 0L) {
                            if (mOrderBean!!.end_time!! <= System.currentTimeMillis()) {
                                findViewById<TextView>(R.id.order_urge).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.order_urge).visibility = View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.order_urge).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.order_urge).visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.order_urge).isEnabled = false
                    findViewById<TextView>(R.id.order_urge).setBackgroundResource(R.drawable.circular_rim_f999)
                    findViewById<TextView>(R.id.order_urge).setTextColor(Color.parseColor("#cccccc"))
                }
            }
        } else {
            if (mClickType != null) {
                when (mClickType) {
                    "/api/v1/order/edit" -> {
                        ToastUtils.showShort("修改成功")
                        presenter!!.loadOrderDetails(mOrderBean!!.o_id.toString() + "")
                        return
                    }
                    "/api/v1/order/accept" -> {
                        // Lowers the locally stored count by one and writes it back as text. "3"
                        // becomes "2", while a stored "0" becomes "-1". The posted ConsultMessage
                        // with "2" lets other EventBus subscribers refresh.
                        PreferencesUtil.saveValue("AWAITCHECK", (Integer.valueOf(PreferencesUtil.getValue("AWAITCHECK", "0").toString())!! - 1).toString() + "")
                        EventBus.getDefault().post(ConsultMessage("system", "", "", "2", ""))
                        showCommentDailog()
                        presenter!!.loadOrderDetails(mOrderBean!!.o_id.toString() + "")
                        return
                    }
                    "/api/v1/order/receive1" -> {
                        ToastUtils.showShort("受理成功")
                        // Same counter pattern for LAWAITACCEPT, followed by a ConsultMessage with
                        // "4".
                        PreferencesUtil.saveValue("LAWAITACCEPT", (Integer.valueOf(PreferencesUtil.getValue("LAWAITACCEPT", "0").toString())!! - 1).toString() + "")
                        EventBus.getDefault().post(ConsultMessage("system", "", "", "4", ""))
                        presenter!!.loadOrderDetails(mOrderBean!!.o_id.toString() + "")
                        return
                    }
                    "/api/v2/Order/urge" -> {
                        ToastUtils.showShort("催促成功")
                        // A successful urge only disables and greys the button. Unlike the other
                        // cases, it does not reload the order.
                        findViewById<TextView>(R.id.order_urge).isEnabled = false
                        findViewById<TextView>(R.id.order_urge).setBackgroundResource(R.drawable.circular_rim_f999)
                        findViewById<TextView>(R.id.order_urge).setTextColor(Color.parseColor("#cccccc"))
                        return
                    }
                    "/api/v1/OrderAfterService/agree" -> {
                        ToastUtils.showShort("操作成功")
                        // AFTERSALE is read back as an Int here, unlike the two text counters
                        // above. The cast throws if the stored value is of another type. The
                        // posted ConsultMessage carries "6".
                        PreferencesUtil.saveValue("AFTERSALE", PreferencesUtil.getValue("AFTERSALE", 0) as Int - 1)
                        EventBus.getDefault().post(ConsultMessage("system", "", "", "6", ""))
                        presenter!!.loadOrderDetails(mOrderBean!!.o_id.toString() + "")
                        return
                    }
                }
                ToastUtils.showShort("操作成功")
                presenter!!.loadOrderDetails(mOrderBean!!.o_id.toString() + "")
            } else {
                ToastUtils.showShort("操作成功")
                presenter!!.loadOrderDetails(mOrderBean!!.o_id.toString() + "")
            }
        }
    }

    /**
     * Request failures are shown as a long toast with the server or network message.
     */
    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }

    /**
     * Only a failed urge with response code 301 is handled, by greying and disabling the button as
     * a successful urge does. The && checks mClickType first, so the BaseResponse cast runs only
     * for urge.
     */
    override fun onOtherFault(error: Any?) {
        if (mClickType == "/api/v2/Order/urge" && (error as BaseResponse<*>).code == 301) {
            findViewById<TextView>(R.id.order_urge).isEnabled = false
            findViewById<TextView>(R.id.order_urge).setBackgroundResource(R.drawable.circular_rim_f999)
            findViewById<TextView>(R.id.order_urge).setTextColor(Color.parseColor("#cccccc"))
        }
    }

    /**
     * Redraws the whole screen from a freshly loaded order. It stores the order first, because the
     * presenter call, showButton and every click handler read mOrderBean. Then it asks the
     * presenter for the auto-call status, sets the countdown or end time, price, payment and
     * after-sale info, and meeting info, and finally builds the buttons and the lists.
     */
    override fun showOrderDetails(data: OrderBean) {
        mOrderBean = data
        presenter!!.autoCallLawyerStatus(data.o_id.toString())

        // automatic_time is treated as seconds: 90 becomes a 90000 ms countdown ticking every 1000
        // ms. A tick with 61000 ms left shows secToTime(61). The old timer is cancelled first so
        // that two timers never write into end_time.
        if (data.automatic_time > 0 && data.status == 2) {
            findViewById<LinearLayout>(R.id.order_message_end_time_LinearLayout).visibility = View.VISIBLE
            if (timerUtils != null)
                timerUtils!!.cancel()
            timerUtils = TimerUtils(data.automatic_time!! * 1000, 1000)
            timerUtils!!.setListener(object : TimerUtils.OnTimerListener {
                override fun onFinish() {
                    findViewById<TextView>(R.id.end_time).visibility = View.GONE
                }

                override fun onTick(aLong: Long) {
                    findViewById<TextView>(R.id.end_time).text = String.format("自动验收时间：%s", Utils.secToTime((aLong / 1000).toInt()))
                }
            })
            timerUtils!!.start()
        } else {
            findViewById<LinearLayout>(R.id.order_message_end_time_LinearLayout).visibility = View.GONE
            // Statuses 3 to 7 show the end time, read as milliseconds, when it is positive. Status
            // 8 and above shows the expired text. Lower statuses hide the field.
            if (data.status!! > 2 && data.status!! < 8) {
                if (data.end_time!! > 0) {
                    findViewById<TextView>(R.id.end_time).text = "到期时间:" + TimeUtils.millis2String(data.end_time!!)
                } else {
                    findViewById<TextView>(R.id.end_time).visibility = View.INVISIBLE
                }
            } else if (data.status!! >= 8) {
                findViewById<TextView>(R.id.end_time).text = "订单已过期"
            } else {
                findViewById<TextView>(R.id.end_time).visibility = View.INVISIBLE
            }
        }

        findViewById<TextView>(R.id.order_price).text = data.amount
        findViewById<TextView>(R.id.order_title).text = data.title
        // Statuses 1 to 9 count as paid; 0 and 10 or above show the unpaid label.
        if (data.status!! > 0 && data.status!! < 10) {
            findViewById<TextView>(R.id.payment).text = "已付款"
        } else {
            findViewById<TextView>(R.id.payment).text = "待付款"
        }
        findViewById<TextView>(R.id.order_message_status).text = data.status_name
        findViewById<TextView>(R.id.order_message_no).text = data.no
        findViewById<TextView>(R.id.order_message_time).text = data.getCreate_time()
        // An after-sale record adds its own creation time and replaces the status text with its
        // own status_name.
        if (ObjectUtils.isNotEmpty(data.after_service)) {
            findViewById<LinearLayout>(R.id.ll_order_state).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.order_message_state_time_LinearLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_message_state_time).text = data.after_service!!.getCreate_time()
            findViewById<TextView>(R.id.order_message_status).text = data.after_service!!.status_name
        }


        // For paid orders with a discount, the paid amount is amount minus discount. For example,
        // amount "100" with discount 20 shows 80 through formatFloatValue2. amount is a String
        // parsed with toFloat, which throws on non-numeric text.
        if (data.status!! > 0 && data.status!! < 10) {
            if (data.discount > 0) {
                findViewById<LinearLayout>(R.id.order_message_buy_con).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_message_buy_type).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_message_buy_money).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_con_buy_money).text = UIHelper.formatFloatValue2(data.discount)
                findViewById<TextView>(R.id.buy_money).text = String.format("￥%s", UIHelper.formatFloatValue2(data.amount!!.toFloat()-data.discount))
            } else {
                findViewById<LinearLayout>(R.id.order_message_buy_con).visibility = View.GONE
                findViewById<LinearLayout>(R.id.order_message_buy_type).visibility = View.GONE
                findViewById<LinearLayout>(R.id.order_message_buy_money).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_buy_money_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_buy_money_type).text = String.format("%s", data.pay_type + "支付")
        }


        // Meeting rows appear only when an address exists. meet_date is in seconds and is
        // multiplied by 1000 before formatting as month/day.
        if (StringUtils.isNotEmpty(data.meet_address)) {
            findViewById<TextView>(R.id.order_message_meet_time).text = String.format(
                "%s %s",
                Utils.formatTime(data.meet_date!! * 1000, "MM/dd"),
                data.meetTime)
            findViewById<TextView>(R.id.order_message_meet_address).text = data.meet_address
            findViewById<LinearLayout>(R.id.order_message_meet_time_LinearLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.order_message_meet_address_LinearLayout).visibility = View.VISIBLE
        }

        // Buttons come before lists. showButton may return early for userType 2 with wait_reply
        // set, which would otherwise skip showList.
        showButton(data)
        showList(data)
    }

    /**
     * Fills the review block and the after-sale message list. The follow-up review is only
     * considered inside the first-review block, so a follow-up without a first review is not
     * shown. Each image grid is filled only when its list is non-empty, via setAdapter.
     */
    private fun showList(data: OrderBean) {
        if (ObjectUtils.isNotEmpty(data.comment)) {
            findViewById<LinearLayout>(R.id.comment_item).visibility = View.VISIBLE
            findViewById<TextView>(R.id.comment_state).text = "用户评价"
            findViewById<TextView>(R.id.comment_content).text = data.comment!!.content
            if (ObjectUtils.isNotEmpty(data.comment!!.img)) {
                findViewById<LinearLayout>(R.id.comment_img_layout).visibility = View.VISIBLE
                setAdapter(findViewById(R.id.comment_img_recyclerView), data.comment!!.img)
            }
            findViewById<TextView>(R.id.comment_time).text = data.getCreate_time()

            if (ObjectUtils.isNotEmpty(data.comment!!.reply)) {
                findViewById<CardView>(R.id.comment_reply).visibility = View.VISIBLE
                findViewById<TextView>(R.id.comment_content_reply).text = data.comment!!.reply!!.content
                findViewById<TextView>(R.id.comment_time_reply).text = data.comment!!.reply!!.getCreate_time()
                if (ObjectUtils.isNotEmpty(data.comment!!.reply!!.img)) {
                    findViewById<LinearLayout>(R.id.comment_img_linearLayout_reply).visibility = View.VISIBLE
                    setAdapter(findViewById(R.id.comment_img_recyclerView_reply), data.comment!!.reply!!.img)
                }
            }

            if (ObjectUtils.isNotEmpty(data.add_comment)) {
                findViewById<LinearLayout>(R.id.comment_LinearLayout_add).visibility = View.VISIBLE
                findViewById<TextView>(R.id.comment_state_add).text = "用户追加评价"
                findViewById<TextView>(R.id.comment_content_add).text = data.add_comment!!.content
                findViewById<TextView>(R.id.comment_time_add).text = data.add_comment!!.getCreate_time()
                if (ObjectUtils.isNotEmpty(data.add_comment!!.img)) {
                    findViewById<LinearLayout>(R.id.comment_img_linearLayout_add).visibility = View.VISIBLE
                    setAdapter(findViewById(R.id.comment_img_recyclerView_add), data.add_comment!!.img)
                }
                if (ObjectUtils.isNotEmpty(data.add_comment!!.reply)) {
                    findViewById<CardView>(R.id.comment_reply_add).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.comment_content_reply_add).text = data.add_comment!!.reply!!.content
                    findViewById<TextView>(R.id.comment_time_reply_add).text = data.add_comment!!.reply!!.getCreate_time()
                    if (ObjectUtils.isNotEmpty(data.add_comment!!.reply!!.img)) {
                        findViewById<LinearLayout>(R.id.comment_LinearLayout_reply_add).visibility = View.VISIBLE
                        setAdapter(findViewById(R.id.comment_img_recyclerView_reply_add), data.add_comment!!.reply!!.img)
                    }
                }
            }
        }

        // After-sale messages use a vertical list with a new adapter on each load, replacing the
        // previous one.
        if (ObjectUtils.isNotEmpty(data.messages)) {
            findViewById<LinearLayout>(R.id.after_sale_LinearLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.after_sale_RecyclerView).layoutManager = LinearLayoutManager(mContext)
            val adapter = OoderAfterSaleAdapter(R.layout.item_order_after_sale, data.messages)
            findViewById<RecyclerView>(R.id.after_sale_RecyclerView).adapter = adapter
        }
    }

    /**
     * Chooses the action buttons for the role and the order state. button1 and button2 start as
     * GONE because later code only ever turns them on. For userType 1 the checks are separate ifs,
     * not else-ifs, so a later match replaces button1's text and listener. For example, status 2
     * with can_comment 1 ends up as the review button. The after-sale cancel comes last and wins
     * over all of them.
     */
    private fun showButton(data: OrderBean) {
        findViewById<TextView>(R.id.order_button1).visibility = View.GONE
        findViewById<TextView>(R.id.order_button2).visibility = View.GONE
        if (userType == 1) {
            ImageLoaderUtils.displayRounded(this, findViewById<ImageView>(R.id.img), data.l_avatar!!, 4)
            findViewById<TextView>(R.id.service_name).text = String.format("%s律师", data.l_name)
            if (data.status == 0) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "付款"
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    UserActiveUtils.getInstant().addActiveBean(701)
                    val intent = Intent(mContext, PayActivity::class.java)
                    intent.putExtra("order_id", data.o_id.toString() + "")
                    intent.putExtra("order_type", "SO")
                    //支付来源
                    intent.putExtra("pay_from", "orderListFrom")
                    // Stores the lawyer's uid and name in Config's shared fields before opening
                    // payment, for screens reached from PayActivity to read.
                    Config.chat_Uid = data.l_uid
                    Config.chat_Name = data.l_name
                    startActivity(intent)
                }
            }

            if (data.status == 1) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                // meet_date above 0 marks an order with a meeting, and only the label changes.
                // Both labels open the same cancel form with type "0" and the discount.
                if (data.meet_date!! > 0) {
                    findViewById<TextView>(R.id.order_button1).text = "取消见面"
                } else {
                    findViewById<TextView>(R.id.order_button1).text = "取消订单"
                }
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    UserActiveUtils.getInstant().addActiveBean(702);
                    val intent = Intent(mContext, ComplainActivity::class.java)
                    intent.putExtra("OrderItem", data)
                    intent.putExtra("title", "取消订单")
                    intent.putExtra("type", "0")
                    intent.putExtra("discountMoney", data.discount)
                    startActivity(intent)
                }
            }

            if (data.status == 2) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "确认验收"
                // Only records the endpoint and opens the confirm. The accept request is sent from
                // showDialog's OK handler.
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    mClickType = "/api/v1/order/accept"
                    showDialog("服务验收后金额将会直接转给律师，平台无法再为你提供售后保障，确认要提前验收吗？", mOrderBean!!.o_id.toString() + "")
                }
            }


            if (data.can_comment == 1) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "评价"
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    UserActiveUtils.getInstant().addActiveBean(706)
                    val intent = Intent(mContext, CommentActivity::class.java)
                    intent.putExtra("barTitle", "评价")
                    intent.putExtra("type", "1")
                    intent.putExtra("order_id", data.o_id.toString() + "")
                    startActivity(intent)
                }
            }

            if (data.can_add_comment == 1) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "追加评价"
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    UserActiveUtils.getInstant().addActiveBean(707)
                    val intent = Intent(mContext, CommentActivity::class.java)
                    intent.putExtra("barTitle", "追加评价")
                    intent.putExtra("type", "2")
                    intent.putExtra("order_id", data.o_id.toString() + "")
                    startActivity(intent)
                }
            }

            // canAfter shows a second cancel entry with type "0". Unlike the status 1 cancel, it
            // passes no discountMoney.
            if (data.canAfter == 1) {
                findViewById<TextView>(R.id.order_button2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button2).text = "取消订单"
                findViewById<TextView>(R.id.order_button2).setOnClickListener {
                    UserActiveUtils.getInstant().addActiveBean(703);
                    val intent = Intent(mContext, ComplainActivity::class.java)
                    intent.putExtra("OrderItem", data)
                    intent.putExtra("title", "取消订单")
                    intent.putExtra("type", "0")
                    startActivity(intent)
                }
            }

            // With an after-sale record, button2 is relabelled and rewired for a further appeal
            // (type "1"). It is made visible only for reply_type 1 on statuses 5 to 7; otherwise
            // it keeps whatever visibility earlier checks gave it.
            if (ObjectUtils.isNotEmpty(data.after_service)) {
                findViewById<TextView>(R.id.tv_order_title).text = "申诉详情"
                if (data.after_service!!.reply_type == 1) {
                    if (data.status!! >= 5 && data.status!! < 8) {
                        findViewById<TextView>(R.id.order_button2).visibility = View.VISIBLE
                    }
                }
                findViewById<TextView>(R.id.order_button2).text = "继续申诉"
                findViewById<TextView>(R.id.order_button2).setOnClickListener {
                    UserActiveUtils.getInstant().addActiveBean(708);
                    val intent = Intent(mContext, ComplainActivity::class.java)
                    intent.putExtra("OrderItem", data)
                    intent.putExtra("title", "继续申诉")
                    intent.putExtra("type", "1")
                    startActivity(intent)
                }
                // A pending after-sale (status 0) puts its cancel on button1. Confirming sends
                // "/api/v1/OrderAfterService/cancel", which onSuccess handles with the generic
                // toast and reload.
                if (data.after_service!!.status == 0) {
                    findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_button1).text = "取消售后"
                    findViewById<TextView>(R.id.order_button1).setOnClickListener {
                        UserActiveUtils.getInstant().addActiveBean(705);
                        mClickType = "/api/v1/OrderAfterService/cancel"
                        showDialog("取消售后，您的订单金额将支付给律师，本订单不能重新售后！是否确定取消？", data.o_id.toString() + "")
                    }
                }
            }

            // Fills the lengthen-request block. button3 is set up as "apply again" and shown for
            // status 10 or 20, while status 0 hides button2. The canLengthen check right after
            // still overrides button3's visibility: canLengthen other than 1 hides it even when
            // the status was 10 or 20.
            if (ObjectUtils.isNotEmpty(data.lengthen)) {
                lengthenId = data.lengthen!!.id.toString()
                findViewById<LinearLayout>(R.id.item_canthengthen).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button3).visibility = View.GONE
                findViewById<TextView>(R.id.order_button3).text = "申请延期"
                findViewById<TextView>(R.id.order_button3).setOnClickListener {
                    val intent = Intent(mContext, ComplainActivity::class.java)
                    intent.putExtra("OrderItem", data)
                    intent.putExtra("title", "申请延期")
                    intent.putExtra("type", "4")
                    startActivity(intent)
                }
                when (data.lengthen!!.status) {
                    0 -> {
                        findViewById<TextView>(R.id.order_button2).visibility = View.GONE
                        findViewById<TextView>(R.id.order_canlengthen_status).text = "待审核"
                    }
                    10 -> {
                        findViewById<TextView>(R.id.order_button3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_canlengthen_status).text = "已同意"
                    }
                    20 -> {
                        findViewById<TextView>(R.id.order_button3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_canlengthen_status).text = "已拒绝"
                    }
                    else -> {
                    }
                }
                findViewById<TextView>(R.id.order_canlengthen_reason).text = data.lengthen!!.reason
                if (ObjectUtils.isEmpty(data.lengthen!!.images)) {
                    findViewById<LinearLayout>(R.id.ll_user_img).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_user_img).visibility = View.VISIBLE
                }
                // setAdapter also runs for an empty list and makes the grid visible itself; only
                // the surrounding row is hidden above.
                setAdapter(findViewById(R.id.rcv_user), data.lengthen!!.images)
                if (ObjectUtils.isEmpty(data.lengthen!!.refuse_reason)) {
                    findViewById<LinearLayout>(R.id.ll_refuse).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_refuse).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.order_canlengthen_refuse_reason).text = data.lengthen!!.refuse_reason
                if (ObjectUtils.isEmpty(data.lengthen!!.refuse_images)) {
                    findViewById<LinearLayout>(R.id.ll_lawyer_img).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_lawyer_img).visibility = View.VISIBLE
                }
                setAdapter(findViewById(R.id.rcv_lawyer), data.lengthen!!.refuse_images)
                findViewById<TextView>(R.id.order_canlengthen_day).text = data.lengthen!!.day.toString() + "天"
                // create_time is in seconds and is multiplied by 1000 before formatting.
                findViewById<TextView>(R.id.order_canlengthen_time).text = TimerUtils.getTimerStr1(data.lengthen!!.create_time * 1000)
            }
            if (data.canLengthen == 1) {
                findViewById<TextView>(R.id.order_button3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button3).text = "申请延期"
                findViewById<TextView>(R.id.order_button3).setOnClickListener {
                    val intent = Intent(mContext, ComplainActivity::class.java)
                    intent.putExtra("OrderItem", data)
                    intent.putExtra("title", "申请延期")
                    intent.putExtra("type", "4")
                    startActivity(intent)
                }
            } else {
                findViewById<TextView>(R.id.order_button3).visibility = View.GONE
            }

            findViewById<ImageView>(R.id.call_btn).visibility = View.GONE
            // canCall shows the phone icon. In this branch userType is 1, so the click sends the
            // lawyer's uid and then the user's own uid to loadCallType.
            if (data.canCall == 1) {
                findViewById<ImageView>(R.id.call_btn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.call_btn).setOnClickListener {
                    if (userType == 1) {
                        presenter!!.loadCallType(data.l_uid.toString(), PreferencesUtil.getInt(Config.USER_UID).toString())
                    } else if (userType == 2) {
                        presenter!!.loadCallType(PreferencesUtil.getInt(Config.USER_UID).toString(), data.uid.toString())
                    }
                }
            }

            // button4 sends the extend-acceptance request directly, without a confirm dialog, so
            // mClickType is not updated for it.
            if (data.canExtendAccept == 1) {
                findViewById<TextView>(R.id.order_button4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button4).text = "延长验收时间"
                findViewById<TextView>(R.id.order_button4).setOnClickListener { presenter!!.addExtendAccept(data.o_id.toString() + "") }
            } else {
                findViewById<TextView>(R.id.order_button4).visibility = View.GONE
            }

            // Visibility of urge for userType 1: statuses 1 to 4 while end_time is 0 (no deadline)
            // or still in the future. Whether it is enabled is decided later in onSuccess from the
            // call flag.
            if (mOrderBean!!.status!! in 1..4) {
                if (mOrderBean!!.end_time != 0L) {
                    if (mOrderBean!!.end_time!! <= System.currentTimeMillis()) {
                        findViewById<TextView>(R.id.order_urge).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.order_urge).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.order_urge).visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.order_urge).visibility = View.GONE
            }

            // The replace-lawyer entry goes on the first row (button5) when fewer than four of the
            // five counted views are showing, otherwise on a second row (button6). For example,
            // button1, button2, button3 and urge visible with button4 gone gives 4, so button6 is
            // used. button5 itself is not counted by buttShowNum.
            if (data.canReplaceLawyer == 1) {
                if (buttShowNum < 4) {
                    findViewById<TextView>(R.id.order_button5).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_button5).text = "更换律师"
                    findViewById<TextView>(R.id.order_button5).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putSerializable("orderBean", mOrderBean)
                        startActivity(ReplaceLawyerActivity::class.java, bundle)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.linearLayout_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_button6).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_button6).text = "更换律师"
                    findViewById<TextView>(R.id.order_button6).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putSerializable("orderBean", mOrderBean)
                        startActivity(ReplaceLawyerActivity::class.java, bundle)
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.linearLayout_1).visibility = View.GONE
                findViewById<TextView>(R.id.order_button5).visibility = View.GONE
            }

        } else if (userType == 2) {
            // Lawyer-side view with the client's avatar and name. The status branches are
            // exclusive here, unlike the userType 1 branch.
            findViewById<TextView>(R.id.service_name).visibility = View.VISIBLE
            ImageLoaderUtils.displayRounded(this, findViewById<ImageView>(R.id.img), data.u_avatar!!, 4)
            findViewById<TextView>(R.id.service_name).text = String.format("客户：%s", data.u_name)
            if (data.status == 0) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "修改价格"
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    // The dialog listener is set after show() on each click, with the order
                    // captured at render time.
                    mEditTextDialog!!.show(supportFragmentManager, DialogEditTextFragment::class.java.simpleName)
                    mEditTextDialog!!.setOnDialogClickListener(OrderPriceDialogClickListener(this@OrderDetailsActivity, data))
                }
            } else if (data.status == 1) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "受理"
                findViewById<TextView>(R.id.order_button2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button2).text = "拒绝"
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    mClickType = "/api/v1/order/receive1"
                    showDialog("确定要受理订单吗？", data.o_id.toString() + "")
                }
                // Rejecting opens CommentActivity from the confirm handler to collect a reason,
                // instead of sending a request directly.
                findViewById<TextView>(R.id.order_button2).setOnClickListener {
                    mClickType = "/api/v1/order/receive0"
                    showDialog("确定要拒绝订单吗？", data.o_id.toString() + "")
                }
            } else if (data.status == 5 && data.after_service!!.status == 0) {
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "同意退款"
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    mClickType = "/api/v1/OrderAfterService/agree"
                    showDialog("同意退款，订单金额将退回给用户！是否确定同意退款？", data.o_id.toString() + "")
                }
                // The appeal button needs reply_type 2. The status test repeats a range that
                // status 5 already satisfies.
                if (data.after_service!!.reply_type == 2 && data.status!! >= 5 && data.status!! < 8) {
                    findViewById<TextView>(R.id.order_button2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_button2).text = "我要申诉"
                    findViewById<TextView>(R.id.order_button2).setOnClickListener {
                        val intent = Intent(mContext, ComplainActivity::class.java)
                        intent.putExtra("OrderItem", data)
                        intent.putExtra("title", "我要申诉")
                        intent.putExtra("type", "2")
                        startActivity(intent)
                    }
                }
            }
            // button3 and button4 are reset each render and only turned on for a pending lengthen
            // request (status 0).
            findViewById<TextView>(R.id.order_button3).visibility = View.GONE
            findViewById<TextView>(R.id.order_button4).visibility = View.GONE
            if (ObjectUtils.isNotEmpty(data.lengthen)) {
                lengthenId = data.lengthen!!.id.toString()
                findViewById<LinearLayout>(R.id.item_canthengthen).visibility = View.VISIBLE
                when (data.lengthen!!.status) {
                    0 -> {
                        findViewById<TextView>(R.id.order_button3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_button4).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_button3).text = "拒绝延期"
                        findViewById<TextView>(R.id.order_button4).text = "同意延期"
                        findViewById<TextView>(R.id.order_canlengthen_status).text = "待审核"
                        // Rejecting a lengthen request opens the form with type "5". Agreeing goes
                        // through the confirm dialog and sends lengthenId.
                        findViewById<TextView>(R.id.order_button3).setOnClickListener {
                            val intent = Intent(mContext, ComplainActivity::class.java)
                            intent.putExtra("OrderItem", data)
                            intent.putExtra("title", "申请延期")
                            intent.putExtra("type", "5")
                            startActivity(intent)
                        }
                        findViewById<TextView>(R.id.order_button4).setOnClickListener {
                            mClickType = "/api/v2/OrderLengthen/Agree"
                            showDialog("确定同意将用户的服务时长延长1天吗？", data.o_id.toString() + "")
                        }
                    }
                    10 -> findViewById<TextView>(R.id.order_canlengthen_status).text = "已同意"
                    20 -> findViewById<TextView>(R.id.order_canlengthen_status).text = "已拒绝"
                    else -> {
                    }
                }
                findViewById<TextView>(R.id.order_canlengthen_reason).text = data.lengthen!!.reason
                if (ObjectUtils.isEmpty(data.lengthen!!.images)) {
                    findViewById<LinearLayout>(R.id.ll_user_img).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_user_img).visibility = View.VISIBLE
                }
                setAdapter(findViewById(R.id.rcv_user), data.lengthen!!.images)
                if (ObjectUtils.isEmpty(data.lengthen!!.refuse_reason)) {
                    findViewById<LinearLayout>(R.id.ll_refuse).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_refuse).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.order_canlengthen_refuse_reason).text = data.lengthen!!.refuse_reason
                if (ObjectUtils.isEmpty(data.lengthen!!.refuse_images)) {
                    findViewById<LinearLayout>(R.id.ll_lawyer_img).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_lawyer_img).visibility = View.VISIBLE
                }
                setAdapter(findViewById(R.id.rcv_lawyer), data.lengthen!!.refuse_images)
                findViewById<TextView>(R.id.order_canlengthen_day).text = data.lengthen!!.day.toString() + "天"
                findViewById<TextView>(R.id.order_canlengthen_time).text = TimerUtils.getTimerStr1(data.lengthen!!.create_time * 1000)
            }
            if (data.wait_reply == 1) {
                // a pending after-sale request on an order in status 5 hides all reply buttons
                if (data.status == 5 && data.after_service!!.status == 0) {
                    return
                }
                // Replying to the first review passes the review's id in the "order_id" extra with
                // type "3"; the follow-up reply below does the same with add_comment's id.
                findViewById<TextView>(R.id.order_button1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button1).text = "回复评价"
                findViewById<TextView>(R.id.order_button1).setOnClickListener {
                    val intent = Intent(mContext, CommentActivity::class.java)
                    intent.putExtra("barTitle", "回复评价")
                    intent.putExtra("type", "3")
                    intent.putExtra("order_id", data.comment!!.id.toString() + "")
                    startActivity(intent)
                }
            }
            if (data.wait_add_reply == 1) {
                findViewById<TextView>(R.id.order_button2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_button2).text = "回复追加评价"
                findViewById<TextView>(R.id.order_button2).setOnClickListener {
                    val intent = Intent(mContext, CommentActivity::class.java)
                    intent.putExtra("barTitle", "回复追加评价")
                    intent.putExtra("type", "3")
                    intent.putExtra("order_id", data.add_comment!!.id.toString() + "")
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * ButterKnife routes these five views here. The message buttons start a consult lookup for the
     * order's lid and uid: userType 2 calls loadUserConsult, and other roles call loadConsult and
     * log activity code 700. Urge goes through the confirm dialog, and the copy actions put the
     * order number on the clipboard.
     */
    @OnClick(R.id.msg_btn, R.id.order_urge, R.id.order_details_copy, R.id.tv_order_num_copy, R.id.iv_im_btn)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.iv_im_btn, R.id.msg_btn -> if (userType == 2) {
                presenter!!.loadUserConsult(mOrderBean!!.lid.toString() + "", mOrderBean!!.uid.toString())
            } else {
                presenter!!.loadConsult(mOrderBean!!.lid.toString() + "", mOrderBean!!.uid.toString())
                UserActiveUtils.getInstant().addActiveBean(700);
            }
            R.id.order_urge -> {
                mClickType = "/api/v2/Order/urge"
                showDialog("确定催促该律师吗？", mOrderBean!!.o_id.toString() + "")
            }
            R.id.order_details_copy, R.id.tv_order_num_copy -> {
                // Uses the application context for the clipboard, so the copy does not hold a
                // reference to this activity.
                Utils.copyToClipboard(App.getAppContext()!!, mOrderBean!!.no.toString())
                ToastUtils.showShort("复制成功")
            }
        }
    }

    /**
     * Shows the shared confirm dialog with message str. Pressing OK sends the request that matches
     * mClickType, using the order id passed in as id. For example, after the urge button the OK
     * press calls presenter.urge(id). The lengthen agree case uses lengthenId instead, and
     * "/api/v1/order/receive0" opens the reject-reason form. The listener is replaced on each
     * call, so only the latest action is wired.
     */
    private fun showDialog(str: String, id: String) {
        mDialog!!.show(supportFragmentManager, DialogFragment::class.java.simpleName)
        mDialog!!.setData("提示", str, "确定", "取消")
        mDialog!!.setOnDialogClickListener(object : DialogFragment.OnDialogClickListener {
            override fun onOkClick() {
                if (mClickType != null) {
                    when (mClickType) {
                        "/api/v1/order/del" -> presenter!!.loadOrderDel(id, "", "")
                        "/api/v1/order/receive1" -> presenter!!.loadOrderDispose(id, "1", "")
                        "/api/v1/order/receive0" -> {
                            val intent = Intent(mContext, CommentActivity::class.java)
                            intent.putExtra("barTitle", "拒绝受理")
                            intent.putExtra("type", "5")
                            intent.putExtra("order_id", mOrderBean!!.o_id.toString() + "")
                            startActivity(intent)
                        }
                        "/api/v1/order/accept" -> presenter!!.loadOrderAccept(id, "", "")
                        "/api/v2/Order/urge" -> presenter!!.urge(id)
                        "/api/v1/OrderAfterService/cancel" -> presenter!!.loadOrderCancel(id, "", "")
                        "/api/v1/OrderAfterService/agree" -> presenter!!.loadOrderAgree(id, "0", "")
                        "/api/v2/OrderLengthen/Agree" -> presenter!!.lengthenAgree(lengthenId)
                    }
                }
            }

            // Cancel sends nothing and leaves mClickType as it was.
            override fun onCancelClick() {
            }
        })
    }

    //设置列表
    fun setAdapter(recyclerView: RecyclerView, data: List<OrderBean.Messages.Images>?) {
        // Shows images in a three-column grid. A parallel list of LocalMedia built from the same
        // URLs lets a tap at position n open the preview at the same index. data!! throws when the
        // list is null, and ObjectUtils.isEmpty checks before some calls do not rule that out.
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)//一行显示的数量
        val itemImgAdapter = ItemImgAdapter(R.layout.item_img, data)
        recyclerView.adapter = itemImgAdapter
        val images = ArrayList<LocalMedia>()
        for (url in data!!) {
            images.add(LocalMedia.generateHttpAsLocalMedia(url.url))
        }
        itemImgAdapter.setOnItemClickListener { adapter, view, position -> PictureUtils.openPreview(position, images) }
        itemImgAdapter.setNewData(data)
    }

    /**
     * Stops the countdown when the screen is hidden. onResume reloads the order, and
     * showOrderDetails starts a new timer if the order still qualifies.
     */
    override fun onStop() {
        super.onStop()
        if (timerUtils != null)
            timerUtils!!.cancel()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: MessageEvent) {
        // An "orderRefresh" event reloads the shown order's details on the main thread.
        if (message.message == "orderRefresh") {
            // Uses mOrderBean's id, so a refresh event before the first load throws. Unlike
            // onResume, there is no fallback to the intent extras.
            presenter!!.loadOrderDetails(mOrderBean!!.o_id.toString()+"")
        }
    }
}
