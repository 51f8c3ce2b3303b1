/*
 * One video row from the media store. Path defaults to empty, and date and size are kept as the
 * store gives them.
 */
package com.cytaren.app.filemanager.bean

/**
 * 本地视频
 */
class Video {
    //MediaStore ID，用于取缩略图
    var id: Long = 0
    var name: String? = null
    var path: String = ""
    var date: Long = 0
    var size: Long = 0
}
