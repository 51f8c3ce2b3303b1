/*
 * Shows the signed-in user's profile page. It fills in profile counts, account balances and order
 * badge numbers, and sends taps either to other screens or to a dialog that hands off to a
 * separate app. MyPresenter delivers data through the MyIview callbacks showUser, showAccount,
 * onSuccess and onFault. Loads are started by onResume, pull-to-refresh, becoming visible and
 * EventBus messages. onSuccess saves order counts in PreferencesUtil under fixed keys, and badges
 * are drawn from those stored values by initMessageNum or by uiHandler. userType, set by showUser,
 * decides how order entries behave and which balance views showAccount fills.
 */
package com.cytaren.app.main.view.f

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CleanUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.lawyer.view.a.TransactionActivity
import com.cytaren.app.main.bean.AccountBean
import com.cytaren.app.main.bean.OrderNumBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.presenter.MyPresenter
import com.cytaren.app.main.view.a.AboutActivity
import com.cytaren.app.main.view.a.BrowsingHistoryActivity
import com.cytaren.app.main.view.a.CollectActivity
import com.cytaren.app.main.view.a.FansActivity
import com.cytaren.app.main.view.a.SetActivity
import com.cytaren.app.main.view.a.UserDataActivity
import com.cytaren.app.main.view.v.MyIview
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.messagebean.ConsultMessage
import com.cytaren.app.order.view.a.OrderActivity
import com.cytaren.app.order.view.a.WithdrawActivity
import com.cytaren.app.source.widget.MyCaseActivity
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.aspectjx.SingleClick
import com.cytaren.app.widget.dialog.ShowToLsdDialog
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.fragment_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : BaseFragment<MyIview, MyPresenter<MyIview>>(), MyIview {
    /**
     * Shared by most click branches: each branch replaces it with the Intent it is about to start,
     * so it only ever holds the last one launched.
     */
    private var intent: Intent? = null
    /**
     * Set from the visibility hint passed to setUserVisibleHint, true while the fragment is the
     * visible page.
     */
    var isFreesh = false
    var mySwitchClick = false
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    /**
     * Pull-to-refresh reloads the account and profile but not the order counts, so badges are
     * refreshed only by onResume. Each load ends in showAccount, showUser or onFault, and each of
     * those calls finishRefresh to stop the header spinner.
     */
    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            presenter.loadAccount()
            presenter.loadUser(0)
        }
    }

    override fun createPresenter(): MyPresenter<MyIview> {
        return MyPresenter()
    }

    /**
     * swipeLayout is a synthetic view reference, so this needs the inflated layout of fragment_my
     * to exist already.
     */
    override fun initView() {
        swipeLayout!!.setRefreshHeader(MaterialHeader(activity))
        swipeLayout!!.setOnRefreshListener(mOnRefreshListener())
    }

    /**
     * Every resume reloads all three data sets; this is the only place order counts are requested,
     * and their answer comes back through onSuccess.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.loadAccount()
        presenter!!.loadUser(0)
        presenter!!.getOrderNum()
    }

    /**
     * 刷新数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFreesh = isVisibleToUser
        // Becoming visible reloads only the account; turning invisible just records the flag.
        if (isVisibleToUser) {
            presenter.loadAccount()
        }
    }

    /**
     * 消息提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(messageEvent: ConsultMessage) {
        // Only "system" messages with notification "1", "2" or "3" redraw a badge, and any other
        // type or value is ignored. The message only picks which badge to redraw, and the number
        // itself comes from the stored preference count. Because the subscription is sticky, a
        // message posted before register() in onCreateView is delivered right after registering.
        if (messageEvent.type == "system") {
            val type: String? = messageEvent.notification
            if (type != null) {
                when (type) {
                    "1" -> uiHandler!!.sendEmptyMessage(1) //订单消息
                    "2" -> uiHandler!!.sendEmptyMessage(2) //订单消息
                    "3" -> uiHandler!!.sendEmptyMessage(3) //评论消息
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun Event(messageEvent: MessageEvent) {
        // Only these two strings trigger a load, each reloading one data set; any other message,
        // including the "MYNUMBER" that onSuccess posts, falls through unused.
        if (messageEvent.message == "refreshAccountUser") {
            presenter!!.loadAccount()
        } else if (messageEvent.message == "refreshUserData") {
            presenter!!.loadUser(0)
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment.
     * Every badge follows one rule: a count above 0 shows the view, counts 1 to 99 show the
     * number, 100 or more show "99+", and 0 or below hides it. For example, 7 shows "7" and 150
     * shows "99+".
     */
    private val uiHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            1 -> {
                // Reads the count onSuccess saved under the same key; the default 0 keeps the
                // badge hidden until counts have arrived.
                val daiFuKuan1: Int = PreferencesUtil.getValue("AWAITPAYMENT", 0) as Int
                if (daiFuKuan1 > 0) {
                    daifukuan_number.visibility = View.VISIBLE
                    if (daiFuKuan1 < 100) {
                        daifukuan_number.text = "$daiFuKuan1"
                    } else {
                        daifukuan_number.text = "99+"
                    }
                } else {
                    daifukuan_number.visibility = View.GONE
                }
            }
            2 -> {
                val daiYiFeng = PreferencesUtil.getValue("AWAITCHECK", 0) as Int
                if (daiYiFeng > 0) {
                    daiyanshou_number.visibility = View.VISIBLE
                    if (daiYiFeng < 100) {
                        daiyanshou_number.text = "$daiYiFeng"
                    } else {
                        daiyanshou_number.text = "99+"
                    }
                } else {
                    daiyanshou_number.visibility = View.GONE
                }
            }
            3 -> {
                val daiPingJia = PreferencesUtil.getValue("AWAITCOMMENT", 0) as Int
                if (daiPingJia > 0) {
                    daipingjia_number.visibility = View.VISIBLE
                    if (daiPingJia < 100) {
                        daipingjia_number.text = "$daiPingJia"
                    } else {
                        daipingjia_number.text = "99+"
                    }
                } else {
                    daipingjia_number.visibility = View.GONE
                }
            }
            else -> {
                // Any what value other than 1 to 3 redraws all three lawyer-side badges. These
                // first two values go through Integer.parseInt of their text form, so any stored
                // value whose text is an integer is accepted.
                val daiLvShiShouLi = PreferencesUtil.getValue("LAWAITACCEPT", 0)!!
                val daiLvShiShouLi2: Int = Integer.parseInt("$daiLvShiShouLi")
                if (daiLvShiShouLi2 > 0) {
                    ls_daishouli_number.visibility = View.VISIBLE
                    if (daiLvShiShouLi2 < 100) {
                        ls_daishouli_number.text = "$daiLvShiShouLi2"
                    } else {
                        ls_daishouli_number.text = "99+"
                    }
                } else {
                    ls_daishouli_number.visibility = View.GONE
                }
                val daiLvShiFuKuan = PreferencesUtil.getValue("LAWAITPAYMENT", 0)!!
                val daiLvShiFuKuan2: Int = Integer.parseInt("$daiLvShiFuKuan")
                if (daiLvShiFuKuan2 > 0) {
                    ls_daifukuan_number.visibility = View.VISIBLE
                    if (daiLvShiFuKuan2 < 100) {
                        ls_daifukuan_number.text = "$daiLvShiFuKuan2"
                    } else {
                        ls_daifukuan_number.text = "99+"
                    }
                } else {
                    ls_daifukuan_number.visibility = View.GONE
                }
                // Unlike the two values above, this one is cast straight to Int rather than parsed
                // from text.
                val shouHouMsg = PreferencesUtil.getValue("AFTERSALE", 0) as Int
                if (shouHouMsg > 0) {
                    ls_shouhou_number.visibility = View.VISIBLE
                    if (shouHouMsg < 100) {
                        ls_shouhou_number.text = "$shouHouMsg"
                    } else {
                        ls_shouhou_number.text = "99+"
                    }
                } else {
                    ls_shouhou_number.visibility = View.GONE
                }
            }
        }
        // Returning false does not mark the message as handled by the callback.
        false
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Registered only after super has built the view, because sticky events arrive as soon as
        // registration runs and their handlers touch synthetic views.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register in onCreateView, so subscriptions last exactly as long as the
        // view.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stays 0 until showUser runs; a value of 2 switches order taps to the hand-off dialog and
     * enables the lawyer balance views.
     */
    private var userType = 0
    /**
     * Last account delivered to showAccount; WithdrawActivity receives it as the "AccountBean"
     * extra, null if no account has loaded yet.
     */
    private var mAccountBean: AccountBean? = null

    @SingleClick
    @OnClick(R.id.my_set_icon_iv, R.id.daifukuan_rl, R.id.daiyanshou_rl, R.id.daipingjia_rl, R.id.tixian, R.id.my_call_kf, R.id.my_about, R.id.my_user_attorney_settle_money_linearLayout, R.id.my_user_attorney_balance_layout, R.id.my_user_attorney_check_money_linearLayout, R.id.my_imageView, R.id.my_user_attorney_settle_money, R.id.ll_01, R.id.ll_02, R.id.ll_03, R.id.ll_04, R.id.my_case, R.id.my_rl_seller_center, R.id.my_shop_set, R.id.ls_daishouli, R.id.ls_daifukuan, R.id.ls_baobiao, R.id.ls_shouhou, R.id.my_user_attorney_cash_deposit_layout, R.id.my_user_attorney_balance)
    fun onViewClicked(view: View) {
        // One handler serves every id bound above and branches on the tapped view's id. The three
        // order entries pass a position extra of 1, 3 or 4 to OrderActivity together with
        // userType.
        when (view.id) {
            R.id.my_set_icon_iv -> {
                intent = Intent(context, SetActivity::class.java)
                intent!!.putExtra("UserInfo", userInfoBean)
                startActivity(intent)
            }
            // Example: with userType 0, tapping daifukuan_rl opens OrderActivity with position 1
            // and userStateType 0; with userType 2 it shows the hand-off dialog instead.
            R.id.daifukuan_rl -> if (userType == 2) {
                showLawyerToLsd()
            } else {
                intent = Intent(context, OrderActivity::class.java)
                intent!!.putExtra("position", 1)
                intent!!.putExtra("userStateType", userType)
                startActivity(intent)
            }
            R.id.daipingjia_rl -> if (userType == 2) {
                showLawyerToLsd()
            } else {
                intent = Intent(context, OrderActivity::class.java)
                intent!!.putExtra("position", 4)
                intent!!.putExtra("userStateType", userType)
                startActivity(intent)
            }
            R.id.daiyanshou_rl -> if (userType == 2) {
                showLawyerToLsd()
            } else {
                intent = Intent(context, OrderActivity::class.java)
                intent!!.putExtra("position", 3)
                intent!!.putExtra("userStateType", userType)
                startActivity(intent)
            }
            R.id.tixian -> {
                intent = Intent(context, WithdrawActivity::class.java)
                intent!!.putExtra("AccountBean", mAccountBean)
                startActivity(intent)
            }
            R.id.my_imageView -> {
                // This local val shadows the intent field, so this branch leaves the field
                // unchanged.
                val intent = Intent(context, UserDataActivity::class.java)
                intent.putExtra("UserInfo", userInfoBean)
                startActivity(intent)
            }
            R.id.ll_01 -> {
                intent = Intent(context, FansActivity::class.java)
                // FansActivity handles both ll_01 and ll_02; the "fans" string extra is the only
                // thing that differs between them.
                intent!!.putExtra("fans", "粉丝")
                startActivity(intent)
            }
            R.id.ll_02 -> {
                intent = Intent(context, FansActivity::class.java)
                intent!!.putExtra("fans", "关注")
                startActivity(intent)
            }
            R.id.ll_03 -> {
                intent = Intent(context, CollectActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_04 -> startActivity(Intent(context, BrowsingHistoryActivity::class.java))
            R.id.my_case -> startActivity(Intent(context, MyCaseActivity::class.java))
            R.id.my_rl_seller_center -> showLawyerToLsd()
            // Asks the presenter for a chat user; the answer arrives in onSuccess as a ChatUser,
            // which opens a group conversation.
            R.id.my_call_kf -> presenter!!.loadLawsuitUser()
            R.id.my_about -> {
                intent = Intent(context, AboutActivity::class.java)
                startActivity(intent)
            }
            // These entries never open a screen inside this app; each one defers to
            // showLawyerToLsd.
            R.id.my_user_attorney_settle_money_linearLayout -> showLawyerToLsd()
            R.id.my_user_attorney_balance_layout -> showLawyerToLsd()
            R.id.my_user_attorney_check_money_linearLayout -> showLawyerToLsd()
            R.id.my_user_attorney_settle_money -> showLawyerToLsd()
            R.id.my_shop_set -> showLawyerToLsd()
            R.id.ls_daifukuan -> showLawyerToLsd()

            // Tapping the balance text itself opens TransactionActivity with type "balance", while
            // its surrounding layout shows the hand-off dialog.
            R.id.my_user_attorney_balance -> {
                intent = Intent(context, TransactionActivity::class.java)
                intent!!.putExtra("type", "balance")
                startActivity(intent)
            }

            R.id.my_user_attorney_cash_deposit_layout -> showLawyerToLsd()
            R.id.ls_baobiao -> showLawyerToLsd()
            R.id.ls_daishouli -> showLawyerToLsd()
            R.id.ls_shouhou -> showLawyerToLsd()
        }
    }

    /**
     * Last profile from showUser; SetActivity and UserDataActivity receive it as the "UserInfo"
     * extra, null before the first load.
     */
    private var userInfoBean: UserInfoBean? = null
    override fun showUser(data: UserInfoBean) {
        // userType is stored before any views change, so later clicks and showAccount see the new
        // account type. avatar must be non-null here because of the !!.
        swipeLayout!!.finishRefresh()
        userType = data.type
        userInfoBean = data
        ImageLoaderUtils.displayCircleImageView(context!!, my_imageView, data.avatar!!)
        my_name.text = data.name
        fans_num.text = String.format("%s", data.fans)
        guanzhu_num.text = String.format("%s", data.attention)
        collect_num.text = String.format("%s", data.collect)
        visit_num.text = String.format("%s", data.visit_num)
        // Type 2 shows the lawyer sections and hides the user identification and order areas, and
        // any other type hides the lawyer sections and shows the identification area.
        if (userType == 2) {
            my_user_identification.visibility = View.GONE
            my_user_order.visibility = View.GONE
            my_server_set.visibility = View.VISIBLE
            //律师中心
            view_line3.visibility = View.VISIBLE
            view_line2.visibility = View.VISIBLE
            my_user_attorney.visibility = View.VISIBLE
            ll_lawyer_jop.visibility = View.VISIBLE
            my_shop_set.visibility = View.VISIBLE
        } else {
            //用户中心
            view_line3.visibility = View.GONE
            view_line2.visibility = View.GONE
            my_user_attorney.visibility = View.GONE
            ll_lawyer_jop.visibility = View.GONE
            my_user_identification.visibility = View.VISIBLE
            my_server_set.visibility = View.GONE
            my_shop_set.visibility = View.GONE
        }
    }

    override fun showAccount(data: AccountBean) {
        // Keeps the account both in the field and in Config.user_AccountBean, where it can be read
        // outside this fragment.
        swipeLayout!!.finishRefresh()
        mAccountBean = data
        Config.user_AccountBean = data
        // The stored USER_TYPE preference is checked first. Only when it is not 1 does userType
        // matter, and userType comes from showUser. If the account arrives before the profile,
        // userType is still 0 and the lawyer balance views stay untouched until a later load.
        if (PreferencesUtil.getValue(Config.USER_TYPE, 0) == 1) {
            my_order_number.text = UIHelper.showPrice(data.balance!!)
        } else {
            if (userType == 2) {
                my_user_attorney_balance.text = UIHelper.showPrice(data.balance!!)
                my_user_attorney_cash_deposit.text = UIHelper.showPrice(data.cash_deposit!!)
                my_user_attorney_check_money.text = data.bean!!
                my_user_attorney_settle_money.text = UIHelper.showPrice(data.settle_money!!)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun onFault(error: String) {
        // Stops the refresh spinner on any failed load and shows the error text as a short toast.
        swipeLayout!!.finishRefresh()
        ToastUtils.showShort(error)
    }

    override fun onSuccess(result: Any?) {
        // Handles two kinds of result. With OrderNumBean, the counts are saved, all badges are
        // redrawn and other subscribers are notified. With ChatUser, a group conversation is
        // opened.
        if (result is OrderNumBean) {
            if (result != null) {
                //用户状态
                if (PreferencesUtil.getValue(Config.USER_TYPE, 0) == 1) {
                    PreferencesUtil.saveValue("AWAITPAYMENT", result.wait_pay_num)
                } else {
                    PreferencesUtil.saveValue("LAWAITPAYMENT", result.wait_pay_num)
                }
                PreferencesUtil.saveValue("AWAITCHECK", result.wait_confirm_num)
                PreferencesUtil.saveValue("AWAITCOMMENT", result.wait_evaluate_num)

                //律师状态
                PreferencesUtil.saveValue("LAWAITACCEPT", result.wait_accept_num)
                PreferencesUtil.saveValue("AFTERSALE", result.wait_after_num)
                initMessageNum()
                // Posted sticky, so a subscriber that registers later still receives the latest
                // "MYNUMBER" event.
                EventBus.getDefault().postSticky(MessageEvent("MYNUMBER"))
            }
        } else if (result is ChatUser) {
            // Opens a group conversation named result.name, using group_id as the target id.
            RongIM.getInstance().startConversation(context!!, Conversation.ConversationType.GROUP, result.group_id, result.name)
        }
    }

    /**
     * 消息提示
     */
    private fun initMessageNum() {
        // Redraws all six badges in one pass from stored counts, using the same rule as uiHandler.
        // Example: AWAITCHECK 0 hides daiyanshou_number, and LAWAITACCEPT 120 shows "99+" on
        // ls_daishouli_number.
        var num: Any? = PreferencesUtil.getValue("AWAITPAYMENT", 0)!!
        var number: Int = Integer.parseInt("$num")
        if (number > 0) {
            daifukuan_number.visibility = View.VISIBLE
            if (number < 100) {
                daifukuan_number.text = "$number"
            } else {
                daifukuan_number.text = "99+"
            }
        } else {
            daifukuan_number.visibility = View.GONE
        }
        num = PreferencesUtil.getValue("AWAITCHECK", 0)!!
        number = Integer.parseInt("$num")
        if (number > 0) {
            daiyanshou_number.visibility = View.VISIBLE
            if (number < 100) {
                daiyanshou_number.text = "$number"
            } else {
                daiyanshou_number.text = "99+"
            }
        } else {
            daiyanshou_number.visibility = View.GONE
        }
        num = PreferencesUtil.getValue("AWAITCOMMENT", 0)!!
        number = Integer.parseInt("$num")
        if (number > 0) {
            daipingjia_number.visibility = View.VISIBLE
            if (number < 100) {
                daipingjia_number.text = "$number"
            } else {
                daipingjia_number.text = "99+"
            }
        } else {
            daipingjia_number.visibility = View.GONE
        }

        //流程消息提醒
        num = PreferencesUtil.getValue("LAWAITACCEPT", 0)!!
        number = Integer.parseInt("$num")
        if (number > 0) {
            ls_daishouli_number.visibility = View.VISIBLE
            if (number < 100) {
                ls_daishouli_number.text = "$number"
            } else {
                ls_daishouli_number.text = "99+"
            }
        } else {
            ls_daishouli_number.visibility = View.GONE
        }

        num = PreferencesUtil.getValue("LAWAITPAYMENT", 0)!!
        number = Integer.parseInt("$num")
        if (number > 0) {
            ls_daifukuan_number.visibility = View.VISIBLE
            if (number < 100) {
                ls_daifukuan_number.text = "$number"
            } else {
                ls_daifukuan_number.text = "99+"
            }
        } else {
            ls_daifukuan_number.visibility = View.GONE
        }

        // The after-sale count is cast to Int, while the five above are parsed from their text
        // form.
        val shouhou = PreferencesUtil.getValue("AFTERSALE", 0) as Int
        if (shouhou > 0) {
            ls_shouhou_number.visibility = View.VISIBLE
            if (shouhou < 100) {
                ls_shouhou_number.text = "$shouhou"
            } else {
                ls_shouhou_number.text = "99+"
            }
        } else {
            ls_shouhou_number.visibility = View.GONE
        }
    }

    /**
     * One dialog instance is reused for every prompt.
     */
    var toLsdDialog = ShowToLsdDialog()

    fun showLawyerToLsd() {
        // The isAdded check stops rapid taps from showing the same dialog instance twice.
        if (!toLsdDialog.isAdded) {
            toLsdDialog.show(childFragmentManager, ShowToLsdDialog::class.java.simpleName)
            // A fresh listener is attached every time the dialog is shown.
            toLsdDialog.setOnDialogClickListener(object : ShowToLsdDialog.OnDialogClickListener {
                override fun onOkClick() {
                    // The ACTION_VIEW set here is replaced by ACTION_MAIN before the launch below.
                    val intent = Intent(Intent.ACTION_VIEW)

                    try {
                        // launch the lawyer-side app directly
                        val comp = ComponentName("com.lsg.lvshiduan.app", "com.lsg.lvshiduan.app.MainActivity")
                        intent.action = Intent.ACTION_MAIN
                        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        // NEW_TASK lets the other app's launcher activity start in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.component = comp
                        context!!.startActivity(intent)

                        // These lines run only if startActivity did not throw. They disconnect
                        // RongIM, clear the internal SharedPreferences and PreferencesUtil, and
                        // finish every activity, which ends this app's signed-in session.
                        RongIM.getInstance().disconnect()
                        CleanUtils.cleanInternalSp()
                        PreferencesUtil.clear()
                        ActivityUtils.finishAllActivities()
                    } catch (e: ActivityNotFoundException) {
                        // not installed: open its store page instead
                        val uri = Uri.parse("market://details?id=com.lsg.lvshiduan.app")
                        // This val shadows the outer intent. If no app can open the store link,
                        // the error is only printed and this app's session and stored data are
                        // kept.
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context!!.startActivity(intent)
                        } catch (e1: ActivityNotFoundException) {
                            e1.printStackTrace()
                        }
                    }


                }

                // Choosing cancel takes no action in this fragment.
                override fun onCancelClick() {}
            })
        }
    }
}
