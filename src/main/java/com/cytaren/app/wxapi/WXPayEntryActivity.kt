/*
 * Receives WeChat Pay results and shows PayResultActivity. The WeChat API parses the intent from
 * onCreate or onNewIntent and calls onResp. onResp closes the payment screens and forwards the
 * error code together with an optional source flag.
 */
package com.cytaren.app.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.cytaren.app.app.Config
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.main.view.a.PayResultActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        // Runs for every response type, before the pay-type check, so both payment screens close
        // even for non-pay responses.
        ActivityUtils.finishActivity(LawyerDetailsActivity::class.java, true)
        ActivityUtils.finishActivity(PayActivity::class.java, true)
        // Only pay responses open the result screen and finish; any other type leaves this
        // activity open.
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val errCode = baseResp.errCode
            val intent = Intent(this, PayResultActivity::class.java)
            // The SDK error code is passed on as is, for example 0 for ERR_OK or -2 for
            // ERR_USER_CANCEL.
            intent.putExtra("PayState", errCode)
            // "pay_from" is added unless details_Order_Id equals one of these three values.
            if (Config.details_Order_Id != 6332 && Config.details_Order_Id != 6204 && Config.details_Order_Id != 5148) {
                intent.putExtra("pay_from", "fromDetails")
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Requests from WeChat are ignored.
     */
    override fun onReq(baseReq: BaseReq) {

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

}
