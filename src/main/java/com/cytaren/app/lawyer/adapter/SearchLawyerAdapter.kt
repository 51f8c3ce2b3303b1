/*
 * Binds lawyer search results and opens a conversation when a row's consult button is tapped. The
 * tap records an active event and calls loadChatUser. That method stops on a repeated click or on
 * a user type other than 1, reports the lawyer through loadDetailsAttorney, and then requests
 * chat-user data. The response chooses a private chat, an existing group chat, or getAutoGroup,
 * which creates a group and then opens it. Each request builds its parameters through Parms and
 * passes the map together with its sign.
 */
package com.cytaren.app.lawyer.adapter

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.main.bean.SearchGoodsBean
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils

import io.rong.imkit.RongIM

class SearchLawyerAdapter(layoutResId: Int, data: List<*>?) : BaseQuickAdapter<SearchGoodsBean, BaseViewHolder>(layoutResId, data as MutableList<SearchGoodsBean>?) {


    override fun convert(helper: BaseViewHolder?, item: SearchGoodsBean?) {

        val lawyer_name = item!!.lawyer_name!!
        // A work_experience of 3 gives " 执业3年", so the title is the name, then 律师, then that
        // suffix.
        val lawyer_exp = String.format(" 执业%d年", item.work_experience)
        val lawyer_title = lawyer_name + "律师" + lawyer_exp
        helper!!.setText(R.id.lawyer_title, lawyer_title)

        // Overwritten on every bind, so it holds the view of whichever row was bound last.
        jxIcon = helper.getView(R.id.listView_index_jingxuan)
        helper.setText(R.id.listView_index_jingxuan, String.format("擅长：%s", item.goods_item))
        helper.setText(R.id.lawyer_name, item.title!!)

        helper.setText(R.id.listView_index_cash1_num, String.format("%d人", item.comment_number))
        (helper.getView<View>(R.id.listView_index_look_num) as TextView).text = Html.fromHtml(item.getHtmlNum() + "人")
        // A superior of 0 gives the off style; any other value, such as 1, gives the on style.
        if (item.superior == 0) {
            helper.setBackgroundRes(R.id.tv_lawyer_level, R.drawable.bg_lawyer_vip_level_off)
            helper.setImageResource(R.id.iv_lawyer_level, R.drawable.ic_lawyer_vip_off)
            helper.setTextColor(R.id.tv_lawyer_level, Color.parseColor("#999999"))
        } else {
            helper.setTextColor(R.id.tv_lawyer_level, Color.parseColor("#D34436"))
            helper.setBackgroundRes(R.id.tv_lawyer_level, R.drawable.bg_lawyer_vip_level_on)
            helper.setImageResource(R.id.iv_lawyer_level, R.drawable.ic_lawyer_vip_on)
        }
        helper.setText(R.id.tv_lawyer_level, String.format("LV%d", item.rand))
        helper.setText(R.id.tv_lawyer_server_money, UIHelper.checkPoint(item!!.price))
        // The listener is replaced on each bind, so a recycled row calls loadChatUser with its
        // current item.
        helper.getView<View>(R.id.listView_index_call).setOnClickListener {
            //发起咨询
            UserActiveUtils.getInstant().addActiveBean(222)
            loadChatUser(item.lawyer_id.toString() + "", item.id.toString() + "", item.lawyer_name, item.key_id)
        }

        val avatarStr = item.getAvatarStr()
        // With a null avatar no load starts, and the image view keeps what it showed before.
        if (avatarStr != null)
            ImageLoaderUtils.displayCircleImageView(mContext, helper.getView(R.id.listView_index_cover), avatarStr)

    }

    /**
     * //提交数据
     */
    fun loadDetailsAttorney(id: String, ad_type: Int, key_id: String? = "") {
        // The report goes out only for a key_id that parses to a positive integer: "5" is sent,
        // while null, "", "abc" and "0" all skip the request.
        if (key_id != null && (key_id.toIntOrNull() ?: 0) > 0) {
            val params = Parms.getInstant()
            params.put("id", id)
            params.put("channel_id", "2")
            params.put("ad_type", ad_type.toString())
            params.put("key_id", key_id)
            LawyerModel.loadDetailsAttorney(OnSuccessAndFaultSub<AttorneyBean>(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {

                }

                override fun onSuccess(t: Any?) {

                }
            }), params.getMap(), params.sign)
        }
    }

    /**
     * 拉取聊天会话
     *
     * @param lawyer_id 律师ID
     */
    fun loadChatUser(lawyer_id: String, goods_id: String, name: String, key_id: String?) {
        // When isSingleClick returns true for this lawyer id and 1000, the tap is dropped before
        // any request is made.
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000)) {
            return
        }
        // USER_TYPE must be 1; a missing preference reads as 0 and is refused with the same toast.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
            ToastUtils.showShort("律师不能进行此操作")
            return
        }
        val params = Parms.getInstant()
        params.put("lawyer_id", lawyer_id)
        if (TextUtils.isEmpty(goods_id)) {
            params.put("goods_id", "0")
        } else {
            params.put("goods_id", goods_id)
        }
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
            ToastUtils.showShort("律师不能进行此操作")
            return
        }

        // The report is sent before the chat-user request, and its result has no effect on which
        // chat opens.
        loadDetailsAttorney(lawyer_id, 2, key_id)
        LawyerModel.loadChatUser(OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                ToastUtils.showShort("咨询失败")
            }

            override fun onSuccess(t: Any?) {
                val chatUser = t as ChatUser
                // A type of 1 leads to a private chat and any other type to a group chat; within
                // the private case, a uid of 0 triggers the lookup below and any other uid is used
                // directly.
                if (chatUser.type == 1) {
                    if (chatUser.uid == 0) {
                        // The row holds no chat uid, so the lawyer's own uid is looked up first.
                        val p = Parms.getInstant()
                        p.put("id", lawyer_id)
                        LawyerModel.loadDetailsAttorney(OnSuccessAndFaultSub<AttorneyBean>(object : OnSuccessAndFaultListener {
                            override fun onFault(error: String) {
                                ToastUtils.showShort("咨询失败")
                            }

                            // The uid from the lawyer details becomes the private-chat target, and
                            // the chat title is the name plus 律师.
                            override fun onSuccess(t: Any?) {
                                //进入私聊
                                RongIM.getInstance().startPrivateChat(mContext!!, (t as AttorneyBean).uid.toString(), "${name}律师")
                            }
                        }), p.getMap(), p.sign)
                    } else {
                        //进入私聊
                        if (chatUser.user_type == 3) {
                            // A user_type of 3 titles the chat with the name from the response
                            // instead of the name passed in.
                            RongIM.getInstance().startPrivateChat(mContext!!, chatUser.uid.toString() + "", chatUser.name)
                        } else {
                            RongIM.getInstance().startPrivateChat(mContext!!, chatUser.uid.toString() + "", "${name}律师")
                        }
                    }
                } else {
                    // A need_create_group of 0 opens group_id directly; any other value first
                    // calls getAutoGroup with type 1 to create the group.
                    if (chatUser.need_create_group == 0) {
                        //进入群聊
                        RongIM.getInstance().startGroupChat(mContext!!, chatUser.group_id, "${name}律师")
                    } else {
                        getAutoGroup(chatUser.lawyer_id.toString() + "", 1, name)
                    }

                }
            }
        }), params.getMap(), params.sign)
    }

    private var jxIcon: TextView? = null

    /**
     * 自动拉群
     */
    fun getAutoGroup(lawyer_id: String, type: Int, name: String) {
        val params = Parms.getInstant()
        // The current user's uid comes from preferences and is sent as "0" when none is stored.
        params.put("user_uid", PreferencesUtil.getInt(Config.USER_UID, 0).toString() + "")
        params.put("lawyer_id", lawyer_id)
        params.put("type", type.toString() + "")
        // The subscriber is built with showProgress = false, and a failure shows the server's
        // error text instead of a fixed message.
        MessageModel.getAutoGroup(OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                ToastUtils.showShort(error)
            }

            // The group id in the response is opened as a group chat titled with the name plus 律师.
            override fun onSuccess(t: Any?) {
                val anyX = t as AnyX
                RongIM.getInstance().startGroupChat(mContext!!, anyX.group_id, "${name}律师")
            }
        }, showProgress = false), params.getMap(), params.sign)
    }
}
