/*
 * Extends the kit's DefaultExtensionModule and overrides only getPluginModules, so all other
 * module behaviour is inherited. Whatever the conversation type, including null, the returned list
 * ends up holding just one ImagePlugin, added as the last step.
 */
package com.cytaren.app.message.module

import io.rong.callkit.AudioPlugin
import io.rong.callkit.VideoPlugin
import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.manager.InternalModuleManager
import io.rong.imkit.plugin.IPluginModule
import io.rong.imkit.plugin.ImagePlugin
import io.rong.imkit.widget.provider.FilePlugin
import io.rong.imlib.model.Conversation

class MyExtensionMoudle : DefaultExtensionModule() {
    /**
     * The parameter is nullable here, unlike in the modules that implement IExtensionModule
     * directly. A null type fails all three comparisons below.
     */
    override fun getPluginModules(conversationType: Conversation.ConversationType?): MutableList<IPluginModule> {

        val pluginModules: MutableList<IPluginModule> = ArrayList<IPluginModule>()
        val filterList: MutableList<IPluginModule> = ArrayList<IPluginModule>()

        if (conversationType == Conversation.ConversationType.GROUP
                || conversationType == Conversation.ConversationType.DISCUSSION
                || conversationType == Conversation.ConversationType.PRIVATE
        ) {
            // Internal plugins are only requested for group, discussion and private conversations.
            val internalModules: List<IPluginModule> = InternalModuleManager.getInstance().getInternalPlugins(conversationType)
            pluginModules.addAll(internalModules)
        }

        pluginModules.add(FilePlugin())
        pluginModules.add(ImagePlugin())

        pluginModules.clear()

        val size = pluginModules.size
        for (i in 0 until size) {
            if (pluginModules[i] is FilePlugin
                    || pluginModules[i] is VideoPlugin
                    || pluginModules[i] is AudioPlugin
            ) {
                pluginModules.add(pluginModules[i])
            }
        }

        pluginModules.removeAll(pluginModules)
        // This ImagePlugin is the only entry in the list that is returned.
        pluginModules.add(ImagePlugin())

        return pluginModules
    }
}
