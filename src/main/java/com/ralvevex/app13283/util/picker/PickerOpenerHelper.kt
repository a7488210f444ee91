package com.ralvevex.app13283.util.picker

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.VideoTrimmerActivity
import com.ralvevex.app13283.util.getPhotoCameraFileUri
import com.ralvevex.app13283.util.getVideoCameraFileUri
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper
import timber.log.Timber
import java.io.File

/**
 * Opens the camera or the gallery for a photo or a video and hands the picked file's Uri to the
 * listener added for its kind. A video picked from the gallery first goes through
 * VideoTrimmerActivity, which cuts it to 15 seconds; camera videos are limited to that length
 * when recorded. The screen forwards its permission and activity results here, and saves and
 * restores the state, which holds the file a camera is writing.
 */
class PickerOpenerHelper {

    private var imageListener: ResourceUriListener? = null
    private var videoListener: ResourceUriListener? = null
    private var permissionHelper: PermissionHelper? = null
    private var pendingCameraUri: Uri? = null

    fun addImagePicker(listener: ResourceUriListener) = apply { imageListener = listener }

    fun addVideoPicker(listener: ResourceUriListener) = apply { videoListener = listener }

    fun openPhotoCamera(fragment: Fragment) = withPermissions(fragment, CAMERA_PERMISSIONS) {
        openCamera(fragment, MediaStore.ACTION_IMAGE_CAPTURE, getPhotoCameraFileUri(), REQUEST_PHOTO_CAMERA)
    }

    fun openVideoCamera(fragment: Fragment) = withPermissions(fragment, CAMERA_PERMISSIONS) {
        openCamera(fragment, MediaStore.ACTION_VIDEO_CAPTURE, getVideoCameraFileUri(), REQUEST_VIDEO_CAMERA)
    }

    fun openGalleryPhotoPicker(fragment: Fragment) = withPermissions(fragment, STORAGE_PERMISSIONS) {
        openGallery(fragment, "image/*", REQUEST_PHOTO_GALLERY)
    }

    fun openGalleryVideoPicker(fragment: Fragment) = withPermissions(fragment, STORAGE_PERMISSIONS) {
        openGallery(fragment, "video/*", REQUEST_VIDEO_GALLERY)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Results of other requests, and cancelled pickers, are ignored.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_CAMERA || requestCode == REQUEST_VIDEO_CAMERA) pendingCameraUri = null
            return
        }
        when (requestCode) {
            REQUEST_PHOTO_CAMERA -> takeCameraResult(data)?.let { imageListener?.onUriReceived(it) }
            REQUEST_VIDEO_CAMERA -> takeCameraResult(data)?.let { videoListener?.onUriReceived(it) }
            REQUEST_PHOTO_GALLERY -> pickedUri(fragment.requireContext(), data)?.let { imageListener?.onUriReceived(it) }
            REQUEST_VIDEO_GALLERY -> data?.data?.let { VideoTrimmerActivity.startForResult(fragment, REQUEST_VIDEO_TRIM, it) }
            REQUEST_VIDEO_TRIM -> pickedUri(fragment.requireContext(), data)?.let { videoListener?.onUriReceived(it) }
        }
    }

    fun saveState(outState: Bundle) {
        pendingCameraUri?.let { outState.putString(STATE_CAMERA_URI, it.toString()) }
    }

    fun restoreState(savedState: Bundle) {
        savedState.getString(STATE_CAMERA_URI)?.let { pendingCameraUri = Uri.parse(it) }
    }

    private fun withPermissions(fragment: Fragment, permissions: Array<String>, action: () -> Unit) {
        val onGranted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() = action()
        }
        val onDenied = PermissionHelper.createToastOnDeniedListener(fragment.requireContext(), R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        permissionHelper = PermissionHelper(permissions, onGranted, onDenied).apply { attemptRequestPermissions(fragment) }
    }

    private fun openCamera(fragment: Fragment, action: String, outputUri: Uri, requestCode: Int) {
        val intent = Intent(action)
        if (intent.resolveActivity(fragment.requireContext().packageManager) == null) {
            Timber.w("No camera app for $action")
            return
        }
        outputUri.path?.let { File(it).parentFile?.mkdirs() }
        pendingCameraUri = outputUri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        if (requestCode == REQUEST_VIDEO_CAMERA) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO_SECONDS)
        fragment.startActivityForResult(intent, requestCode)
    }

    private fun openGallery(fragment: Fragment, mimeType: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(Intent.createChooser(intent, null), requestCode)
    }

    // The camera writes into the prepared file; some cameras also return its Uri as data.
    private fun takeCameraResult(data: Intent?): Uri? {
        val uri = pendingCameraUri ?: data?.data
        pendingCameraUri = null
        return uri
    }

    companion object {
        // Kept apart from the codes of the screens that forward their results here.
        private const val REQUEST_PHOTO_CAMERA = 0x3A1
        private const val REQUEST_VIDEO_CAMERA = 0x3A2
        private const val REQUEST_PHOTO_GALLERY = 0x3A3
        private const val REQUEST_VIDEO_GALLERY = 0x3A4
        private const val REQUEST_VIDEO_TRIM = 0x3A5
        private const val MAX_VIDEO_SECONDS = 15
        private const val STATE_CAMERA_URI = "PickerOpenerHelper.CAMERA_URI"

        private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

        /**
         * The Uri a picker returned in data. Uploads read only local files, so a content:// Uri is
         * first copied into the app's cache under its own name (and extension) and that file's Uri
         * is returned.
         */
        fun pickedUri(context: Context, data: Intent?): Uri? {
            val uri = data?.data ?: return null
            if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri
            val resolver = context.contentResolver
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment
            val file = File(context.cacheDir, "picked/${System.nanoTime()}/${File(name.orEmpty()).name}")
            file.parentFile?.mkdirs()
            resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            return Uri.fromFile(file)
        }
    }
}
