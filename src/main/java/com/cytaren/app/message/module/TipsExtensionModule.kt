/*
 * Makes tips messages known to the RongIM kit by registering TipsMessage and
 * TipsMessageItemProvider in onInit, the step that lets such messages be handled and drawn in a
 * conversation. The other callbacks are empty, and the module offers neither input-bar plugins nor
 * emoticon tabs.
 */
package com.cytaren.app.message.module

import com.cytaren.app.message.bean.TipsMessage
import com.cytaren.app.message.provider.TipsMessageItemProvider
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.emoticon.IEmoticonTab
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class TipsExtensionModule : IExtensionModule {
    override fun onConnect(s: String) {
    }

    override fun onInit(s: String) {
        RongIM.registerMessageType(TipsMessage::class.java)
        RongIM.registerMessageTemplate(TipsMessageItemProvider())

    }

    override fun onAttachedToExtension(rongExtension: RongExtension) {
    }

    override fun onDetachedFromExtension() {
    }

    override fun onDisconnect() {
    }

    override fun onReceivedMessage(message: Message) {
    }

    /**
     * Always returns a new empty list, whatever the conversation type.
     */
    override fun getPluginModules(conversationType: Conversation.ConversationType): MutableList<IPluginModule> {
        return ArrayList<IPluginModule>()
    }

    override fun getEmoticonTabs(): MutableList<IEmoticonTab>? {
        return null
    }

}
