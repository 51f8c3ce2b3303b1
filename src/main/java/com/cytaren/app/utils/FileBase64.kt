package com.cytaren.app.utils

import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileBase64 {

    /**
     * 把 Base64 文本解码后写入 savePath（覆盖原文件）。文本不是合法的 Base64 或写文件失败时什么也不写，
     * 之后播放这个文件会失败。
     */
    fun decoderBase64File(base64Code: String, savePath: String) {
        try {
            val buffer = Base64.decode(base64Code, Base64.DEFAULT)
            FileOutputStream(File(savePath)).use { it.write(buffer) }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
