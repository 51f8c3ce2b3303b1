/*
 * Holds one chat-history message for a two-type list, typed by its sender.
 */
package com.cytaren.app.message.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cytaren.app.app.Config
import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.PreferencesUtil

class HistoryMessageBean : MultiItemEntity{
    var isPlay = false

    /**
     * Returns 2 when fromUserId equals the saved USER_UID (0 if unset) as text, else 1, caching it
     * in myitemtType.
     */
    override fun getItemType(): Int =
        if (PreferencesUtil.getValue(Config.USER_UID, 0).toString() == fromUserId) {
            2.also { myitemtType = it }
        } else {
            1.also { myitemtType = it }
        }

    var myitemtType = 0

    var id = ""
    var item_id = ""

    var fromUserId = ""

    var toUserId = ""

    var objectName = ""   //objectName类型

    var content = ""

    var create_time = ""

    /**
     * Each read prepends the IM image host, so an empty path yields only the host.
     */
    var src = ""
    get()=URLConstant.HOST_IM_IMG+field   //图片地址

    var avr = ""     //头像
}
