/*
 * Registers SysServiceMessage with its SysServiceMessageItemProvider when the kit initializes the
 * module, and picks the input-bar plugins per conversation. The app's own FilePlugin is always
 * offered; in private chats whose stored user type is 2, HistoryAidPlugin comes before it. The
 * other callbacks are empty and no emoticon tabs are supplied.
 */
package com.cytaren.app.message.module

import com.cytaren.app.message.Plugin.FilePlugin
import com.cytaren.app.message.Plugin.HistoryAidPlugin
import com.cytaren.app.message.bean.SysServiceMessage
import com.cytaren.app.message.provider.SysServiceMessageItemProvider
import com.cytaren.app.utils.PreferencesUtil
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.emoticon.IEmoticonTab
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class SySServiceExtensionModule : IExtensionModule {
    override fun onConnect(s: String) {
    }

    override fun onInit(s: String) {
        RongIM.registerMessageType(SysServiceMessage::class.java)
        RongIM.registerMessageTemplate(SysServiceMessageItemProvider())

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
        val pluginModules: MutableList<IPluginModule> = ArrayList()
        if (conversationType == Conversation.ConversationType.PRIVATE) { //私聊
            // The value read under "USERTYPE" defaults to 1 and is turned into a string, then
            // parsed back. A stored 2 gives "2" and then 2, which adds HistoryAidPlugin ahead of
            // FilePlugin. With nothing stored, 1 fails the check.
            val usertype: String = "" + PreferencesUtil.getValue("USERTYPE", 1)
            if (usertype.toInt() == 2) {
                pluginModules.add(HistoryAidPlugin())
            }
        }
        pluginModules.add(FilePlugin())

        return pluginModules
    }

    override fun getEmoticonTabs(): MutableList<IEmoticonTab>? {
        return null
    }

}
