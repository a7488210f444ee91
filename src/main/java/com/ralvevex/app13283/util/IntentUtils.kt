package com.ralvevex.app13283.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File
import java.util.Locale
import timber.log.Timber

private const val TEXT_MIME_TYPE = "text/plain"
private const val IMAGE_MIME_TYPE = "image/*"
private const val VIDEO_MIME_TYPE = "video/*"

fun startShareTextIntent(context: Context, text: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType(TEXT_MIME_TYPE)
        .putExtra(Intent.EXTRA_TEXT, text)
    startChooser(context, intent)
}

@JvmName("startShareTextIntentOf")
fun Context.startShareTextIntent(text: String) = startShareTextIntent(this, text)

/**
 * Shares the image file at imagePath with text.
 */
fun startShareImageIntent(context: Context, imagePath: String, text: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType(IMAGE_MIME_TYPE)
        .putExtra(Intent.EXTRA_STREAM, sharedFileUri(context, imagePath))
        .putExtra(Intent.EXTRA_TEXT, text)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startChooser(context, intent)
}

/**
 * Shares the image at imageUri, a Uri written out as text.
 */
fun Context.startShareImageIntent(imageUri: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType(IMAGE_MIME_TYPE)
        .putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
    startChooser(this, intent)
}

fun startShareVideoIntent(context: Context, videoPath: String?, text: String) {
    videoPath ?: return
    val intent = Intent(Intent.ACTION_SEND)
        .setType(VIDEO_MIME_TYPE)
        .putExtra(Intent.EXTRA_STREAM, sharedFileUri(context, videoPath))
        .putExtra(Intent.EXTRA_TEXT, text)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startChooser(context, intent)
}

/**
 * A content Uri for a file in the app's folder, readable by the app that the intent grants it to.
 */
private fun sharedFileUri(context: Context, path: String): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))

/**
 * Opens the app's page in the store (the store app, else its web page).
 */
fun openRateApp(context: Context) {
    val packageName = context.packageName
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")
    }
}

fun openUrl(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Timber.w(e, "no app opens %s", url)
    }
}

@JvmName("openUrlOf")
fun Context.openUrl(url: String) = openUrl(this, url)

/**
 * Shows the point in a maps app, at zoomLevel (as Google Maps counts it).
 */
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) {
    val point = String.format(Locale.US, "%f,%f", latitude, longitude)
    val uri = Uri.parse("geo:$point?z=${zoomLevel.toInt()}&q=$point")
    fragment.context?.let { openUrl(it, uri.toString()) }
}

fun Fragment.startSendingEmail(email: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
    context?.let { startChooser(it, intent) }
}

private fun startChooser(context: Context, intent: Intent) {
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
