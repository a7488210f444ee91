package com.ralvevex.app13283.util

import android.content.Context
import android.media.MediaScannerConnection
import com.ralvevex.app13283.Configuration
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Saves a downloaded video under the app's video folder on external storage, where the gallery
 * and other apps find it; the path, or null when it could not be written.
 */
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody): String? {
    val file = writeToFile(File(Configuration.PROJECT_VIDEO_DIR, fileName), body) ?: return null
    MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    return file.absolutePath
}

/**
 * Saves a downloaded file in the app's cache; the path, or null when it could not be written.
 */
fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody): String? =
    writeToFile(File(context.cacheDir, fileName), body)?.absolutePath

private fun writeToFile(file: File, body: ResponseBody): File? = try {
    file.parentFile?.mkdirs()
    body.use { response -> file.outputStream().use { response.byteStream().copyTo(it) } }
    file
} catch (e: IOException) {
    Timber.e(e, "could not save %s", file)
    null
}
