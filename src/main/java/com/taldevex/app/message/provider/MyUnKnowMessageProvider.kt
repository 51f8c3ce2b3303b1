/*
 * Overrides how the Rong IM kit shows messages it could not map to a registered content class. The
 * tag hides such items and turns off portrait, name in summary and warning, and newView returns a
 * bare View while bindView draws nothing.
 */
package com.taldevex.app.message.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.cytaren.app.app.App

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.UnknownMessageItemProvider
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UnknownMessage

@ProviderTag(messageContent = UnknownMessage::class, showPortrait = false, centerInHorizontal = false, showSummaryWithName = false, hide = true, showWarning = false)
class MyUnKnowMessageProvider : UnknownMessageItemProvider() {

    override fun newView(context: Context, viewGroup: ViewGroup): View {
        return View(App.getAppContext())
    }

    override fun bindView(view: View, position: Int, content: MessageContent, message: UIMessage) {

    }
}
