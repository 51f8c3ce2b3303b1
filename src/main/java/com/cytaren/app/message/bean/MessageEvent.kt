/*
 * Event with a string key and an int value. The value is 0 when the event is built from the key
 * alone.
 */
package com.cytaren.app.message.bean

/**
 * EventBus 事件，message 区分事件，value 为附带的数值
 */
class MessageEvent(var message: String) {
    var value: Int = 0

    constructor(message: String, value: Int) : this(message) {
        this.value = value
    }
}
