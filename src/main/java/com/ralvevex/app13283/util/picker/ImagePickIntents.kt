package com.ralvevex.app13283.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.provider.MediaStore
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * A chooser between the gallery and every camera app; a camera writes the photo into
 * cameraOutputUri and returns no data. Null when no app can give an image.
 */
fun getPickImageIntent(context: Context, cameraOutputUri: Uri): Intent? {
    val packageManager = context.packageManager
    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
    cameraOutputUri.path?.let { File(it).parentFile?.mkdirs() }
    val cameraIntents = packageManager.queryIntentActivities(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0).map {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClassName(it.activityInfo.packageName, it.activityInfo.name)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
    }
    if (galleryIntent.resolveActivity(packageManager) == null && cameraIntents.isEmpty()) return null
    return Intent.createChooser(galleryIntent, null)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())
}

/**
 * Writes the image at imageUri (a Uri string, as the crop screen returns it) into targetPath,
 * scaled down to fit maxSize when one is given. Returns targetPath, or null when the image cannot
 * be read or written.
 */
fun getCompressedImageFromResultEditProfile(context: Context, imageUri: String, targetPath: String, maxSize: Point?): String? {
    return try {
        val uri = Uri.parse(imageUri)
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        val result = maxSize?.let { scaleToFit(bitmap, it) } ?: bitmap
        val target = File(targetPath)
        target.parentFile?.mkdirs()
        FileOutputStream(target).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
        targetPath
    } catch (e: IOException) {
        Timber.e(e, "getCompressedImageFromResultEditProfile")
        null
    }
}

// Keeps the aspect ratio; an image already inside the bounds is returned as it is.
private fun scaleToFit(bitmap: Bitmap, maxSize: Point): Bitmap {
    val scale = minOf(maxSize.x.toFloat() / bitmap.width, maxSize.y.toFloat() / bitmap.height)
    if (scale >= 1f) return bitmap
    return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
}
