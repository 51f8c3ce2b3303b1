/*
 * One image folder for the picker: dir is the full directory path, and name is its last segment.
 */
package com.cytaren.app.filemanager.bean

/**
 * 图片文件夹
 */
class ImgFolderBean {
    var name: String? = null
    var dir: String = ""
    var count: Int = 0
    //第一张图片的路径
    var fistImgPath: String? = null
}
