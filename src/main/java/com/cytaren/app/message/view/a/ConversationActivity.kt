/*
 * Hosts a RongIM chat screen for one conversation and decorates it with order, lawyer and call
 * controls loaded through ConversationPresenter. initView begins with initImmersionBar, which
 * reads the title, targetId and conversation type from the intent URI; later checks in initView
 * and every presenter request depend on those values. Each onResume reinstalls the global send
 * listener and asks the presenter for shop, lawyer, valid-order and order-status data. The answers
 * come back through the ConversationIView callbacks, which fill mData, imHistoryOrderBean and
 * headUrl and redraw the title bar. Several Config globals are both read and written here and are
 * shared with other screens. The EventBus subscription, typing listener and unread observer are
 * registered in onCreate and removed in onDestroy.
 */
package com.cytaren.app.message.view.a

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import butterknife.ButterKnife

import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener
import cn.rongcloud.rtc.base.RCRTCAudioFrame

import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.bean.ValidOrderBean
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.view.a.MainActivity
import com.cytaren.app.message.bean.AutoCallOrderMessage
import com.cytaren.app.message.bean.AutoThinkBean
import com.cytaren.app.message.bean.ChatShop
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.ImHistoryOrderBean
import com.cytaren.app.message.bean.ImLawyerBean
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.message.listenter.MyRongCallListener
import com.cytaren.app.message.presenter.ConversationPresenter
import com.cytaren.app.message.view.f.MyConversationFragment
import com.cytaren.app.message.view.v.ConversationIView
import com.cytaren.app.order.view.a.OrderActivity
import com.cytaren.app.order.view.a.OrderDetailsActivity
import com.cytaren.app.order.view.a.ReplaceLawyerActivity
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.NumUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.RecordFileUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import com.cytaren.app.widget.ReplaceLawyerPopView

import io.rong.callkit.RongCallKit
import io.rong.callkit.RongCallProxy
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession
import io.rong.imkit.IExtensionClickListener
import io.rong.imkit.RongIM
import io.rong.imkit.manager.IUnReadMessageObserver
import io.rong.imkit.picture.entity.LocalMedia
import io.rong.imkit.plugin.IPluginModule
import io.rong.imkit.utilities.PermissionCheckUtil
import io.rong.imlib.IRongCallback
import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Group
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage

import kotlinx.android.synthetic.main.conversationlist.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

/**
 * Implements ConversationIView so the presenter can push results back here, and
 * IUnReadMessageObserver so RongIM can report unread counts for private and group chats through
 * onCountChanged.
 */
class ConversationActivity :
    BaseActivity<ConversationIView, ConversationPresenter<ConversationIView>>(), ConversationIView,
    IUnReadMessageObserver {
    /**
     * Presenter failures reported here change nothing on screen.
     */
    override fun onFault(error: String) {
    }

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    // 设置标题的源
    private var SET_TARGET_ID_TITLE = 0

    /**
     * Stays null until showImHistoryOrderBean receives a non-empty order status. The text watcher
     * checks it before use, and goinShop reads it with a safe call. initTitleStatus dereferences
     * it with !!, so it must be called only after this field is set.
     */
    private var imHistoryOrderBean: ImHistoryOrderBean? = null
    /**
     * These codes and SET_TARGET_ID_TITLE are the what values the handler built in onCreate
     * switches on. 0 puts the conversation title back, 1 shows the text-typing hint and 2 shows
     * the voice hint.
     */
    private val SET_TEXT_TYPING_TITLE = 1
    private val SET_VOICE_TYPING_TITLE = 2
    /**
     * Comes from the "title" query parameter of the intent URI. Several checks call contains("客服")
     * on it through !!, so the URI must carry a title.
     */
    private var title: String? = null
    /**
     * For group chats, the id is split on "~". The userUId, lawyerId and lawyerUId getters read
     * parts 0, 1 and 2.
     */
    var targetId: String? = null
    private var isTranslucentStatus = false
    /**
     * Parsed from the URI's last path segment, so a segment of "group" becomes GROUP and "private"
     * becomes PRIVATE.
     */
    private var mConversationType: ConversationType? = null
    private lateinit var mFragment: MyConversationFragment
    /**
     * Starts as an empty ChatShop and is replaced when the presenter delivers a ChatShop to
     * onSuccess. Until then, lawyerId and goinShop read the default instance's fields.
     */
    private var mData: ChatShop = ChatShop()
    /**
     * Created on the main thread at the end of onCreate, so the typing listener can post title
     * changes through it instead of touching views directly.
     */
    private lateinit var mHandler: Handler
    /**
     * Read from preferences as text and read again in initImmersionBar when the intent has data.
     */
    private var uid: String = PreferencesUtil.getValue("UID", 0).toString()
    /**
     * Values 1 and 2 select different branches for tips, title status, call dialogs and phone
     * numbers throughout the class.
     */
    private val userType: Int = PreferencesUtil.getInt(Config.USER_TYPE, 0)
    /**
     * Assigned only in the countdown branch of initTitleStatus.
     */
    private var timer: TimerUtils? = null
    /**
     * Set by addDetailsAttorney and passed to the server dialog in the send listener. It stays
     * empty if lawyer info has not arrived.
     */
    private var headUrl: String = ""
    /**
     * Built once in onCreate and installed into RongIM on every onResume.
     */
    private var sendMessageListener: RongIM.OnSendMessageListener? = null

    /**
     * Limits the unread-count observer to private and group conversations.
     */
    private val conversationTypes =
        arrayOf(ConversationType.PRIVATE, ConversationType.GROUP)

    override fun createPresenter(): ConversationPresenter<ConversationIView> {
        return ConversationPresenter()
    }

    override fun initView() {
        // Must run first because it fills targetId and mConversationType, which every check below
        // reads.
        initImmersionBar()
        mFragment =
            supportFragmentManager.findFragmentById(R.id.conversation) as MyConversationFragment


        // targetId is required here, since !! fails when the URI carries none. The id "1" hides
        // the online label.
        if (targetId!! == "1") {
            tv_message_online.visibility = View.GONE
        }
        // The fragment's constraint layout is shown only when all three conditions fail: a
        // non-system group chat opened with userType 1.
        if (targetId == "system" || mConversationType == ConversationType.PRIVATE || userType != 1) {
            mFragment.constraintLayout.visibility = View.GONE
        }
        if (userType == 1) {
            if (mConversationType == ConversationType.GROUP) {
                // As the input changes, the text is sent to the presenter for matching tips, but
                // only while the order status is 0. Clearing the input empties the tips list.
                mFragment.mRongExtension.inputEditText.addTextChangedListener(object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        if (imHistoryOrderBean != null) {
                            if (imHistoryOrderBean!!.status == 0) {
                                if (p0.toString().length >= 1) {
                                    presenter.getTipsList(p0.toString())
                                } else {
                                    mFragment.getmTipsAdapter().setNewData(null)
                                }
                            }
                        }
                    }
                })
                mFragment.mRongExtension.setExtensionClickListener(object :
                    IExtensionClickListener {
                    // Pressing send hides the tips list. The other extension callbacks are left
                    // empty.
                    override fun onSendToggleClick(p0: View?, p1: String?) {
                        mFragment.getmTipsRecycler().visibility = View.GONE
                    }

                    override fun onImageResult(p0: MutableList<LocalMedia>?) {
                    }

                    override fun onLocationResult(
                        p0: Double,
                        p1: Double,
                        p2: String?,
                        p3: Uri?
                    ) {
                    }

                    override fun onExtensionExpanded(p0: Int) {
                    }

                    override fun onExtensionCollapsed() {
                    }

                    override fun onPluginToggleClick(p0: View?, p1: ViewGroup?) {
                    }

                    override fun onSwitchToggleClick(p0: View?, p1: ViewGroup?) {
                    }

                    override fun onMenuClick(p0: Int, p1: Int) {
                    }

                    override fun onPhrasesClicked(p0: String?, p1: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun onEditTextClick(p0: EditText?) {
                    }

                    override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                        return false
                    }

                    override fun onVoiceInputToggleTouch(
                        p0: View?,
                        p1: MotionEvent?
                    ) {
                    }

                    override fun onEmoticonToggleClick(p0: View?, p1: ViewGroup?) {
                    }

                    override fun onPluginClicked(p0: IPluginModule?, p1: Int) {
                    }
                })
                // Loads the preset suggestion list, which comes back through onThinkSuccess into
                // mFragment.adapter.
                presenter.getThinkList()

                // A tip's content and 3000 are passed to SingleClickUtils.isSingleClick, and the
                // tip is sent only when that returns false. Sending also clears the input and
                // hides the tips list.
                mFragment.getmTipsAdapter().setOnItemClickListener { adapter, view, position ->
                    if (!SingleClickUtils.isSingleClick(
                            mFragment.getmTipsAdapter().data[position].content,
                            3000
                        )
                    ) {
                        sendMessage(mFragment.getmTipsAdapter().data[position].content)
                        mFragment.mRongExtension.inputEditText.setText("")
                        mFragment.getmTipsRecycler().visibility = View.GONE
                    }
                }

                // A preset suggestion is sent under the same SingleClickUtils check as tips.
                // Unlike tips, it does not clear the input.
                mFragment.adapter.setOnItemClickListener { adapter, view, position ->
                    if (!SingleClickUtils.isSingleClick(
                            mFragment.adapter.data[position].content,
                            3000
                        )
                    ) {
                        sendMessage(mFragment.adapter.data[position].content)
                    }
                }
            }
        }


        // Posted so it runs after the list view is laid out, then scrolls to the last loaded
        // message.
        mFragment.autoRefreshListView.post {
            mFragment.autoRefreshListView.setSelection(mFragment.messageListAdapter.count)
        }

        // Swaps RongIM's permission request for PictureUtils.showPermissionFast. The callback is
        // confirmed only when the prompt reports success.
        PermissionCheckUtil.setRequestPermissionListListener(object :
            PermissionCheckUtil.IRequestPermissionListListener {
            override fun onRequestPermissionList(
                context: Context?,
                permissions: MutableList<String>?,
                callback: PermissionCheckUtil.IPermissionEventCallback?
            ) {
                // A request containing several permissions is matched in order: camera first, then
                // storage, then audio. Only the first match is shown.
                when {
                    permissions?.contains("android.permission.CAMERA") == true -> {
                        PictureUtils.showPermissionFast(
                            "Manifest.permission.CAMERA",
                            "相机权限,麦克风权限", {
                                if (it) {
                                    callback?.confirmed()
                                }
                            }, "聊天拍摄照片，录制视频"
                        )
                    }
                    permissions?.contains("android.permission.READ_EXTERNAL_STORAGE") == true -> {
                        PictureUtils.showPermissionFast(
                            "Manifest.permission.READ_EXTERNAL_STORAGE",
                            "读取文件权限", {
                                if (it) {
                                    callback?.confirmed()
                                }
                            }, "选择图片，发送图片消息"
                        )

                    }
                    permissions?.contains("android.permission.RECORD_AUDIO") == true -> {
                        PictureUtils.showPermissionFast(
                            "Manifest.permission.RECORD_AUDIO",
                            "麦克风权限", {
                                if (it) {
                                    callback?.confirmed()
                                }
                            }, "语音聊天，发送语音消息"
                        )
                    }
                }
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.conversationlist
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        // Registers the Event and clickCallOrderMsg subscribers. onDestroy unregisters them.
        EventBus.getDefault().register(this)
        // The typing listener is process-wide, so callbacks are filtered to this activity's
        // conversation type and target id.
        RongIMClient.setTypingStatusListener { type, s, typingMessages ->
            if (type == mConversationType && s == targetId) {
                val size = typingMessages.size
                if (size > 0) {
                    // Only the first typing entry is examined.
                    val obj = typingMessages.iterator().next()
                    val objectName = obj.typingContentType
                    // The typing content type is compared with the MessageTag value declared on
                    // the TextMessage and VoiceMessage classes to choose which hint to show.
                    val textTag =
                        TextMessage::class.java.getAnnotation(MessageTag::class.java)
                    val voiceTag =
                        VoiceMessage::class.java.getAnnotation(MessageTag::class.java)
                    if (objectName == textTag.value) {
                        mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE)
                    } else if (objectName == voiceTag.value) {
                        mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE)
                    }
                } else {
                    // An empty typing list means the other side stopped, so the title is restored.
                    mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE)
                }
            }
        }
        sendMessageListener = object : RongIM.OnSendMessageListener {
            override fun onSend(message: Message): Message? {
                // The listener is global, so messages to other chats pass untouched.
                if (message.targetId != targetId) return message
                // The send gate applies only when Config.IM_ORDER_STATE is false and the chat is
                // not a group chat. Because "人工客服" contains "客服", the second contains check alone
                // decides isUserService.
                if (!Config.IM_ORDER_STATE && mConversationType != ConversationType.GROUP) {
                    val isUserService =
                        title!!.contains("人工客服") || title!!.contains(
                            "客服"
                        )
                    // For userType 1, a target_type of 2 and a non-service title, the server
                    // dialog is shown. Its two buttons either load the lawsuit user, whose private
                    // chat opens in showLawsuitUserView, or open the shop through goinShop.
                    if (userType == 1 && mData.target_type == 2 && !isUserService) {
                        UserActiveUtils.getInstant()!!.addActiveBean(804)
                        Utils.showServerDialog(
                            this@ConversationActivity,
                            headUrl,
                            View.OnClickListener {
                                UserActiveUtils.getInstant()!!.addActiveBean(2801)
                                presenter.loadLawsuitUser()
                            }, View.OnClickListener {
                                UserActiveUtils.getInstant()!!.addActiveBean(2800)
                                goinShop()
                            })
                        // Returning null tells RongIM not to send this message. The text stays
                        // unsent while the dialog is shown.
                        return null
                    }
                }
                return message
            }

            override fun onSent(
                message: Message,
                sentMessageErrorCode: RongIM.SentMessageErrorCode
            ): Boolean {
                // Returning false leaves RongIM's own handling of the sent result unchanged.
                return false
            }
        }
        // onDestroy removes this observer with removeUnReadMessageCountChangedObserver.
        RongIM.getInstance()
            .addUnReadMessageCountChangedObserver(this, *conversationTypes)
        mHandler = Handler(Handler.Callback { msg ->
            when (msg.what) {
                SET_TEXT_TYPING_TITLE -> {
                    title_top_text.text = "对方正在输入..."
                }
                SET_VOICE_TYPING_TITLE -> {
                    title_top_text.text = "对方正在讲话..."
                }
                SET_TARGET_ID_TITLE -> {
                    title_top_text.text = title
                }
            }
            // Every message counts as handled, including codes other than the three titles.
            true
        })
    }


    /**
     * For a group id such as "12~34~56", this returns "12". For a private chat or a group id
     * without "~", it returns the whole targetId.
     */
    val userUId: String
        get() = if (mConversationType == ConversationType.GROUP) {
            if (targetId!!.split("~").size > 1) {
                targetId!!.split("~")[0]
            } else {
                targetId!!
            }
        } else {
            targetId!!
        }
    /**
     * For a group id such as "12~34~56", this returns "56", the third part. Otherwise it returns
     * the whole targetId.
     */
    val lawyerUId: String
        get() = if (mConversationType == ConversationType.GROUP) {
            if (targetId!!.split("~").size > 1) {
                targetId!!.split("~")[2]
            } else {
                targetId!!
            }
        } else {
            targetId!!
        }
    /**
     * For a group id "12~34~56", this returns "34". As a side effect, reading it stores the value
     * as an int in Config.CONVERSATION_LAWYER_ID. In other cases it uses mData.lawyer_id, so
     * before onSuccess it reflects the default ChatShop.
     */
    val lawyerId: String
        get() {
            var tLawyerId = ""
            if (mConversationType == ConversationType.GROUP) {
                if (targetId!!.split("~").size > 1) {
                    tLawyerId = targetId!!.split("~")[1]
                    Config.CONVERSATION_LAWYER_ID = tLawyerId.toInt()
                    return tLawyerId
                }
            }
            tLawyerId = if (mData != null) {
                "" + mData.lawyer_id
            } else {
                ""
            }

            Config.CONVERSATION_LAWYER_ID = tLawyerId.toInt()
            return tLawyerId
        }

    /**
     * Reached after the server dialog's presenter.loadLawsuitUser call. It opens a private chat
     * with the returned user and closes this screen.
     */
    override fun showLawsuitUserView(bean: ChatUser) {
        RongIM.getInstance()
            .startPrivateChat(this, bean.uid.toString(), bean.name)
        finish()
    }

    /**
     * Opens the lawyer detail page. The order's type and d ids are added only once
     * imHistoryOrderBean has loaded, and assistant_uid is added only for target_type 3, which
     * needs a numeric targetId.
     */
    private fun goinShop() {
        UserActiveUtils.getInstant()!!.addActiveBean(1700)
        startActivity(Intent(this, LawyerDetailsActivity::class.java)
            .putExtra("id", mData.lawyer_id)
            .putExtra("shopId", mData.shop_id)
            .putExtra("isShow", true)
            .apply {
                imHistoryOrderBean?.let { putExtra("tId", it.type_id).putExtra("dId", it.d_id) }
            }
            .apply {
                if (mData.target_type == 3) {
                    putExtra("assistant_uid", targetId!!.toInt())
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The send listener is global in RongIM, so it is set again each time this screen returns
        // to the foreground.
        RongIM.getInstance().setSendMessageListener(sendMessageListener)
        if (targetId != "system") {
            if (mConversationType == ConversationType.GROUP) {
                conversation_set_btn.visibility = View.VISIBLE
                title_top_right_text.visibility = View.GONE
                // Reuses this activity's own intent, adding the id and retargeting it at
                // MessageSetActivity.
                conversation_set_btn.setOnClickListener {
                    intent.putExtra("id", targetId)
                    intent.setClass(this, MessageSetActivity::class.java)
                    startActivity(intent)
                }
                // Group chats request lawyer info and valid orders straight from the id embedded
                // in targetId.
                presenter.loadLawyerInfo(lawyerId)
                presenter.getValidOrder(lawyerId, mConversationType == ConversationType.PRIVATE)
            } else {
                conversation_set_btn.visibility = View.GONE
                title_top_right_text.visibility = View.VISIBLE
                // Private chats first load the chat shop. onSuccess then requests valid orders
                // once mData is filled.
                presenter.loadChatShop(uid, lawyerUId)
            }
            // Called on each resume so the order status and countdown reflect the latest server
            // state.
            getOrederStatus()
        } else {
            title_top_replace_text.visibility = View.GONE
            conversation_set_btn.visibility = View.GONE
            title_top_right_text.visibility = View.GONE
            tv_message_online.visibility = View.GONE
        }
        // The system chat also refreshes the unread badge from NumUtils.
        setTopTitleNum()
    }

    /**
     * The argument order differs by side: userType 2 passes userUId twice and then its own uid,
     * while the other side passes lawyerUId, its own uid and lawyerUId.
     */
    private fun getOrederStatus() {
        if (userType == 2) {
            presenter.getOrederStatus(userUId, userUId, uid)
        } else {
            presenter.getOrederStatus(lawyerUId, uid, lawyerUId)
        }
    }

    override fun showImHistoryOrderBean(bean: ImHistoryOrderBean) {
        if (ObjectUtils.isNotEmpty(bean)) {
            imHistoryOrderBean = bean
            // Config.orderStatus is true only for status 0 with userType 1 and a title without
            // "客服".
            Config.orderStatus =
                imHistoryOrderBean!!.status == 0 && userType == 1 && !title!!.contains(
                    "客服"
                )
            // Runs after the field is assigned, because initTitleStatus reads imHistoryOrderBean
            // with !!.
            initTitleStatus()
            // Status 2 clears Config.IM_ORDER_STATE, which re-enables the send gate in onSend.
            // Every other status, including 0 and 3, sets it to true.
            when (bean.status) {
                1 -> {
                    Config.IM_ORDER_STATE = true
                }
                2 -> {
                    Config.IM_ORDER_STATE = false
                }
                else -> {
                    Config.IM_ORDER_STATE = true
                }
            }
        }
    }

    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .init()
    }

    /**
     * Reads the title, target id and conversation type from the intent URI
     * and sets up the back button.
     */
    fun initImmersionBar() {
        // Without URI data, title, targetId and mConversationType stay null, and initView's
        // targetId!! then fails.
        val tData = intent.data
        if (ObjectUtils.isNotEmpty(tData)) {
            title = intent.data!!.getQueryParameter("title")
            title_top_text.text = title
            targetId = intent.data!!.getQueryParameter("targetId")
            // The segment is uppercased with Locale.US so valueOf matches the enum name regardless
            // of the device locale.
            mConversationType = ConversationType.valueOf(
                intent.data!!
                    .lastPathSegment!!.toUpperCase(Locale.US)
            )
            uid = PreferencesUtil.getValue("UID", 0).toString()
        }

        // The back button logs a different activity code for service and non-service chats. It
        // sets Config.is_conversation_finish and then either closes this screen or starts
        // MainActivity, depending on Config.FROM_CONVERSATION_TYPE.
        title_back.setOnClickListener {
            if (title!!.contains("客服")) {
                UserActiveUtils.getInstant()!!.addActiveBean(1701)
            } else {
                UserActiveUtils.getInstant()!!.addActiveBean(803)
            }
            Config.is_conversation_finish = true
            if (Config.FROM_CONVERSATION_TYPE == 1) {
                Config.FROM_CONVERSATION_TYPE
                finish()
            } else {
                startActivity(MainActivity::class.java)
            }
        }
    }


    /**
     * Sends the text to targetId as a GROUP message whatever mConversationType is. It is only
     * called from the group-only tips and suggestion lists. The send callbacks ignore every
     * outcome.
     */
    fun sendMessage(keys: String) {
        RongIM.getInstance().sendMessage(
            Message.obtain(
                targetId,
                ConversationType.GROUP,
                TextMessage.obtain(keys)
            ), null, null,
            object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message) {
                }

                override fun onSuccess(message: Message) {
                }

                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                }
            })
    }

    /**
     * Only ChatShop results are handled here. Any other result type is ignored.
     */
    override fun onSuccess(result: Any?) {
        if (result is ChatShop) {
            mData = result
            // Valid orders are requested here for private chats, because lawyerId needs mData to
            // be filled first.
            presenter.getValidOrder(
                lawyerId,
                mConversationType == ConversationType.PRIVATE
            )
            // target_type 3 turns the right title button into an "enter shop" link. Lawyer info is
            // loaded for target_type 2 only when lawyer_id is non-zero, and that inner check lies
            // inside the type 3 branch.
            if (mData.target_type == 3) {
                title_top_right_text.text = "进店"
                title_top_right_text.setBackgroundResource(R.drawable.bg_ffccc_kong_r4_bt)
                title_top_right_text.setOnClickListener {
                    UserActiveUtils.getInstant()!!.addActiveBean(801)
                    Config.FROM_TYPE = ""
                    val intent = Intent(this, LawyerDetailsActivity::class.java)
                        .putExtra("id", mData.lawyer_id)
                        .putExtra("shopId", mData.shop_id)
                        .apply {
                            if (mData.target_type == 3) {
                                putExtra("assistant_uid", targetId!!.toInt())
                            }
                        }
                    startActivity(intent)
                }
                if (mData.lawyer_id != 0) {
                    if (mData.target_type == 2) {
                        presenter.loadLawyerInfo(mData.lawyer_id.toString())
                    }
                }
            } else {
                // Long city names are cut. A 9-character city keeps its first 6 characters plus
                // "...", while a 7-character city is shown in full.
                if (ObjectUtils.isNotEmpty(mData.city)) {
                    if (mData.city!!.length > 7) {
                        val mCity = mData.city!!.substring(0, 6) + "..."
                        title_top_right_text.text = String.format("%s", mCity)
                    } else {
                        title_top_right_text.text = String.format("%s", mData.city)
                    }
                }
                title_top_right_text.setTextColor(resources.getColor(R.color.black))
                // Saves the assistant uid so other screens can read it as "chatAssistantUid".
                PreferencesUtil.saveValue("chatAssistantUid", mData.assistant_uid)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // Counts above 99 show "99+", and 0 hides the label. Because setTopTitleNum sets the label
        // visible again, a later call can show it again.
        if (messageEvent.message == "refreshMessage") {
            if (Config.MAIN_MESSAGE > 99) {
                title_top.text = String.format("未读(%s)", "99+")
            } else {
                if (Config.MAIN_MESSAGE == 0) {
                    title_top.visibility = View.GONE
                } else {
                    title_top.text = String.format("未读(%s)", Config.MAIN_MESSAGE.toString() + "")
                }
            }
        } else if (messageEvent.message == "清除完成") {
            mFragment.messageListAdapter.removeAll()
            mFragment.messageListAdapter.notifyDataSetChanged()
        } else if (messageEvent.message == "title_left_num") {
            setTopTitleNum()
        } else if (messageEvent.message == "CallPlugin") {
            // Ids containing "qa" make no call request.
            if (targetId!!.contains("qa")) {
                return
            }
            // Private chats ask for the call type by targetId. Group chats pass the lawyer and
            // user uids taken from the id.
            if (mConversationType == ConversationType.PRIVATE) {
                presenter.loadCallType(targetId!!, null)
            } else {
                presenter.loadCallType(lawyerUId, userUId)
            }
        }
    }

    /**
     * 设置顶部未读红点
     */
    fun setTopTitleNum() {
        // A count of 150 shows "99+", a count of 0 or less hides the badge, and 42 shows "42".
        val pushNum = NumUtils.getMessageNum()
        title_top.visibility = View.VISIBLE
        if (pushNum > 99) {
            title_top.text = "99+"
        } else if (pushNum <= 0) {
            title_top.visibility = View.GONE
        } else {
            title_top.text = pushNum.toString()
        }
    }

    /**
     * Requires imHistoryOrderBean to be set. The drawables are cleared first so a previous online
     * or offline icon does not stay when the text changes.
     */
    fun initTitleStatus() {
        if (userType == 1) {
            tv_message_online.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            when {
                // Status 3 shows the waiting-for-acceptance text and ignores type, online and
                // end_time.
                imHistoryOrderBean!!.status == 3 -> {
                    tv_message_online.text = "等待律师受理"
                }
                // Without a running order, meaning type above 2, status other than 1, or no
                // remaining time, group chats always read as online. Private chats follow the
                // online flag.
                imHistoryOrderBean!!.type > 2 || imHistoryOrderBean!!.status != 1 || imHistoryOrderBean!!.end_time <= 0 -> {
                    //判断当前状态
                    if (mConversationType == ConversationType.GROUP) {
                        tv_message_online.text = "在线"
                        tv_message_online.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_message_online,
                            0,
                            0,
                            0
                        )
                    } else {
                        if (imHistoryOrderBean!!.online == 1) {
                            tv_message_online.text = "在线"
                            tv_message_online.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_message_online,
                                0,
                                0,
                                0
                            )
                        } else {
                            tv_message_online.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_message_offline,
                                0,
                                0,
                                0
                            )
                            tv_message_online.text = "不在线"
                        }
                    }
                }
                else -> {
                    // end_time is seconds left and is scaled to milliseconds with a one-second
                    // tick. An end_time of 90 counts down from 90000 ms, and each tick formats
                    // whole seconds with Utils.secToTime4HHmmss.
                    timer = TimerUtils.init(
                        imHistoryOrderBean!!.end_time * 1000,
                        1000
                    )
                    timer!!.setListener(object :
                        TimerUtils.OnTimerListener {
                        @SuppressLint("SetTextI18n")
                        override fun onTick(millisUntilFinished: Long) {
                            tv_message_online.text =
                                "咨询时间   " + Utils.secToTime4HHmmss(
                                    (millisUntilFinished / 1000).toInt()
                                )
                        }

                        override fun onFinish() {
                            tv_message_online.text = "您的服务已过期"
                        }
                    })
                    timer!!.start()
                }
            }
        } else {
            // For userType values other than 1, only the online flag is shown, and the
            // replace-lawyer button is hidden.
            if (imHistoryOrderBean!!.online == 1) {
                tv_message_online.text = "在线"
                tv_message_online.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_message_online,
                    0,
                    0,
                    0
                )
            } else {
                tv_message_online.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_message_offline,
                    0,
                    0,
                    0
                )
                tv_message_online.text = "不在线"
            }
            title_top_replace_text.visibility = View.GONE
        }
    }

    override fun addDetailsAttorney(attorneyBean: ImLawyerBean) {
        // A lawyer without an avatar gets an empty address, so the default portrait is shown. The
        // stats card is filled only when show is 1.
        headUrl = attorneyBean.avatar ?: ""
        mFragment.messageListAdapter.lawyerAvatar = headUrl
        mFragment.messageListAdapter.lawyerName = attorneyBean.lawyer_name
        // The group's lawyer names the group: the chats list reads it through Config.groupIdSet.
        if (mConversationType == ConversationType.GROUP) Config.groupIdSet[targetId!!] = Group(targetId, attorneyBean.lawyer_name + "律师", Uri.parse(headUrl))
        if (attorneyBean.show == 1) {
            cl_message_lawyer_content.visibility = View.VISIBLE
            // getHtmlNum returns markup, so it is parsed with Html.fromHtml for styled text.
            tv_message_help_num.text = Html.fromHtml(attorneyBean.getHtmlNum())
            tv_message_year_num.text = attorneyBean.operation_experience.toString()
            tv_message_comment_num.text = attorneyBean.feedback_rate.toString() + "%"
            ImageLoaderUtils.displayCircleImageView(this, iv_message_lawyer_head, headUrl)
            // The head tap opens the lawyer page by the bean's id, not by lawyerId.
            iv_message_lawyer_head.setOnClickListener {
                val intent = Intent(this, LawyerDetailsActivity::class.java)
                intent.putExtra("id", attorneyBean.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Fills the preset suggestion list requested in initView.
     */
    override fun onThinkSuccess(list: MutableList<AutoThinkBean>) {
        mFragment.adapter.setNewData(list)
    }

    /**
     * Shows the tips list whenever matches arrive. Sending a message or pressing send hides it
     * again.
     */
    override fun onTipsSuccess(list: MutableList<AutoThinkBean>) {
        mFragment.getmTipsRecycler().visibility = View.VISIBLE
        mFragment.getmTipsAdapter().setNewData(list)
    }

    /**
     * Failure greys out the replace button but leaves its visibility as it was.
     */
    override fun onValidOrderFault(error: String) {
        title_top_replace_text.setTextColor(Color.parseColor("#cccccc"))
    }

    override fun onValidOrderSuccess(bean: ValidOrderBean) {
        title_top_replace_text.visibility = View.VISIBLE
        // The button text is darker only when at least one order exists.
        if (bean.order_count > 0) {
            title_top_replace_text.setTextColor(Color.parseColor("#666666"))
        } else {
            title_top_replace_text.setTextColor(Color.parseColor("#cccccc"))
        }

        title_top_replace_text.setOnClickListener {
            // No order shows a popup. One order either opens replacement or offers a dialog
            // leading to the order details page. Two or more orders open the order list at
            // position 0.
            when {
                bean.order_count == 0 -> {
                    ReplaceLawyerPopView(this).showAsLocation(title_top_replace_text)
                }
                bean.order_count == 1 -> {
                    if (bean.canReplaceLawyer == 1) {
                        val intent = Intent(activity, ReplaceLawyerActivity::class.java)
                        intent.putExtra("orderid", bean.order_id.toString())
                        startActivity(intent)
                    } else {
                        Utils.showDialog(this, "温馨提示",
                            "当前订单不支持更换律师，如有不满意可取消订单"
                            , "继续咨询", "前往取消", null, View.OnClickListener {
                                val intent = Intent(activity, OrderDetailsActivity::class.java)
                                intent.putExtra("orderid", bean.order_id.toString())
                                startActivity(intent)
                            })
                    }
                }
                else -> startActivity(Intent(this, OrderActivity::class.java).putExtra("position", 0)
                    .putExtra("userStateType", userType))
            }
        }
    }


    override fun onLoadCallTypeSuccess(bean: OrderCallTypeBean) {
        // type 1 means a valid call order exists. call_type 1 starts an in-app call, 2 shows the
        // login-number notice before dialing, and any other value dials at once.
        if (bean.type == 1) {
            if (bean.call_type == 1) {
                callOrderClick()
            } else if (bean.call_type == 2) {
                var mNumber = bean.l_mobile
                // The notice shows u_mobile for userType 1 and l_mobile otherwise. The dialer then
                // opens with lawyer_mobile or user_mobile respectively.
                if (userType == 1) {
                    mNumber = bean.u_mobile
                }
                Utils.showDialog(
                    this,
                    "提示",
                    "为了保护您的隐私拒绝骚扰，通话时双方均显示虚拟号码,请使用登录号码 <font color=\"#E53E42\">$mNumber</font> 方可拨通",
                    "取消",
                    "拨打",
                    null,
                    View.OnClickListener {
                        val intent = Intent(Intent.ACTION_DIAL)
                        if (userType == 1) {
                            //律师端电话
                            intent.data = Uri.parse("tel:" + bean.lawyer_mobile)
                        } else {
                            //用户端电话
                            intent.data = Uri.parse("tel:" + bean.user_mobile)
                        }
                        startActivity(intent)
                    }
                )
            } else {
                val intent = Intent(Intent.ACTION_DIAL)
                if (userType == 1) {
                    //律师端电话
                    intent.data = Uri.parse("tel:" + bean.lawyer_mobile)
                } else {
                    //用户端电话
                    intent.data = Uri.parse("tel:" + bean.user_mobile)
                }
                startActivity(intent)
            }
        } else {
            // Without a valid call order, userType 1 is sent to the lawyer page with tId 2, and
            // the page needs lawyerId to parse as an int.
            if (userType == 1) {
                ToastUtils.showLong("你还没有有效电话订单")
                startActivity(
                    Intent(
                        this,
                        LawyerDetailsActivity::class.java
                    ).putExtra("id", lawyerId.toInt())
                        .putExtra("tId", 2)
                )
            } else {
                ToastUtils.showLong("用户没有有效电话订单")
            }
        }
    }


    /**
     * For userType 1 and userType 2, only the confirm button starts the call. Any other userType
     * shows no dialog, but the call listener below is still
     * installed.
     */
    @SuppressLint("CheckResult")
    fun callOrderClick() {
        // An id containing "~" starts a group audio call inviting lawyerUId. Any other id starts a
        // one-to-one audio call.
        if (userType == 1) {
            Utils.showDialog(
                this,
                "提示", "您好，为了保障律师的服务质量，本次通话可能会被录音。",
                "不同意", "同意",
                null,
                View.OnClickListener {
                    if (targetId!!.contains("~")) {
                        RongCallKit.startMultiCall(
                            this,
                            ConversationType.GROUP,
                            targetId,
                            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO,
                            arrayListOf(lawyerUId)
                        )
                    } else {
                        RongCallKit.startSingleCall(
                            this, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
                        )
                    }
                })
        } else if (userType == 2) {
            Utils.showDialog(
                this,
                "提示", "为解决服务纠纷，本次通话可能会被录音。",
                "取消", "同意",
                null,
                View.OnClickListener {
                    // Here the group call invites userUId instead of lawyerUId.
                    if (targetId!!.contains("~")) {
                        RongCallKit.startMultiCall(
                            this,
                            ConversationType.GROUP,
                            targetId,
                            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO,
                            arrayListOf(userUId)
                        )
                    } else {
                        RongCallKit.startSingleCall(
                            this, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
                        )
                    }
                })
        }
        // The listener is installed as soon as callOrderClick runs, before the dialog is
        // confirmed.
        RongCallProxy.getInstance().setCallListener(object : MyRongCallListener() {
            override fun onCallConnected(session: RongCallSession?, localVideo: SurfaceView?) {
                Log.d("RecordFileUtil_0", session.toString())
                RongCallClient.getInstance()!!
                    .registerAudioFrameListener(object : IRCRTCAudioDataListener() {
                        // Each audio frame is appended through RecordFileUtil under targetId, and
                        // its bytes are returned unchanged so the call audio is not altered.
                        override fun onAudioFrame(frame: RCRTCAudioFrame): ByteArray {
                            Log.d("RecordFileUtil_1", frame.bytes.toString())
                            RecordFileUtil.init(targetId!!).saveFile(frame.bytes)
                            return frame.bytes
                        }
                    })
            }

            override fun onCallDisconnected(
                session: RongCallSession?,
                reason: RongCallCommon.CallDisconnectedReason?
            ) {
                Log.d("RecordFileUtil_2", session.toString())
                // Dropping the frame listener when the call ends stops further writes to the
                // recording file.
                RongCallClient.getInstance()?.registerAudioFrameListener(null)
            }
        })
    }

    /**
     * Undoes the registrations made in onCreate: the EventBus subscription, the typing listener
     * and the unread observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.onFinish()
        EventBus.getDefault().unregister(this)
        RongIMClient.setTypingStatusListener(null)
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this)
    }

    /**
     * A positive count shows the exact number, and zero or less hides the badge.
     */
    override fun onCountChanged(p0: Int) {
        if (p0 > 0) {
            title_top.visibility = View.VISIBLE
            title_top.text = p0.toString()
        } else if (p0 > 99) {
            title_top.visibility = View.VISIBLE
            title_top.text = "99"
        } else {
            title_top.visibility = View.GONE
        }
    }

    /**
     * Same call-type request as the "CallPlugin" event, but without the "qa" check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clickCallOrderMsg(msg: AutoCallOrderMessage) {
        if (mConversationType == ConversationType.PRIVATE) {
            presenter.loadCallType(targetId!!, null)
        } else {
            presenter.loadCallType(lawyerUId, userUId)
        }
    }
}
