/*
 * Lists the device's documents, videos, audio and images by querying the MediaStore through one
 * generic query helper. That helper maps each cursor row and drops the rows mapped to null. Image
 * folders and per-folder image lists both come from the same newest-first image path query,
 * grouped or filtered by parent directory. One instance per process is kept in the companion,
 * built from the application context.
 */
package com.cytaren.app.filemanager.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.cytaren.app.filemanager.bean.FileBean
import com.cytaren.app.filemanager.bean.ImgFolderBean
import com.cytaren.app.filemanager.bean.Music
import com.cytaren.app.filemanager.bean.Video
import java.io.File

/**
 * The device's files as the media store lists them, for the in-chat file picker.
 */
class FileManager private constructor(private val context: Context) {

    /** FileUtils.TYPE_DOC: the documents (Word, Excel, PowerPoint, PDF, text); FileUtils.TYPE_ALL: the same, newest first. */
    fun getFilesByType(type: Int): List<FileBean> {
        // Only TYPE_ALL is sorted. Any other value, TYPE_DOC included, gets the provider's default
        // order.
        val order = if (type == FileUtils.TYPE_ALL) MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC" else null
        // The whole external files table is read, and documents are picked out per row here rather
        // than in the query.
        return query(MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.Files.FileColumns.DATA), order) {
            val path = it.getString(0) ?: return@query null
            // The extension is the text after the last dot, lower-cased: Report.PDF passes, while
            // archive.zip and names without a dot do not. Rows whose file no longer exists on disk
            // are dropped too.
            if (path.substringAfterLast('.', "").lowercase() !in DOCUMENTS || !File(path).isFile) null
            else FileBean().apply { this.path = path }
        }
    }

    /**
     * Rows come newest first by modification time. The column order here fixes the indexes 0 to 4
     * used below.
     */
    fun getVideos(): List<Video> = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE),
        MediaStore.Video.Media.DATE_MODIFIED + " DESC") {
        Video().apply { id = it.getLong(0); name = it.getString(1); path = it.getString(2) ?: ""; date = it.getLong(3); size = it.getLong(4) }
    }

    /**
     * This is a getter, so each read runs the audio query again in the provider's default order.
     */
    val musics: List<Music>
        get() = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE), null) {
            Music().apply { name = it.getString(0); path = it.getString(1) ?: ""; size = it.getLong(2) }
        }

    /** The folders that hold images, each with its image count and first image. */
    val imageFolders: List<ImgFolderBean>
        get() = imagePaths().groupBy { File(it).parent ?: "" }.map { (dir, images) ->
            ImgFolderBean().apply { this.dir = dir; name = File(dir).name; count = images.size; fistImgPath = images.first() }
        }

    /**
     * The parent must match exactly, so images in subfolders of dir are left out. Order stays
     * newest first.
     */
    fun getImgListByDir(dir: String): List<String> = imagePaths().filter { File(it).parent == dir }

    /**
     * id is the MediaStore video id that getVideos stores in Video.id. The result may be null.
     */
    fun getVideoThumbnail(id: Long): Bitmap? =
        @Suppress("DEPRECATION") MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null)

    /**
     * Rows with a null path are dropped by query, so callers only ever get non-null paths.
     */
    private fun imagePaths(): List<String> = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
        MediaStore.Images.Media.DATE_MODIFIED + " DESC") { it.getString(0) }

    /**
     * use closes the cursor even when row throws. A null cursor gives an empty list.
     */
    private fun <T> query(uri: Uri, columns: Array<String>, order: String?, row: (android.database.Cursor) -> T?): List<T> {
        val list = ArrayList<T>()
        context.contentResolver.query(uri, columns, null, null, order)?.use { c ->
            while (c.moveToNext()) row(c)?.let { list.add(it) }
        }
        return list
    }

    companion object {
        private val DOCUMENTS = setOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt")
        /**
         * Set by the first getInstance call. Later calls return it whatever context they pass.
         */
        private var instance: FileManager? = null

        @JvmStatic
        fun getInstance(context: Context): FileManager =
            instance ?: FileManager(context.applicationContext).also { instance = it }
    }
}
