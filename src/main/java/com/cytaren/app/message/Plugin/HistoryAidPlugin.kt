/*
 * Chat extension entry for a user's consultation history that also acts as the AidView for its own
 * presenter. obtainTitle creates and attaches the presenter, so it must run before onClick. The
 * click passes the target id to getAidId, and the presenter answers through the three-argument
 * onSuccess, which either opens HistoryCalendarActivity or shows a no-record toast.
 */
package com.cytaren.app.message.Plugin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cytaren.app.R
import com.cytaren.app.message.presenter.AidHistorPresent
import com.cytaren.app.message.view.a.HistoryCalendarActivity
import com.cytaren.app.message.view.v.AidView
import com.cytaren.app.utils.ToastUtils
import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.IPluginModule

/**
 * 用户咨询记录显示项
 *
 */

class HistoryAidPlugin : IPluginModule,AidView {
    companion object {
        private const val REQUEST_CONTACT = 55
    }
    override fun obtainDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.yonghuzixun)
    }

    private var presenter :AidHistorPresent<AidView>? = null

    override fun obtainTitle(context: Context): String {
        // A fresh presenter is created and attached on every title request, replacing the one held
        // before.
        presenter = AidHistorPresent()
        presenter!!.attachView(this)
        return "用户咨询记录"
    }

    override fun onClick(fragment: Fragment, rongExtension: RongExtension) {

        var targetId = rongExtension.targetId
        presenter!!.getAidId(targetId, fragment.context!!)

    }

    override fun onActivityResult(p0: Int, p1: Int, p2: Intent) {
    }

    override fun onSuccess(result: Any?) {

    }

    override fun onSuccess(context: Context, tageId: String, fromId: String) {
        // A returned id of "0" means there is no record; e.g. tageId "0" shows the toast and opens
        // nothing.
        if (tageId == "0"){
            ToastUtils.showShort("暂无记录")
            return
        }
        context.startActivity(Intent(context,HistoryCalendarActivity::class.java)
            .putExtra("targetId",tageId).putExtra("fromId",fromId))
    }

    override fun onFault(error: String) {

    }



}
