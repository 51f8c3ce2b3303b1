// Stand-in for RongCloud IMKit's InternalModuleManager (not served by any registry here): the kit's own plugins.
package io.rong.imkit.manager;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

public class InternalModuleManager {
    private static final InternalModuleManager INSTANCE = new InternalModuleManager();

    public static InternalModuleManager getInstance() {
        return INSTANCE;
    }

    /** Picture and file plugins for private, group and discussion chats; none otherwise. */
    public List<IPluginModule> getInternalPlugins(Conversation.ConversationType type) {
        List<IPluginModule> list = new ArrayList<>();
        if (type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.GROUP
                || type == Conversation.ConversationType.DISCUSSION) {
            list.add(new ImagePlugin());
            list.add(new FilePlugin());
        }
        return list;
    }
}
