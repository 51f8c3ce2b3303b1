/*
 * Offers to bind a WeChat account. Agree builds a WeChat SendAuth login request, sends it through
 * App.mWxApi and closes the dialog at once; the close area and refuse only dismiss. This class
 * does not receive the authorisation reply.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 绑定微信
 */
class DialogBindWechatFragment : BaseDialogFragment() {
    override fun initData() {}

    override fun setLayoutId(): Int {
        return R.layout.dialog_bindwechat_layout
    }

    override fun setListener() {}
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Transparent window background so that only the layout's own drawing shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        requireView().findViewById<View>(R.id.rl_dismiss).setOnClickListener { dismiss() }
        requireView().findViewById<View>(R.id.ll_refuse).setOnClickListener { dismiss() }
        requireView().findViewById<View>(R.id.ll_agree).setOnClickListener {
            val req = SendAuth.Req()
            // The snsapi_userinfo scope asks WeChat for access to the user's profile information.
            req.scope = "snsapi_userinfo"
            // WeChat returns the state value unchanged in its response; here it is a fixed string.
            req.state = "wechat_sdk_demo_test"
            App.mWxApi.sendReq(req)
            dismiss()
        }
    }

    companion object {
        /**
         * The argument bundle is empty, so no data reaches the dialog this way.
         */
        fun newInstance(): DialogBindWechatFragment {
            val fragment = DialogBindWechatFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
