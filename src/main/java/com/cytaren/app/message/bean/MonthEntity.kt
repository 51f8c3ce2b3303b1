/*
 * One calendar month: year, month, display title, and its day cells, which stay null until filled.
 */
package com.cytaren.app.message.bean

/**
 * 日历中的一个月
 */
class MonthEntity {
    var year: Int = 0
    var month: Int = 0
    var title: String = ""
    var list: MutableList<DateEntity>? = null
}
