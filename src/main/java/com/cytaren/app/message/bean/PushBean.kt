/*
 * Holds one push notification. The one-argument constructor sets only content, leaving title
 * empty, id 0 and create_time 0.
 */
package com.cytaren.app.message.bean

//消息推送
class PushBean {
    constructor(id: Int, title: String, content: String, create_time: Long) {
        this.id = id
        this.title = title
        this.content = content
        this.create_time = create_time
    }

    var title = ""
    var content = ""
    var id = 0
    var create_time: Long = 0

    constructor(content: String) {
        this.content = content
    }
}
