/*
 * Holds share content in fields that default to empty strings and are never null.
 */
package com.cytaren.app.source.bean

class ShareBean {
    var title: String = ""
    var description: String = ""
    var introduction: String = ""
    var thumb: String = ""
    var url: String = ""
}
