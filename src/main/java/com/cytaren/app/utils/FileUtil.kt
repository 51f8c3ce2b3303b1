package com.cytaren.app.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

    /**
     * 把 content:// 的文件复制到缓存目录，返回副本的路径；读不到时返回 null
     */
    fun getFilePathFromURI(context: Context, uri: Uri): String? {
        var fileName: String? = null
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                fileName = cursor.getString(0)
            }
        }
        if (fileName.isNullOrEmpty()) {
            fileName = uri.lastPathSegment ?: return null
        }
        val file = File(context.cacheDir, File(fileName!!).name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { inStream ->
                FileOutputStream(file).use { outStream -> inStream.copyTo(outStream) }
            }
            file.absolutePath
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }
}
