/*
 * Resolves a content URI's display name, falling back to the URI's last path segment, and creates
 * a file inside a directory, making the directory first.
 */
package com.oblalin.aurora.zeus.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException

object UriFileUtils {
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && it.getString(0) != null) return it.getString(0)
        }
        return uri.lastPathSegment
    }

    @JvmStatic
    fun createFile(dir: File?, fileName: String?): File? {
        if (dir == null || fileName == null) return null
        return try {
            dir.mkdirs()
            // createNewFile returns false when the file already exists and that result is dropped,
            // so an existing file is returned as is; an IOException gives null instead.
            File(dir, fileName).apply { createNewFile() }
        } catch (e: IOException) {
            null
        }
    }
}
