/*
 * One audio row from the media store: display name, path (empty when the store has none) and size
 * in bytes.
 */
package com.cytaren.app.filemanager.bean

/**
 * 本地音频
 */
class Music {
    var name: String? = null
    var path: String = ""
    var size: Long = 0
}
