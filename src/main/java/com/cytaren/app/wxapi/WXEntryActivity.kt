/*
 * Handles the results WeChat returns after a login authorization or a subscribe-message request,
 * then binds the WeChat account through the presenter. onCreate and onNewIntent hand the incoming
 * intent to the WeChat API, which calls back onReq or onResp on this activity. For a login, the
 * one-time code is exchanged for an access token and openid, and these are used to fetch the user
 * profile. The profile is saved to preferences, read back and sent to
 * WxPresenter.loadBindWeXAccount. The presenter answers through onSuccess, onFault or
 * onOpenWechatSucceful, each of which closes the activity.
 */
package com.cytaren.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.view.a.MainActivity
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.network.OkHttpUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class WXEntryActivity : BaseActivity<WechatView, WxPresenter<WechatView>>(), IWXAPIEventHandler, WechatView {
    private lateinit var api: IWXAPI
    /**
     * These lateinit fields are set only inside the user-info callback, so reading them before
     * that callback runs throws.
     */
    private lateinit var nickName: String
    private lateinit var userPicture: String
    private lateinit var unionId: String
    private lateinit var openId: String
    private lateinit var phoneStr: String
    private lateinit var passwordStr: String


    override fun getLayoutId(): Int = 0

    override fun createPresenter(): WxPresenter<WechatView> = WxPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        // Dispatches the WeChat payload to onReq or onResp on this handler.
        api.handleIntent(intent, this)

    }

    /**
     * Requests started from WeChat only show their type in a toast; the activity stays open.
     */
    override fun onReq(baseReq: BaseReq) {
        Toast.makeText(App.appContext, "onReq" + baseReq.type, Toast.LENGTH_SHORT).show()
    }

    override fun onResp(baseResp: BaseResp) {
        // Only ERR_OK leads to further work; cancel, denied, unsupported and any other code just
        // close the activity.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (baseResp is SendAuth.Resp) {
                    // A login response carries a one-time authorization code, which starts the
                    // token, profile and bind chain.
                    getAccessToken(baseResp.code)
                } else if (baseResp is SubscribeMessage.Resp) {
                    // A subscribe-message response is bound directly, and its success goes to
                    // onOpenWechatSucceful instead of onSuccess.
                    presenter.loadBindWeXOPEN(baseResp.openId, baseResp.templateID)
                } else {
                    finish()
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                finish()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                finish()
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                finish()
            }
            else -> {
                finish()
            }
        }
    }


    override fun onSuccess(`object`: Any?) {
        // Sticky, so a subscriber that registers after this activity closes still receives the
        // bind event.
        EventBus.getDefault().postSticky(MessageEvent("bindWechat"))
        PreferencesUtil.saveValue(Config.IS_BIND_WECHAT, 1)
        finish()
    }

    override fun onFault(error: String) {
        ToastUtils.showLong(error)
        // The failure event carries an extra 1, which the success event at onSuccess does not, so
        // subscribers can tell the two apart.
        EventBus.getDefault().post(MessageEvent("bindWechat", 1))
        finish()
    }

    /**
     * 通过code获取access_token
     */
    private fun getAccessToken(code: String) {
        val callback: OkHttpUtils.ResultCallback<*> = object : OkHttpUtils.ResultCallback<Any>() {
            override fun onSuccess(response: Any) {
                try {
                    val obj = JSONObject(response as String)
                    // If the reply lacks access_token or openid, getString throws JSONException,
                    // and the catch reports it through onFault.
                    val accessToken = obj.getString("access_token")
                    val openid = obj.getString("openid")
                    // Stored under "openId" so that getPersonMessage can read it back before
                    // binding.
                    PreferencesUtil.saveValue("openId", openid)

                    getPersonMessage(accessToken, openid)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    this@WXEntryActivity.onFault("" + e)
                }

            }

            override fun onFailure(e: Exception) {

                this@WXEntryActivity.onFault("" + e)

            }
        }
        // A standard OAuth2 authorization_code grant, sent with the app id, secret and code.
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code"
        OkHttpUtils.get(url, callback)
    }

    /**
     * 获取用户信息
     */
    private fun getPersonMessage(access_token: String, openid: String) {
        val callback: OkHttpUtils.ResultCallback<*> = object : OkHttpUtils.ResultCallback<Any>() {
            override fun onSuccess(response: Any) {
                try {
                    val obj = JSONObject(response as String)
                    PreferencesUtil.saveValue("nickname", obj.getString("nickname"))
                    // Double quotes are stripped from the avatar URL before it is stored.
                    val headimgurl: String = obj.getString("headimgurl").toString().replace("\"", "")
                    PreferencesUtil.saveValue("userPicture", headimgurl)
                    PreferencesUtil.saveValue("unionId", obj.getString("unionid"))
                    // Each value is read back from the preferences just written, with "" as the
                    // default; phoneStr and passwordStr come from keys this class never writes.
                    openId = PreferencesUtil.getValue("openId", "").toString()
                    unionId = PreferencesUtil.getValue("unionId", "").toString()
                    nickName = PreferencesUtil.getValue("nickname", "").toString()
                    userPicture = PreferencesUtil.getValue("userPicture", "").toString()
                    phoneStr = PreferencesUtil.getValue("phoneStr", "").toString()
                    passwordStr = PreferencesUtil.getValue("passwordStr", "").toString()
                    // The bind result returns through the presenter to onSuccess or onFault.
                    presenter.loadBindWeXAccount(openId, nickName, unionId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    this@WXEntryActivity.onFault("" + e)
                }

            }

            override fun onFailure(e: Exception) {
                this@WXEntryActivity.onFault("" + e)
            }
        }
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=$access_token&openid=$openid"
        OkHttpUtils.get(url, callback)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent, not the one the activity
        // was created with.
        setIntent(intent)

        // handleIntent returns false for an intent it cannot handle, and the activity then closes
        // itself.
        if (!this.api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onOpenWechatSucceful() {
        val intent = Intent()
        // index 1 tells MainActivity which page to open after the subscribe-message bind succeeds.
        intent.putExtra("index", 1)
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

}
