/*
 * Holds one phrase's text, which is null until set.
 */
package com.cytaren.app.message.bean

/**
 * 律师常用语
 */
class LanguageBean {
    var content: String? = null
}
