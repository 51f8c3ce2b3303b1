package com.cytaren.app.lawyer.bean

/**
 * Fields default to empty strings, so reads never return null.
 */
class TipsBean {
    /**
     * title 标题
     * content 内容
     */
    var title = ""
    var content = ""
}
