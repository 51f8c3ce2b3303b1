// Stand-in for RongCloud IMKit's DefaultExtensionModule (not served by any registry here): the built-in plugins.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.manager.InternalModuleManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return InternalModuleManager.getInstance().getInternalPlugins(conversationType);
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // IMKit's own module returns a list holding its emoji tab; this stub returns null.
        return null;
    }

    @Override
    public void onDisconnect() {
    }
}
