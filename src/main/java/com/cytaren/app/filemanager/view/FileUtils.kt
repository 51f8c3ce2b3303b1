/*
 * Stateless helpers that sort file paths into integer type codes by lowercase extension, pick an
 * icon, check storage and file existence, take out extensions and format modification times. The
 * methods share no state beyond the type constants, and none depends on another being called
 * first.
 */
package com.cytaren.app.filemanager.view

import android.os.Environment
import com.cytaren.app.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

object FileUtils {
    val TYPE_DOC = 0 // doc file
    val TYPE_APK = 1 // apk file
    val TYPE_ZIP = 2 // zip file
    val TYPE_ALL = 3 // all type file

    /**
     * True only for a mounted, writable state; a read-only mount reports a different state and
     * gives false.
     */
    fun isSDCardAvailable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    fun isExists(path: String): Boolean {
        return File(path).exists()
    }

    /**
     * Matches office and PDF extensions to TYPE_ALL but, unlike getFileType, not ".txt". Anything
     * else gives -1. For example, "Report.PDF" becomes "report.pdf" and returns 3.
     */
    fun getAllFileType(path: String): Int {
        val tmpStr = path.toLowerCase()
        return if (tmpStr.endsWith(".doc") || tmpStr.endsWith(".docx") ||
                tmpStr.endsWith(".xls") || tmpStr.endsWith(".xlsx") ||
                tmpStr.endsWith(".ppt") || tmpStr.endsWith(".pptx") ||
                tmpStr.endsWith(".pdf") ) {
            TYPE_ALL
        } else {
            -1
        }
    }

    /**
     * Branches are tried in order and the first match wins, so "a.tar.gz" returns TYPE_ZIP through
     * ".gz". Unknown extensions give -1.
     */
    fun getFileType(path: String): Int {
        val tmpStr = path.toLowerCase()
        return if (tmpStr.endsWith(".doc") || tmpStr.endsWith(".docx") ||
            tmpStr.endsWith(".xls") || tmpStr.endsWith(".xlsx") ||
            tmpStr.endsWith(".ppt") || tmpStr.endsWith(".pptx") ||
            tmpStr.endsWith(".pdf") || tmpStr.endsWith(".txt")) {
            TYPE_DOC
        } else if (tmpStr.endsWith(".apk")) {
            TYPE_APK
        } else if (tmpStr.endsWith(".zip") || tmpStr.endsWith(".rar") ||
            tmpStr.endsWith(".tar") || tmpStr.endsWith(".gz")) {
            TYPE_ZIP
        } else {
            -1
        }
    }

    fun getFileIconByPath(path: String): Int {
        val tmpStr = path.toLowerCase()
        return if (tmpStr.endsWith(".txt") || tmpStr.endsWith(".doc") ||
            tmpStr.endsWith(".docx") || tmpStr.endsWith(".xls") ||
            tmpStr.endsWith(".xlsx") || tmpStr.endsWith(".ppt") ||
            tmpStr.endsWith(".pptx") || tmpStr.endsWith(".xml") ||
            tmpStr.endsWith(".htm") || tmpStr.endsWith(".html")) {
            R.drawable.ic_doc
        } else {
            R.drawable.ic_doc
        }
    }

    fun isPicFile(path: String): Boolean {
        val tmpStr = path.toLowerCase()
        return tmpStr.endsWith(".jpg") || tmpStr.endsWith(".jpeg") || tmpStr.endsWith(".png")
    }

    fun getExtFromFilename(filename: String): String {
        val dotPosition = filename.lastIndexOf('.')
        // Takes the text after the last dot: "a.tar.gz" gives "gz", "file." gives "" and "README"
        // gives "".
        return if (dotPosition != -1) filename.substring(dotPosition + 1, filename.length) else ""
    }

    fun getModifiedTime(f: File): String {
        val cal = Calendar.getInstance()
        // File.lastModified() returns 0 for a missing file, so that case formats the epoch in the
        // local time zone.
        val time = f.lastModified()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        cal.timeInMillis = time
        return formatter.format(cal.time)
    }
}
