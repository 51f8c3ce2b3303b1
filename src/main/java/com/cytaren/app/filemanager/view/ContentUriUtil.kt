/*
 * Resolves a shared Uri to a filesystem path by trying, in order: the file scheme, the three
 * document providers chosen by authority, and finally any content Uri. Provider lookups go through
 * column, which reads the data column of the first row. Where that gives nothing for a download or
 * a plain content Uri, FileUtil.getFilePathFromURI is the fallback. Any other Uri yields null.
 */
package com.cytaren.app.filemanager.view

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.cytaren.app.utils.FileUtil

/**
 * The file path behind a URI another app shares: file URIs as they are, media and document URIs
 * through their providers, anything else copied to the cache.
 */
object ContentUriUtil {
    fun getPath(context: Context, uri: Uri): String? {
        // The scheme is compared ignoring case. A file Uri's path is already the file path.
        if ("file".equals(uri.scheme, true)) return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val id = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // External-storage ids look like primary:Download/a.pdf, which maps to
                    // <external storage>/Download/a.pdf. Ids for other volumes fall through to the
                    // content lookup below.
                    val parts = id.split(":")
                    if ("primary".equals(parts[0], true)) return Environment.getExternalStorageDirectory().toString() + "/" + parts.getOrElse(1) { "" }
                }
                "com.android.providers.downloads.documents" -> id.toLongOrNull()?.let {
                    // This is reached only for a numeric id. Ids that do not parse as a number
                    // skip this branch and reach the generic content lookup.
                    return column(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                        ?: FileUtil.getFilePathFromURI(context, uri)
                }
                "com.android.providers.media.documents" -> {
                    val parts = id.split(":")
                    // Media ids look like image:42. The prefix picks the table and the number
                    // becomes the _id argument. Unknown prefixes are looked up in the generic
                    // files table.
                    val base = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    // This branch returns the lookup result as it is, even when null, without the
                    // FileUtil fallback that downloads get.
                    return column(context, base, "_id=?", arrayOf(parts.getOrElse(1) { "" }))
                }
            }
        }
        if ("content".equals(uri.scheme, true)) return column(context, uri, null, null) ?: FileUtil.getFilePathFromURI(context, uri)
        // Schemes other than file and content, such as http, give null.
        return null
    }

    /**
     * Any exception from the query becomes null, so the callers' ?: fallbacks run instead of the
     * error propagating.
     */
    private fun column(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? = try {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
            // Only the first row counts. An empty cursor, or a null query result, gives null.
            if (it.moveToFirst()) it.getString(0) else null
        }
    } catch (e: Exception) {
        null
    }
}
