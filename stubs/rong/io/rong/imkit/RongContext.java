// Stand-in for RongCloud IMKit's RongContext (not served by any registry here): the IM's context and its registries of
// message types (by @MessageTag value) and of the providers that draw them.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongContext extends ContextWrapper {
    private static volatile RongContext instance;
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> TEMPLATES = new ConcurrentHashMap<>();
    private static final Map<String, IContainerItemProvider.ConversationProvider<?>> CONVERSATION_TEMPLATES = new ConcurrentHashMap<>();

    private RongContext(Context base) {
        super(base);
    }

    /** Null until RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new RongContext(app == null ? context : app);
    }

    static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        TYPES.put(tag.value(), type);
    }

    static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            Log.e("RongContext", provider.getClass() + " has no @ProviderTag; not registered");
            return;
        }
        TEMPLATES.put(tag.messageContent(), provider);
    }

    static void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag != null) CONVERSATION_TEMPLATES.put(tag.conversationType().toLowerCase(Locale.US), provider);
    }

    /** The registered message class for a @MessageTag value, or null. */
    public Class<? extends MessageContent> getMessageType(String objectName) {
        return objectName == null ? null : TYPES.get(objectName);
    }

    /** The provider registered for this message class, or null. */
    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return type == null ? null : TEMPLATES.get(type);
    }

    /** The provider for a message's @MessageTag value, or null. */
    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(String objectName) {
        return getMessageTemplate(getMessageType(objectName));
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider<?> provider = getMessageTemplate(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    /** The conversation-list provider for a type, e.g. "group", or null. */
    public static IContainerItemProvider.ConversationProvider<?> getConversationTemplate(Conversation.ConversationType type) {
        return CONVERSATION_TEMPLATES.get(type.name().toLowerCase(Locale.US));
    }

    /** The provider's summary of a message body, or a plain one for the built-in types. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Spannable getContentSummary(MessageContent content) {
        if (content == null) return new SpannableString("");
        IContainerItemProvider.MessageProvider provider = getMessageTemplate(content.getClass());
        Spannable s = provider == null ? null : provider.getContentSummary(content);
        if (s != null) return s;
        String text;
        if (content instanceof TextMessage) text = ((TextMessage) content).getContent();
        else if (content instanceof ImageMessage) text = "[图片]";
        else if (content instanceof FileMessage) text = "[文件] " + ((FileMessage) content).getName();
        else if (content instanceof VoiceMessage) text = "[语音]";
        else {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            text = "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
        }
        return new SpannableString(text == null ? "" : text);
    }
}
