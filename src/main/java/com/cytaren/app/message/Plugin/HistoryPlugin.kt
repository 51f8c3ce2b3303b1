/*
 * Adds a chat-extension entry titled 历史记录 with a history icon. Tapping it opens
 * HistoryCalendarActivity from the hosting fragment's activity, passing the conversation's
 * targetId and a fixed type. Activity results are ignored.
 */
package com.cytaren.app.message.Plugin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.cytaren.app.R
import com.cytaren.app.message.view.a.HistoryCalendarActivity

import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.IPluginModule

/**
 * 历史记录
 */

class HistoryPlugin : IPluginModule {
    override fun obtainTitle(context: Context): String = "历史记录"

    override fun obtainDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.message_history)

    override fun onClick(fragment: Fragment, rongExtension: RongExtension) {
        fragment.apply {
            val jumpIntent = Intent(activity, HistoryCalendarActivity::class.java)
            jumpIntent.putExtra("targetId", rongExtension.targetId)
            // The type is passed as the String "3", so the receiving screen must read it as a
            // String extra, not an Int.
            jumpIntent.putExtra("type", "3")
            activity!!.startActivity(jumpIntent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {}

    companion object {
        private val REQUEST_CONTACT = 55
    }

}
