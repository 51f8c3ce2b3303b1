/*
 * Shows the outcome of a payment, read from the "PayState" extra where 0 means success, and sets
 * the image, title, texts and two buttons from that result, the "pay_from" extra and the global
 * Config.PAY_SOURCE. Button clicks then open a RongIM private chat with Config.chat_Uid, relaunch
 * PayActivity with order fields kept in Config, open the case or main screen, or ask the presenter
 * for chat user data. That data arrives in onSuccess, which picks a private chat, an existing
 * group, or requests a group through getAutoGroup. Much of the state is shared through Config, so
 * whoever starts this screen must fill those fields first.
 */
package com.cytaren.app.main.view.a

import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.presenter.LawyerPresenter
import com.cytaren.app.main.model.PayModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.source.view.a.MyCaseSourceActivity
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.UserActiveUtils

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.activity_result_pay.*

import org.greenrobot.eventbus.EventBus

class PayResultActivity : BaseActivity<BaseIView, LawyerPresenter<BaseIView>>(), BaseIView {
    /**
     * Defaults to -1 when the extra is missing, so any non-zero value, including a missing extra,
     * takes the failure path.
     */
    internal var result: Int = 0
    /**
     * Copied from Config.caseId when the view starts; the CLO branch of pay_bt2 reads it and then
     * clears Config.caseId.
     */
    private var caseId: String? = ""
    private var from = ""
    override fun createPresenter(): LawyerPresenter<BaseIView> {
        return LawyerPresenter()
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        result = intent.getIntExtra("PayState", -1)
        // Appending "" turns a missing extra into the text "null", so from is never null and only
        // an exact "fromDetails" matches.
        from = intent.getStringExtra("pay_from") + ""
        caseId = Config.caseId
        if (result == 0) {
            // Posted sticky, so subscribers that register later still receive "useCoupons".
            EventBus.getDefault().postSticky(MessageEvent("useCoupons"))
            if ("fromDetails" == from) {
                pay_bt2.text = "立即联系他"
            }
            pay_img.setBackgroundResource(R.drawable.pay_success)
            title_top_text.text = "支付成功"
            pay_result.text = "支付成功"
            // PAY_SOURCE picks the labels and visibility; an unlisted code keeps the layout's
            // defaults for these views.
            if (Config.PAY_SOURCE == "SO") {
                pay_bt1.text = "立即聊天"
            } else if (Config.PAY_SOURCE == "CO") {
                EventBus.getDefault().post(MessageEvent("refreshAccountUser"))
                pay_bt1.visibility = View.GONE
            } else if (Config.PAY_SOURCE == "CLO") {
                pay_bt2.text = "立即联系他"
            } else if (Config.PAY_SOURCE == "LSO") {
                pay_describe.text = "恭喜你成为我们平台的精选律师!"
            }

            // Runs after the source branches, so for fromDetails this label replaces both the
            // earlier fromDetails label and the CLO label.
            if ("fromDetails" == from) {
                pay_bt2.text = "联系TA"
            }
        } else {
            if ("fromDetails" == from) {
                pay_bt2.text = "返回"
            }
            // Only a chat order (SO) with a known order id reports the failure through
            // giveUpError.
            if (Config.PAY_SOURCE == "SO" && Config.chat_Order_Id != null) {
                giveUpError(Config.chat_Order_Id!!)
            }

            pay_img.setBackgroundResource(R.drawable.pay_failed)
            title_top_text.text = "支付失败"
            pay_result.text = "支付失败"
            pay_describe.text = "支付已取消,请重试!"
            pay_bt1.visibility = View.VISIBLE
            pay_bt1.text = "重新支付"
            pay_bt2.visibility = View.GONE
        }
    }

    /**
     * Sends order_id with the signed parameters to PayModel.giveUpError; neither callback changes
     * the screen.
     */
    private fun giveUpError(order_id: String) {
        val parms = Parms.getInstant()
        parms.put("order_id", order_id)
        PayModel.giveUpError(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {

            }

            override fun onFault(error: String) {

            }
        }), parms.getMap(), parms.sign)
    }

    @OnClick(R.id.pay_bt1, R.id.pay_bt2)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.pay_bt1 -> {
                if (result == 0) {
                    // Logs the value 900 with UserActiveUtils before opening the chat.
                    UserActiveUtils.getInstant().addActiveBean(900)
                    // The chat title is Config.chat_Name with a fixed suffix appended.
                    RongIM.getInstance().startPrivateChat(this, "" + Config.chat_Uid, Config.chat_Name + "律师")
                } else {
                    if (Config.PAY_SOURCE == "SO") {
                        // For PAY_ORDER_TYPE 1 the retry also forwards pack_id; for other types it
                        // forwards only order id and type, unless the screen came from details,
                        // where this button opens the chat instead.
                        if (Config.PAY_ORDER_TYPE == 1) {
                            val intent = Intent(this, PayActivity::class.java)
                            intent.putExtra("order_id", Config.chat_Order_Id)
                            intent.putExtra("order_type", Config.chat_Order_Type)
                            intent.putExtra("pack_id", Config.chat_Pack_id)
                            startActivity(intent)
                        } else {
                            if ("fromDetails" == from) {

                                UserActiveUtils.getInstant().addActiveBean(900)
                                RongIM.getInstance().startPrivateChat(this, "" + Config.chat_Uid, Config.chat_Name + "律师")
                            } else {
                                val intent = Intent(this, PayActivity::class.java)
                                intent.putExtra("order_id", Config.chat_Order_Id)
                                intent.putExtra("order_type", Config.chat_Order_Type)
                                startActivity(intent)
                            }

                        }
                    }
                }
                // Runs after every pay_bt1 branch, so a failure whose source is not SO just closes
                // the screen.
                finish()
            }
            R.id.pay_bt2 -> {
                if (Config.PAY_SOURCE == "CLO") {
                    // A null or empty caseId only closes the screen; otherwise the case opens and
                    // Config.caseId is cleared so a later payment does not reuse it.
                    if (ObjectUtils.isEmpty(caseId)) {
                        finish()
                    } else {
                        val intent = Intent(this, MyCaseSourceActivity::class.java)
                        intent.putExtra("caseid", caseId)
                        startActivity(intent)
                        Config.caseId = ""
                        finish()
                    }

                } else if ("fromDetails" == from) {
                    UserActiveUtils.getInstant().addActiveBean(900)
                    // The screen stays open here; closing is left to onSuccess and onFault below.
                    presenter.loadChatUser(Config.CHAT_LAWYER_ID + "", "")
                } else {
                    UserActiveUtils.getInstant().addActiveBean(901)
                    // On success both order types lead to MainActivity; on failure the screen only
                    // closes.
                    if (result == 0) {
                        if (Config.PAY_ORDER_TYPE == 1) {
                            val intent = Intent(this, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(this, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Casts every result to ChatUser, since loadChatUser is the only presenter request made here.
     * Type 1 opens a private chat: uid 0 falls back to Config.chat_Uid, user_type 3 uses the
     * returned name, any other uses Config.chat_Name with the suffix. Other types go to a group
     * chat.
     */
    override fun onSuccess(t: Any?) {
        t as ChatUser
        if (t.type == 1) {
            if (t.uid == 0) {
                RongIM.getInstance().startPrivateChat(this, "" + Config.chat_Uid, Config.chat_Name + "律师")
            } else if (t.user_type == 3) {
                RongIM.getInstance().startPrivateChat(this, t.uid.toString() + "", t.name)
            } else {
                RongIM.getInstance().startPrivateChat(this, t.uid.toString() + "", Config.chat_Name + "律师")
            }
            finish()
        } else {
            // need_create_group 0 opens the returned group at once; any other value requests a
            // group with type 1, and the screen stays open until that callback finishes it.
            if (t.need_create_group == 0) {
                RongIM.getInstance().startGroupChat(this, t.group_id, Config.chat_Name + "律师")
                finish()
            } else {
                getAutoGroup(t.lawyer_id.toString(), 1)
            }
        }
    }

    /**
     * Sends the stored user uid (0 if none is saved), lawyer_id and type with a signature. Success
     * opens the group_id carried in AnyX; a fault falls back to the private chat with
     * Config.chat_Uid; both close the screen.
     */
    fun getAutoGroup(lawyer_id: String, type: Int) {
        val parms = Parms.getInstant()
        parms.put("user_uid", PreferencesUtil.getInt(Config.USER_UID, 0).toString())
        parms.put("lawyer_id", lawyer_id)
        parms.put("type", type.toString())
        MessageModel.getAutoGroup(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                RongIM.getInstance().startPrivateChat(this@PayResultActivity, "" + Config.chat_Uid, Config.chat_Name + "律师")
                finish()
            }

            override fun onSuccess(t: Any?) {
                var anyX = t as AnyX
                RongIM.getInstance().startGroupChat(this@PayResultActivity, anyX.group_id, Config.chat_Name + "律师")
                finish()
            }
        }, null, false), parms.getMap(), parms.sign)
    }

    /**
     * A failed chat user request falls back to the private chat with Config.chat_Uid, the same as
     * in getAutoGroup.
     */
    override fun onFault(error: String) {
        RongIM.getInstance().startPrivateChat(this@PayResultActivity, "" + Config.chat_Uid, Config.chat_Name + "律师")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the @OnClick handler so taps on pay_bt1 and pay_bt2 reach onViewClicked.
        ButterKnife.bind(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_result_pay
    }
}
