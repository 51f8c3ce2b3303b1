/*
 * Plain holder for a calendar item's id, text and position index.
 */
package com.cytaren.app.message.bean

class CalendarBean {
    var item_id = 0
    var content = ""
    var index  = -1

}
