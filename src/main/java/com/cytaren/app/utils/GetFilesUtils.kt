package com.cytaren.app.utils

import android.os.Environment
import java.io.File

/**
 * 浏览手机存储
 */
class GetFilesUtils private constructor() {

    /**
     * 存储根目录
     */
    val basePath: String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * path 下的文件和文件夹（不含隐藏项），文件夹在前，各按名称排序；path 不是可读的目录时返回 null
     */
    fun getSonNode(path: String): List<File>? {
        val files = File(path).listFiles() ?: return null
        return files.filter { !it.isHidden }
            .sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase() }))
    }

    companion object {
        private val instance = GetFilesUtils()

        @JvmStatic
        fun getInstance(): GetFilesUtils {
            return instance
        }
    }
}
