package com.ralvevex.app13283.model.settings.appbrand

import android.content.Context
import com.ralvevex.app13283.Configuration
import java.io.File

/**
 * imageName is the app logo and watermark the image stamped on shared pictures; both are server
 * image names.
 */
data class AppBrand(
        val imageName: String?,
        val watermark: String?)

/**
 * Where the downloaded logo is kept in the project folder; null when the brand has no logo.
 */
fun AppBrand.localImagePath(context: Context): String? = localPath(imageName)

fun localWatermark(appBrand: AppBrand, context: Context): String? = localPath(appBrand.watermark)

private fun localPath(imageName: String?): String? =
        imageName?.takeIf { it.isNotEmpty() }?.let { File(Configuration.PROJECT_DIR, File(it).name).path }
