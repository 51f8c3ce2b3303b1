/*
 * Sets up the chat kit in one pass of initRongYun, which needs App.appContext to be set first
 * because the !! there throws on null. The kit is initialised first, and then the extension-module
 * list is edited: every DefaultExtensionModule is taken out and the seven app modules go in. Next
 * come thirteen message classes, twelve item providers and one conversation-list template, and
 * last the click and list-behaviour listeners. Each step works on the kit's own registries, so the
 * class itself holds no state.
 */
package com.cytaren.app.utils

import com.cytaren.app.app.App
import com.cytaren.app.message.bean.AiKefuWxinVipMessage
import com.cytaren.app.message.bean.AutoCallOrderMessage
import com.cytaren.app.message.bean.PresonKefuBtnMessage
import com.cytaren.app.message.listenter.MyConversationClickListener
import com.cytaren.app.message.listenter.MyConversationListBehaviorListener
import com.cytaren.app.message.messagebean.AutoAgainPayMessage
import com.cytaren.app.message.messagebean.AutoCommentMessage
import com.cytaren.app.message.messagebean.AutoCommentTypeMessage
import com.cytaren.app.message.messagebean.ConsultMessage
import com.cytaren.app.message.messagebean.CustomizeMessage
import com.cytaren.app.message.module.CaseExtensionModule
import com.cytaren.app.message.module.LanguageExtensionModule
import com.cytaren.app.message.module.MyExtensionMoudle
import com.cytaren.app.message.module.OrderExtensionModule
import com.cytaren.app.message.module.ServiceExtensionModule
import com.cytaren.app.message.module.SySServiceExtensionModule
import com.cytaren.app.message.module.TipsExtensionModule
import com.cytaren.app.message.provider.AiKefuWeixinVipProvider
import com.cytaren.app.message.provider.AutoAgainPayMessageProvider
import com.cytaren.app.message.provider.AutoCallOrderMessageProvider
import com.cytaren.app.message.provider.AutoCommentMessageProvider
import com.cytaren.app.message.provider.AutoReasonMessageProvider
import com.cytaren.app.message.provider.ConversionMessageItemProvider
import com.cytaren.app.message.provider.CustomizeProvider
import com.cytaren.app.message.provider.MyConversationListGroupProvider
import com.cytaren.app.message.provider.SystemMessageItemProvider
import com.taldevex.app.message.bean.ConversionMessage
import com.taldevex.app.message.bean.SystemCaseMessage
import com.taldevex.app.message.bean.ThemeInviteMessage
import com.taldevex.app.message.messagebean.AiKefuWxinMessage
import com.taldevex.app.message.messagebean.CommentAppMessage
import com.taldevex.app.message.provider.AiKefuWeixinMessageProvider
import com.taldevex.app.message.provider.CommentAppMessageProvider
import com.taldevex.app.message.provider.MyUnKnowMessageProvider
import com.taldevex.app.message.provider.PersonKefuBtnProvider
import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM

/**
 * Starts the IM kit for this app: the extension modules (each registers its own card type), the
 * other custom message types with the providers that draw them, the conversation-list row, and the
 * conversation listeners.
 */
class InitRongSdk {
    fun initRongYun() {
        // Init runs before any registration below, so every later call reaches a kit that already
        // has the context and the app key.
        RongIM.init(App.appContext!!, APP_KEY)
        val manager = RongExtensionManager.getInstance()
        // filterIsInstance copies the matching modules into a new list, so unregistering inside
        // forEach does not change the list being walked. Only DefaultExtensionModule instances are
        // removed.
        manager.getExtensionModules().filterIsInstance<DefaultExtensionModule>().forEach { manager.unregisterExtensionModule(it) }
        // The seven modules are registered in this order, which is the order the extension manager
        // receives them.
        listOf(MyExtensionMoudle(), CaseExtensionModule(), OrderExtensionModule(), ServiceExtensionModule(), SySServiceExtensionModule(),
            TipsExtensionModule(), LanguageExtensionModule()).forEach { manager.registerExtensionModule(it) }
        // Registers the thirteen classes with the kit. The providers below form a separate list of
        // twelve, so the two lists do not pair up by position.
        listOf(AutoAgainPayMessage::class.java, AutoCallOrderMessage::class.java, AutoCommentMessage::class.java, AutoCommentTypeMessage::class.java,
            CustomizeMessage::class.java, ConsultMessage::class.java, ConversionMessage::class.java, AiKefuWxinVipMessage::class.java,
            AiKefuWxinMessage::class.java, CommentAppMessage::class.java, PresonKefuBtnMessage::class.java, SystemCaseMessage::class.java,
            ThemeInviteMessage::class.java).forEach { RongIM.registerMessageType(it) }
        listOf(AutoAgainPayMessageProvider(), AutoCallOrderMessageProvider(), AutoCommentMessageProvider(), AutoReasonMessageProvider(),
            CustomizeProvider(), SystemMessageItemProvider(), ConversionMessageItemProvider(), AiKefuWeixinVipProvider(),
            AiKefuWeixinMessageProvider(), CommentAppMessageProvider(), PersonKefuBtnProvider(), MyUnKnowMessageProvider())
            .forEach { RongIM.registerMessageTemplate(it) }
        // One provider for the rows of the conversation list, added after the message providers.
        RongIM.registerConversationTemplate(MyConversationListGroupProvider())
        RongIM.setConversationClickListener(MyConversationClickListener())
        RongIM.setConversationListBehaviorListener(MyConversationListBehaviorListener())
    }

    companion object {
        /**
         * The key RongIM.init receives; it is private to this class.
         */
        private const val APP_KEY = "YOUR_RONG_APP_KEY"
    }
}
