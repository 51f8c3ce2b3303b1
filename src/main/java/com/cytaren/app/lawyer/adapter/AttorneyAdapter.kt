/*
 * Binds lawyer rows: a title with years of practice, specialty, counters, a VIP badge coloured by
 * `superior`, the price and a round avatar. The row's call button runs loadChatUser. That method
 * stops on repeated clicks or when the stored user type is not 1, reports an ad view through
 * loadDetailsAttorney, then asks the server how to chat. Depending on the answer it opens a RongIM
 * private chat, opens an existing group, or first creates a group through getAutoGroup and then
 * opens it.
 */
package com.cytaren.app.lawyer.adapter

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import io.rong.imkit.RongIM

class AttorneyAdapter(layoutResId: Int, data: MutableList<AttorneyBean>) : BaseQuickAdapter<AttorneyBean, BaseViewHolder>(layoutResId, data) {
    private var jxIcon: TextView? = null //精选

    override fun convert(helper: BaseViewHolder, item: AttorneyBean) {
        // For example, work_experience 5 gives " 执业5年", which is appended after the name and "律师".
        var s = String.format(" 执业%d年", item.work_experience)
        // The `!!` throws when real_name is null; title and price below are forced the same way.
        helper.setText(R.id.lawyer_title, item.real_name!! + "律师" + s)
        jxIcon=helper.getView(R.id.listView_index_jingxuan)
        s = String.format("擅长：%s",item.tabs_name)
        helper.setText(R.id.listView_index_jingxuan,s)
        s = item.title!!
        helper.setText(R.id.lawyer_name, s)
        s = String.format("%d人", item.comment_number)
        helper.setText(R.id.listView_index_cash1_num, s)
        // htmlNum is parsed as HTML, so markup inside it styles the number.
        helper.getView<TextView>(R.id.listView_index_look_num).text = Html.fromHtml(item.htmlNum+"人")

        // Only 0 counts as no VIP and gets grey, "off" styling; any other value gets the red "on"
        // styling.
        if (item.superior == 0) {
            helper.setBackgroundRes(R.id.tv_rand_level, R.drawable.bg_lawyer_vip_level_off);// 未开通vip
            helper.setImageResource(R.id.iv_rand_level, R.drawable.ic_lawyer_vip_off)
            helper.setTextColor(R.id.tv_rand_level, Color.parseColor("#999999"));
        } else {
            helper.setTextColor(R.id.tv_rand_level, Color.parseColor("#D34436"));
            helper.setBackgroundRes(R.id.tv_rand_level, R.drawable.bg_lawyer_vip_level_on);//开通vip
            helper.setImageResource(R.id.iv_rand_level, R.drawable.ic_lawyer_vip_on)
        }
        // For example, rand 3 shows "LV3".
        s = String.format("LV%d", item.rand)
        helper.setText(R.id.tv_rand_level, s)
        s = item.price!!
        helper.setText(R.id.tv_lawyer_server_money, s)
        // The row's is_ad value becomes the ad type in loadDetailsAttorney, and uid is the
        // fallback private-chat id.
        helper.setOnClickListener(R.id.listView_index_call) { view -> loadChatUser("" + item.id, "${item.goods_id}", item.real_name!!, item.is_ad, item.uid)

        }
        val avatar = item.avatar
        if (avatar != null) {

            ImageLoaderUtils.displayCircleImageView(mContext, helper.getView(R.id.listView_index_cover), avatar)
        }

    }

    fun loadDetailsAttorney(id: String, ad_type: Int) {
        // Nothing is sent unless ad_type is positive, and the reply is ignored in both callbacks.
        if (ad_type>0) {
            val instant = Parms.getInstant()
            instant.put("id", id)
            instant.put("channel_id", "2")
            instant.put("ad_type", "$ad_type")
            LawyerModel.loadDetailsAttorney(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener{
                override fun onSuccess(t: Any?) {

                }

                override fun onFault(error: String) {

                }

                override fun onOtherFault(o: Any?) {
                    super.onOtherFault(o)
                }


            }), instant.getMap(), instant.sign)

        }
    }

    fun loadChatUser(lawyer_id: String, goods_id: String, name: String, key_id: Int, lawyer_uid: Int) {
        // Returns early whenever SingleClickUtils reports true for this lawyer_id, with 1000 as
        // its interval.
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000)) {
            return
        }
        // Only user type 1 may start a consultation; an unset value reads as 0 and is refused too.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
            ToastUtils.showShort("律师不能进行此操作")
            return
        }
        val instant = Parms.getInstant()
        instant.put("lawyer_id", lawyer_id)
        // An empty goods_id is sent as "0".
        if (TextUtils.isEmpty(goods_id)) {
            instant.put("goods_id", "0")
        } else {
            instant.put("goods_id", goods_id)
        }
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
            ToastUtils.showShort("律师不能进行此操作")
            return
        }
        // Fired before the chat request and not awaited, so the two requests run independently.
        loadDetailsAttorney(lawyer_id, key_id)

        LawyerModel.loadChatUser(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                val chatUser = t as ChatUser
                // For type 1 a private chat opens. A uid of 0 falls back to the row's lawyer_uid,
                // and user_type 3 keeps the server's name as the title.
                if (chatUser.type == 1) {
                    if (chatUser.uid == 0) {
                        RongIM.getInstance().startPrivateChat(mContext, lawyer_uid.toString(), name + "律师")
                    } else {
                        if (chatUser.user_type == 3) {
                            RongIM.getInstance().startPrivateChat(mContext, chatUser.uid.toString(), chatUser.name)
                        } else {
                            RongIM.getInstance().startPrivateChat(mContext, chatUser.uid.toString(), name + "律师")
                        }
                    }

                } else {
                    // For other types, 0 means the group already exists and opens directly.
                    // Otherwise getAutoGroup creates it with type 1 and opens it on success.
                    if (chatUser.need_create_group == 0) {
                        RongIM.getInstance().startGroupChat(mContext, chatUser.group_id, name + "律师")
                    } else {
                        getAutoGroup(chatUser.lawyer_id.toString(),1, name)
                    }
                }
            }

            override fun onFault(error: String) {
                ToastUtils.showShort("咨询失败")
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }


        }), instant.getMap(), instant.sign)
    }

    fun getAutoGroup(lawyer_id: String, type:Int, name: String) {
        val instant = Parms.getInstant()
        // The current user's UID comes from preferences; an unset value is sent as "0".
        instant.put("user_uid", "" + PreferencesUtil.getInt(Config.USER_UID, 0))
        instant.put("lawyer_id", lawyer_id)
        instant.put("type", "" + type)
        val isProgressDialog: Boolean = false
        MessageModel.getAutoGroup(OnSuccessAndFaultSub(object:OnSuccessAndFaultListener{
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
                // Shows the server's own error text rather than a fixed message.
                ToastUtils.showShort(error)
            }

            override fun onSuccess(t: Any?) {
                val anyX = t as AnyX
                RongIM.getInstance().startGroupChat(mContext, anyX.group_id, name + "律师")
            }


        },null,isProgressDialog), instant.getMap(), instant.sign)
    }
}
