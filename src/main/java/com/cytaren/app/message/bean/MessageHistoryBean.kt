/*
 * Holds a chat history response: two avatar URLs and a list of messages, each typed for a
 * multi-type list by who sent it.
 */
package com.cytaren.app.message.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cytaren.app.app.Config
import com.cytaren.app.utils.PreferencesUtil

class MessageHistoryBean {

    var from_avatar : String? = null
    var target_avatar : String? = null
    var messages: List<Messages>? = null

    inner class Messages :  MultiItemEntity {
        /**
         * Returns 1 when fromUserId equals the saved USER_UID as text (0 if unset), else 2. This
         * is the reverse of HistoryMessageBean's mapping. The result is stored in myitemtType, and
         * a null fromUserId gives 2.
         */
        override fun getItemType(): Int =
            if (PreferencesUtil.getValue(Config.USER_UID, 0).toString() == fromUserId) {
                1.also { myitemtType = it }
            } else {
                2.also { myitemtType = it }
            }

        var myitemtType = 0
        var msgTimestamp: String? = null
        var url: String? = null
        var fromUser: String? = null
        var toUserId: String? = null
        var objectName: String? = null
        var fromUserId: String? = null
        var content: String? = null
        var data_type = 0
        var id: Long = 0
        var toUser: String? = null
    }
}
