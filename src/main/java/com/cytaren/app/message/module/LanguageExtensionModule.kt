/*
 * Supplies the input-bar plugins for a conversation to the RongIM kit. getPluginModules builds a
 * new list holding CallPlugin and then HistoryPlugin. No message types are registered in onInit,
 * and the other lifecycle callbacks are empty.
 */
package com.cytaren.app.message.module

import com.cytaren.app.app.Config
import com.cytaren.app.message.Plugin.CallPlugin
import com.cytaren.app.message.Plugin.HistoryPlugin
import com.cytaren.app.utils.PreferencesUtil
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtension
import io.rong.imkit.emoticon.IEmoticonTab
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class LanguageExtensionModule : IExtensionModule {
    override fun onConnect(s: String) {
    }

    override fun onInit(s: String) {
    }

    override fun onAttachedToExtension(rongExtension: RongExtension) {
    }

    override fun onDetachedFromExtension() {
    }

    override fun onDisconnect() {
    }

    override fun onReceivedMessage(message: Message) {
    }

    override fun getPluginModules(conversationType: Conversation.ConversationType): MutableList<IPluginModule> {
        // A new list is built on each call and the conversation type is never checked, so every
        // conversation gets the same two plugins, CallPlugin first.
        val pluginModules: MutableList<IPluginModule> = ArrayList()
        PreferencesUtil.getValue(Config.USER_TYPE, 0)
            pluginModules.add(CallPlugin())
            pluginModules.add(HistoryPlugin())
            return pluginModules
    }

    override fun getEmoticonTabs(): MutableList<IEmoticonTab>? {
        return null
    }

}
