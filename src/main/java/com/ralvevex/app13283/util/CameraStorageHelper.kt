/*
 * Builds timestamped file URIs under Configuration.PROJECT_CAMERA_DIR for new camera photos (.png)
 * and videos (.mp4). The directory constant is concatenated without adding a separator. The name
 * has one-second resolution, so two calls in the same second give the same path.
 */
package com.ralvevex.app13283.util

import android.net.Uri

import com.ralvevex.app13283.Configuration

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val MEDIA_TYPE_IMAGE = 0
private val MEDIA_TYPE_VIDEO = 1

fun getPhotoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE))
}

fun getVideoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO))
}

private fun getOutputMediaFile(type: Int): File? {
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // Unknown types give null, but both public callers pass only the two known constants.
    return when (type) {
        MEDIA_TYPE_IMAGE -> File(Configuration.PROJECT_CAMERA_DIR + "IMG_" + timeStamp + ".png")
        MEDIA_TYPE_VIDEO -> File(Configuration.PROJECT_CAMERA_DIR + "VID_" + timeStamp + ".mp4")
        else -> null
    }
}
