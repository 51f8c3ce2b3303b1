/*
 * Acts on RongIM chat-screen avatar taps, and passes message taps and long presses back to the SDK
 * by returning false. A tap either opens LawyerDetailsActivity at once or asks MessagePresenter to
 * load the tapped user, with this object as the callback view. onSuccess then uses the Activity
 * saved by the tap, so a tap must come before each callback.
 */
package com.cytaren.app.message.listenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.message.presenter.MessagePresenter
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import io.rong.imkit.RongIM
import io.rong.imkit.widget.AsyncImageView
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

class MyConversationClickListener : RongIM.ConversationClickListener, BaseIView {
    private var mContext: Activity? = null
    private var mAsyncImageView: AsyncImageView? = null
    override fun onUserPortraitClick(
        context: Context,
        conversationType: Conversation.ConversationType,
        userInfo: UserInfo,
        s: String
    ): Boolean {
        val mPresenter = MessagePresenter<BaseIView>()
        // Throws ClassCastException unless RongIM passes an Activity; onSuccess reuses the stored
        // Activity.
        mContext = context as Activity
        // Picks the right-hand portrait view for the signed-in user and the left-hand one
        // otherwise.
        if (RongIM.getInstance().currentUserId == userInfo.userId) {
            mAsyncImageView = mContext!!.window.findViewById(R.id.rc_right)
        } else {
            mAsyncImageView = mContext!!.window.findViewById(R.id.rc_left)
        }
        //头像跳转判断，只有群聊需要进去律师详情，且只有用户端才需要进去律师详情，其他情况直接调取接口获取用户信息
        if (conversationType == Conversation.ConversationType.GROUP && PreferencesUtil.getInt(
                Config.USER_TYPE,
                0
            ) == 1 && RongIM.getInstance().currentUserId != userInfo.userId
        ) {
            // Reached only in a group chat, with a stored USER_TYPE of 1 (default 0) and a tapped
            // user other than the signed-in one; the lawyer id comes from Config, not from
            // userInfo.
            val intent = Intent(context, LawyerDetailsActivity::class.java)
            intent.putExtra("id", Config.CONVERSATION_LAWYER_ID)
            context.startActivity(intent)
        } else {
            if (userInfo.userId != "system") {
                // Ids other than "system" must be decimal integers, or toInt throws
                // NumberFormatException; the result comes back through onSuccess or onFault.
                mPresenter.loadUser(userInfo.userId.toInt(), this)
            }
        }
        // Returning true tells RongIM the tap is handled, so its own portrait handling is skipped.
        return true
    }

    override fun onUserPortraitLongClick(
        context: Context,
        conversationType: Conversation.ConversationType,
        userInfo: UserInfo,
        s: String
    ): Boolean {
        return false
    }

    override fun onMessageClick(context: Context, view: View, message: Message): Boolean {
        return false
    }

    override fun onMessageLinkClick(context: Context, s: String, message: Message): Boolean {
        return false
    }

    override fun onMessageLongClick(context: Context, view: View, message: Message): Boolean {
        return false
    }

    override fun onSuccess(result: Any?) {
        val userInfoBean = result as UserInfoBean
        // Type 2 opens lawyer details with the user's lawyer_id and shop_id. Any other type
        // previews the avatar URL full screen, and index 0 is the only item in the list.
        if (userInfoBean.type == 2) {
            Config.FROM_TYPE = ""
            val intent = Intent(mContext, LawyerDetailsActivity::class.java)
            intent.putExtra("id", userInfoBean.lawyer_id)
            intent.putExtra("shopId", userInfoBean.shop_id)
            mContext!!.startActivity(intent)
        } else {
            val medias = ArrayList<LocalMedia>()
            medias.add(LocalMedia.generateHttpAsLocalMedia(userInfoBean.avatar))
            PictureUtils.openPreview(
                0,
                medias
            )
        }
    }


    /**
     * Load failures are dropped, so the tap then shows nothing.
     */
    override fun onFault(error: String) {}
    private fun convert(data: List<String?>): List<Uri> {
        val uriList: MutableList<Uri> = ArrayList()
        for (u in data) {
            uriList.add(Uri.parse(u))
        }
        return uriList
    }

    override fun onOtherFault(any: Any?) {
        super<BaseIView>.onOtherFault(any)
    }
}
