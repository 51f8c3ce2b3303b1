package com.cytaren.app.message.bean

/**
 * EventBus 事件，message 区分事件，a 为附带的数值
 */
class MessageEvent(var message: String) {
    var a: Int = 0

    constructor(message: String, a: Int) : this(message) {
        this.a = a
    }
}
