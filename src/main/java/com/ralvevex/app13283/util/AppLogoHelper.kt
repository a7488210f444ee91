/*
 * Shows the app brand's logo in a placeholder view. A locally stored logo file is used only when
 * the brand names an image, its local path resolves, the file exists and external-storage write
 * permission is granted. In every other case the bundled logo drawable is shown.
 */
package com.ralvevex.app13283.util

import android.Manifest
import android.content.Context

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.appbrand.localImagePath
import com.ralvevex.app13283.util.permission.PermissionHelper
import com.ralvevex.app13283.view.BrandPlaceholderView

import java.io.File

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    placeholderView.context.let { context ->
        val logoFile: File? = getLogoFile(context, menuController)
        if (logoFile != null && logoFile.exists() && PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            placeholderView.setLogoFile(logoFile, menuController.imageDownloader)
        } else {
            placeholderView.setLogoDrawable(R.drawable.logo)
        }
    }
}

/*
Static Methods
 */

private fun getLogoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage.appBrand
    // A null path becomes empty, so the single check below covers both a missing and an empty
    // path.
    val appLogoPath : String = appBrand.localImagePath(context) ?: ""
    return if (!appBrand.imageName.isNullOrEmpty() && !appLogoPath.isEmpty()) {
        File(appLogoPath)
    } else {
        null
    }
}
