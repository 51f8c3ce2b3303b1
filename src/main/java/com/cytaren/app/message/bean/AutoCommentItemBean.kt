package com.cytaren.app.message.bean

/**
 * Mutable holder for one comment option; strings default to empty and item_select defaults to
 * zero.
 */
class AutoCommentItemBean {
    var id = ""
    var name = ""
    var item_select = 0
    var value = ""
}
