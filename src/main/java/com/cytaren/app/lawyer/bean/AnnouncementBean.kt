/*
 * Title and body of an announcement. MainActivity shows a null field as empty text.
 */
package com.cytaren.app.lawyer.bean

/**
 * 公告
 */
class AnnouncementBean {
    var title: String? = null
    var content: String? = null
}
