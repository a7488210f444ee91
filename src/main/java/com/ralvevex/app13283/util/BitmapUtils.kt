/*
 * Holds top-level bitmap helpers for watermarking, saving to PNG, publishing to the media store,
 * grabbing video frames, Picasso-based resizing and turning drawables into bitmaps. addWaterMark
 * uses getResizedBitmap to load a custom mark image from a file. getWallpaperBitmap uses the
 * private drawableToBitmap. The other functions stand alone and keep no shared state.
 */
package com.ralvevex.app13283.util

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

private const val TARGET_WIDTH = 100
private const val TARGET_HEIGHT = 100

/**
 * Returns a new bitmap the size of src, with a square mark drawn in the bottom-left corner. The
 * mark is either the given file resized to fit 100x100, or the app logo when file is null. For a
 * 1400x700 source, markSize is 1400/7 = 200, and the mark is drawn at y = 700 - 200 = 500.
 */
fun addWaterMark(context: Context, src: Bitmap, file: File?): Bitmap {
    val resources = context.resources
    val result: Bitmap = Bitmap.createBitmap(src.width, src.height, src.config)
    val canvas = Canvas(result)
    canvas.drawBitmap(src, 0f, 0f, null)

    val markSize = (Math.max(result.width, result.height) / 7)
    val markBitmap: Bitmap = if (file != null) {
        // Picasso's get() loads synchronously, so this path blocks the calling thread.
        getResizedBitmap(context, Uri.fromFile(file), TARGET_HEIGHT, TARGET_WIDTH)
    } else {
        BitmapFactory.decodeResource(resources, R.drawable.logo)
    }
    // The mark is stretched to a square whatever its aspect ratio, and filtering is turned off.
    val scaledMark = Bitmap.createScaledBitmap(markBitmap, markSize, markSize, false)

    canvas.drawBitmap(
            scaledMark,
            0f,
            (result.height - scaledMark.height).toFloat(),
            null
    )

    return result
}

/**
 * Writes the bitmap as PNG to the given path. Returns null if the file cannot be opened or the
 * flush or close fails, and returns the File otherwise.
 */
fun saveBitmap(bitmap: Bitmap, fileName: String): File? {
    val photoFile = File(fileName)

    val out: OutputStream
    try {
        out = FileOutputStream(photoFile)
    } catch (e: FileNotFoundException) {
        return null
    }

    // PNG is lossless, so the quality argument of 100 does not change the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    try {
        // use closes the stream after flushing, even if flush throws.
        out.use { it.flush() }
    } catch (e: IOException) {
        return null
    }

    return photoFile
}

/**
 * A null file is ignored. Otherwise the image is inserted into MediaStore, with the file name as
 * both title and description.
 */
fun notifyMediaStorage(context: Context, file: File?) {
    file?.apply {
        MediaStore.Images.Media.insertImage(context.contentResolver,
                absolutePath, name, name)
    }
}

/**
 * Takes the frame at time 0 microseconds. The retriever is released in finally even if
 * setDataSource throws.
 */
fun getThumbnailFromVideo(videoPath: String): Bitmap {
    val mediaMetadataRetriever = MediaMetadataRetriever()
    try {
        mediaMetadataRetriever.setDataSource(videoPath)
        val thumbnail = mediaMetadataRetriever.getFrameAtTime(0)
        return thumbnail
    } finally {
        mediaMetadataRetriever.release()
    }
}

/**
 * Scales the image to fit inside targetWidth x targetHeight, keeping its aspect ratio. Note that
 * the parameter order is height and then width, while Picasso's resize takes width first.
 */
fun getResizedBitmap(context: Context, uri: Uri, targetHeight: Int, targetWidth: Int): Bitmap {
    return Picasso.with(context)
            .load(uri)
            .resize(targetWidth, targetHeight)
            .centerInside()
            .get()
}

/**
 * A BitmapDrawable that already has a bitmap returns that bitmap directly. Any other drawable is
 * rendered into a new ARGB_8888 bitmap at its intrinsic size.
 */
private fun drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable) {
        val bitmapDrawable = drawable
        if (bitmapDrawable.bitmap != null) {
            return bitmapDrawable.bitmap
        }
    }

    val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // single color bitmap will be created of 1x1 pixel
    } else {
        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    }

    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun getWallpaperBitmap(context: Context): Bitmap {
    val wallpaperManager = WallpaperManager.getInstance(context)
    val drawable = wallpaperManager.drawable
    return drawableToBitmap(drawable)
}

/**
 * Renders the vector resource at its intrinsic size into a bitmap, for use as a Maps
 * BitmapDescriptor. The resource must resolve to a drawable, or the !! throws.
 */
fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
    val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
    vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    vectorDrawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
