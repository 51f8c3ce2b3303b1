/*
 * Plain holder pairing a content string and value with two group ids.
 */
package com.cytaren.app.message.bean

class CustomizeBean {
    var content = ""
    var value = ""
    var group_id  = ""
    var message_group_id  = ""
}
