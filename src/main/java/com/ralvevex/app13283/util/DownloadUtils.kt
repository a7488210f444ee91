package com.ralvevex.app13283.util

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showToast

/**
 * Downloads the file at url into the public Downloads folder under fileName (else the url's last
 * segment), with the system's progress notification. Before Android 10 this needs the storage
 * permission, asked for first. A null url downloads nothing.
 */
fun downloadUrl(menuController: MenuController, fileName: String?, url: String?) {
    url ?: return
    val context: Context = menuController.activity
    val name = fileName?.takeIf { it.isNotBlank() } ?: Uri.parse(url).lastPathSegment ?: url.substringAfterLast('/')
    val download = OnPermissionGrantedListener {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        showToast(context, context.getString(R.string.DOWNLOAD_STARTED, name), ToastType.INFO)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        download.onPermissionGranted()
    } else {
        menuController.requestPermission(PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, download,
            PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_DOWNLOAD)))
    }
}
