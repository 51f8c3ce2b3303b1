package com.cytaren.app.message.bean

/**
 * Mutable holder for one reason option; every field is a string that defaults to empty.
 */
class AutoReasonItemBean {
    var item_id = ""
    var item_num = ""
    var item_name = ""
    var item_select = ""
}
