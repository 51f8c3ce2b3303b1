package com.cytaren.app.message.bean

/**
 * 日历中的一格
 */
class DateEntity {
    //0 日期 1 月初空白 3 选中
    var type: Int = 0
    //日期，77 表示今天
    var date: Int = 0
    var day: Int = 0
    //所属月份的位置
    var parentPos: Int = 0
    //当天有聊天记录才可点击
    var isCanClick: Boolean = false
}
