/*
 * Shows a bottom sheet of case categories loaded by HomeModel.loadCase, and acts on the tapped
 * category according to the source string passed to initData(source). The fragment is its own
 * network listener: onSuccess hands the result to showCaseList, which fills a four-column grid and
 * wires item taps, while onFault shows the error text. A tap does one of three things: it logs the
 * category and opens AttorneyListActivity, hands the item to the registered onCaseClickListener,
 * or sends a preset text message through RongIM. The sheet is dismissed in every case.
 */
package com.cytaren.app.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.lawyer.adapter.CaseAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.a.AttorneyListActivity
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.ToastUtils
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

class BottomCaseDialogFragment : BaseDialogFragment(), OnSuccessAndFaultListener {

    private var caseClickListener: onCaseClickListener? = null
    private var caseAdapter: CaseAdapter? = null
    private var source: String? = null

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        // The sheet takes the full screen width and four fifths of the real height, e.g. 2340 px
        // gives 1872 px.
        mWindow!!.setLayout(mWidth, mHeight * 4 / 5)
        // This runs after super.onStart(), so it replaces the base class setting and lets an
        // outside touch cancel the sheet.
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .autoDarkModeEnable(true, 0.2f)
                .init()
    }

    override fun setLayoutId():Int{
        return R.layout.pop_case
    }

    override fun initView() {

    }

    override fun initData() {

    }

    /**
     * The request starts only when this is called; source is stored so the tap handler can read it
     * once the list arrives.
     */
    fun initData(source: String) {
        this.source = source
        val parms = Parms.instant
        HomeModel.loadCase(
                OnSuccessAndFaultSub(this),
                parms.getMap(),
                parms.sign)
    }

    override fun setListener() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        ButterKnife.bind(this, contentView!!)
        return contentView
    }

    @OnClick(R.id.pop_details_close, R.id.pop_details_click_close)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.pop_details_close -> {
                dismiss()
            }
            R.id.pop_details_click_close -> {
            }
        }
    }

    fun sendMessage(myTextMessage: TextMessage) {
        // Always sends to the fixed target "6". The chat opens only after a successful send, and
        // a send error shows a short notice.
        val message = Message.obtain("6", Conversation.ConversationType.PRIVATE, myTextMessage)
        RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {

            }

            override fun onSuccess(out: Message) {
                RongIM.getInstance().startPrivateChat(mActivity, "6", "诉讼顾问")
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                ToastUtils.showShort("发送失败")
            }

        })
    }

    override fun onSuccess(t: Any?) {
        // The response is expected to be a mutable list of CaseBean; any other type makes this
        // cast fail.
        showCaseList(t as MutableList<CaseBean>)
    }

    fun showCaseList(caseBean: MutableList<CaseBean>) {
        // The last entry is always dropped before display, so the list must hold at least one
        // element.
        caseBean.removeAt(caseBean.size - 1)
        requireView().findViewById<RecyclerView>(R.id.rv_case_list).layoutManager = GridLayoutManager(context, 4)
        caseAdapter = CaseAdapter(R.layout.case_item, caseBean)
        requireView().findViewById<RecyclerView>(R.id.rv_case_list).adapter = caseAdapter
        // position indexes the adapter's data, which is the trimmed list.
        caseAdapter!!.setOnItemClickListener { _, _, position ->
            val bean = caseAdapter!!.data[position]
            // For example, source "main" logs the category with from=home and opens the attorney
            // list with the bean as the SEARCHBEAN extra. "anyuan" hands the bean back to the
            // listener, and any other value, including null, sends a booking text.
            if (source == "main") {
                val parms = Parms.instant
                parms.put("category_id", bean.id.toString())
                parms.put("from", "home")
                MainModel.addCategoryLog(OnSuccessAndFaultSub(null, null, false), parms.getMap(), parms.sign)
                val intent = Intent(context, AttorneyListActivity::class.java)
                intent.putExtra("SEARCHBEAN", bean)
                startActivity(intent)
            } else {
                if (source == "anyuan") {
                    // A listener must be set through setCaseClickListener before an "anyuan" tap,
                    // since it is dereferenced with !!.
                    caseClickListener!!.onCaseClick(bean)
                } else {
                    val message = TextMessage.obtain("你好，我需要预约处理《" + bean.name + "》方面的律师")
                    this.sendMessage(message)
                }
            }
            // This is reached after every branch, so the sheet closes whatever the tap did.
            dismiss()
        }
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    fun setCaseClickListener(caseClickListener: onCaseClickListener) {
        this.caseClickListener = caseClickListener
    }

    interface onCaseClickListener {
        fun onCaseClick(bean: CaseBean)
    }
}
