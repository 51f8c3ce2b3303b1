/*
 * Lets the user pick a case type from a four-column grid and then starts a private chat about it.
 * initView asks the presenter for the case list, which is shown by showCaseList. Tapping a tile
 * stores a greeting in myTextMessage and asks the presenter for a contact user.
 * showLawsuitUserView then sends the stored greeting to that user and opens the chat, so the
 * greeting must be set before loadLawsuitUser is called. On a fault a tips screen opens instead.
 */
package com.cytaren.app.main.view.a

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.CaseAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.presenter.LawsuitPresenter
import com.cytaren.app.main.view.v.LawsuitIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.BottomCaseDialogFragment

import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

class LawsuitActivity : BaseActivity<LawsuitIView, LawsuitPresenter<LawsuitIView>>(), LawsuitIView {

    private var mBottomCaseDialogFragment: BottomCaseDialogFragment? = null

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun onSuccess(result: Any?) {

    }

    override fun createPresenter(): LawsuitPresenter<LawsuitIView> {
        return LawsuitPresenter()
    }


    override fun initView() {
        initImmersionBar()
        mBottomCaseDialogFragment = BottomCaseDialogFragment()
        presenter.loadCase()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ButterKnife.bind(this)
    }

    fun initImmersionBar() {
        findViewById<TextView>(R.id.title_top_text).setText("选择案件类型")
        // Records 1437 before closing the screen.
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener(View.OnClickListener {
            UserActiveUtils.getInstant().addActiveBean(1437)
            finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lawsuit
    }

    override fun showLawsuitUserView(data: ChatUser) {
        // Carries whichever greeting the last tapped tile stored, addressed to the user's uid
        // turned into a string.
        val message = Message.obtain(
            "" + data.uid,
            Conversation.ConversationType.PRIVATE,
            myTextMessage
        ) //发送消息体
        RongIM.getInstance()
            .sendMessage(
                message,
                null,
                null,
                object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message) {}
                    // The chat opens once the send finishes. On a send error it opens as well, so
                    // the user sees the unsent message.
                    override fun onSuccess(message: Message) {
                        RongIM.getInstance()
                            .startPrivateChat(
                                getActivity(),
                                "" + data.uid,
                                data.name
                            )
                    }

                    override fun onError(
                        message: Message,
                        errorCode: RongIMClient.ErrorCode
                    ) {
                        RongIM.getInstance()
                            .startPrivateChat(
                                getActivity(),
                                "" + data.uid,
                                data.name
                            )
                    }
                })
    }

    override fun showCaseList(caseBean: MutableList<CaseBean>) {
        // The grid is rebuilt with a new adapter each time a case list is delivered.
        findViewById<RecyclerView>(R.id.rv_case_list).layoutManager = GridLayoutManager(this, 4)

        // The last entry of the delivered list is dropped before display, so it never gets a tile.
        caseBean.removeAt(caseBean.size -1)

        val caseapter = CaseAdapter(R.layout.case_item, caseBean)
        findViewById<RecyclerView>(R.id.rv_case_list).adapter = caseapter
        // Positions map to recorded values 1401 to 1436: position 0 records 1401, position 35
        // records 1436, and every later position also records 1436.
        caseapter?.setOnItemClickListener { adapter, view, position ->
            if (position <36){
                UserActiveUtils.getInstant().addActiveBean(1400 + position + 1)
            }else{
                UserActiveUtils.getInstant().addActiveBean(1436)
            }
            val caseBean = adapter.data[position] as CaseBean

            // Kept in a field because the message is only sent later, when the presenter answers
            // with a user.
            myTextMessage = TextMessage.obtain("你好，我需要预约处理《"+caseBean.name+"》方面的律师")
            presenter.loadLawsuitUser()
        }
    }

    override fun onFault(error: String) {
        // Reuses this activity's own intent, retargeted to TipsActivity, so any extras it already
        // carries go along with the tip and button text.
        intent.setClass(this, TipsActivity::class.java)
        intent.putExtra("tips", "暂时还没有助理在线哦~")
        intent.putExtra("btnText", "快速咨询")
        startActivity(intent)
    }


    /**
     * Null until a case tile is tapped; read by showLawsuitUserView when the message is built.
     */
    private var myTextMessage: TextMessage? = null
}
