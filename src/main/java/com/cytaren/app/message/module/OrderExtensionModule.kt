/*
 * Hooks the order message into the RongIM kit. In onInit it registers the OrderMessage class, so
 * the kit recognises that message type, and an OrderMessageItemProvider that draws it in the chat
 * view. The connect, attach, detach, disconnect and receive callbacks do nothing.
 */
package com.cytaren.app.message.module

import com.cytaren.app.message.messagebean.OrderMessage
import com.cytaren.app.message.provider.OrderMessageItemProvider
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.emoticon.IEmoticonTab
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class OrderExtensionModule : IExtensionModule {
    override fun onConnect(s: String) {
    }

    override fun onInit(s: String) {
        RongIM.registerMessageType(OrderMessage::class.java)
        RongIM.registerMessageTemplate(OrderMessageItemProvider())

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
     * Returns an empty list whatever the conversation type, so no input-bar plugins come from this
     * module.
     */
    override fun getPluginModules(conversationType: Conversation.ConversationType): MutableList<IPluginModule> {
        return ArrayList<IPluginModule>()
    }

    override fun getEmoticonTabs(): MutableList<IEmoticonTab>? {
        return null
    }

}
