/*
 * Adds the service message to the RongIM kit: onInit registers ServiceMessage and the
 * ServiceMessageItemProvider that displays it, and it is the only lifecycle callback that does
 * anything.
 */
package com.cytaren.app.message.module

import com.cytaren.app.message.messagebean.ServiceMessage
import com.cytaren.app.message.provider.ServiceMessageItemProvider
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.emoticon.IEmoticonTab
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class ServiceExtensionModule : IExtensionModule {
    override fun onConnect(s: String) {
    }

    override fun onInit(s: String) {
        RongIM.registerMessageType(ServiceMessage::class.java)
        RongIM.registerMessageTemplate(ServiceMessageItemProvider())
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
     * A new empty list is returned per call, for any conversation type, so no input-bar plugins
     * come from here.
     */
    override fun getPluginModules(conversationType: Conversation.ConversationType): MutableList<IPluginModule> {
        return ArrayList<IPluginModule>()
    }

    /**
     * Null rather than an empty list means this module supplies no emoticon tabs, and code reading
     * the result has to allow for null.
     */
    override fun getEmoticonTabs(): MutableList<IEmoticonTab>? {
        return null
    }

}
