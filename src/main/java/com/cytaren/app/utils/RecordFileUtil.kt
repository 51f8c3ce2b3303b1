/*
 * Appends raw byte chunks to a .mp3 file in the app cache directory, named after the target id
 * with "~" replaced by "_". Every saveFile call opens the file in append mode, so chunks build up
 * across calls and across instances made with the same id.
 */
package com.cytaren.app.utils

import android.util.Log
import com.cytaren.app.app.App
import java.io.File
import java.io.FileOutputStream

class RecordFileUtil(tartetId:String) {
    var path: String = App.appContext!!.cacheDir.path
    var fileName = ""
    var file: File? = null

    init {
        fileName = "$path/${tartetId.replace("~", "_")}.mp3"
        file = File(fileName)
        Log.d("RecordFileUtil",file!!.absolutePath)
    }

    fun saveFile(bytes: ByteArray) {
        try {
            // Append mode leaves earlier bytes in place. A write error is printed and then
            // dropped.
            FileOutputStream(file!!, true).use { fos ->
                fos.write(bytes)
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun init(tartetId: String): RecordFileUtil {
            return RecordFileUtil(tartetId)
        }
    }
}
