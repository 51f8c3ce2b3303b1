/*
 * Holds the path of one document file found by the media-store query. The path is empty until it
 * is set.
 */
package com.cytaren.app.filemanager.bean

/**
 * 本地文件
 */
class FileBean {
    var path: String = ""
}
