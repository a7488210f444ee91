/*
 * Chooses one share strategy at construction from the attachment's type and file name, and share()
 * later runs it. Image and video sharing first ask for external-storage write permission, while
 * plain text runs at once. The hosting fragment must pass its permission results to
 * onRequestPermissionsResult, because a granted request is what triggers the share. Each provider
 * turns into an executor only when the share runs, and that executor is kept so attemptCancelTask
 * can stop it.
 */
package com.ralvevex.app13283.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.component.network.repository.FileRepository
import com.ralvevex.app13283.executor.ShareExecutor
import com.ralvevex.app13283.executor.ShareImageExecutor
import com.ralvevex.app13283.executor.ShareVideoExecutor
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.model.settings.ShareConfig
import com.ralvevex.app13283.model.settings.appbrand.AppBrand
import com.ralvevex.app13283.model.settings.appbrand.localWatermark
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(
        private val fragment: Fragment,
        shareText: String,
        attachment: ServerAttachment?,
        requestManager: FileRepository?,
        appBrand: AppBrand) {

    companion object {
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String {
            // A missing key or pattern falls back to the app link. For example, pattern
            // "feed/{id}" with key "{id}" and feedId "42" gives "feed/42".
            val replaceableKey = shareConfig.replaceableKey ?: return shareConfig.app
            val feedPattern = shareConfig.feedPattern ?: return shareConfig.app
            return feedPattern.replace(replaceableKey, feedId)
        }
    }

    private var shareExecutor: ShareExecutor? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Read once here, so the fragment must be attached when the helper is built, or the !! throws.
     */
    private val context = fragment.context!!
    private val shareTaskProvider: ShareTaskProvider

    init {
        // This runs after the context property above is set, because Kotlin runs initializers in
        // declaration order and the providers capture context.
        shareTaskProvider = createShareTaskProvider(shareText, attachment, requestManager, appBrand)
    }

    fun share() {
        Timber.d("attemptImageShare")
        // True only for the image and video providers.
        if (shareTaskProvider.needExternalStorage()) {
            val onGranted = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            val onDenied = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)
            // Kept in a field so that permission results passed to onRequestPermissionsResult
            // reach the same helper that made the request.
            permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted, onDenied)
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Does nothing if share() never had to request permission.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // Stored for attemptCancelTask. The text provider returns null, so a text share leaves
        // nothing to cancel.
        shareExecutor = shareTaskProvider.provide()
        shareExecutor?.share()
    }

    private fun createShareTaskProvider(shareText: String,
                                        attachment: ServerAttachment?,
                                        requestManager: FileRepository?,
                                        appBrand: AppBrand): ShareTaskProvider {
        val shareFileName = attachment?.fileName
        // A null attachment, an empty or missing file name, or any other type falls back to a text
        // share. The video branch needs a non-null requestManager.
        if (attachment != null && !shareFileName.isNullOrEmpty()) {
            when (attachment.type) {
                ServerAttachmentType.VIDEO -> return VideoShareTaskProvider(context, requestManager!!, shareFileName, shareText)
                ServerAttachmentType.IMAGE -> return ImageShareTaskProvider(context, appBrand, shareFileName, shareText)
                else -> Unit
            }
        }
        return TextShareTaskProvider(context, shareText)
    }

    fun attemptCancelTask() {
        // Returns quietly if no share has run yet or the provider gave no executor.
        val executor = shareExecutor ?: return
        if (!executor.isCancelled()) {
            executor.cancel()
        }
    }

    interface ShareTaskProvider {

        fun provide(): ShareExecutor?

        fun needExternalStorage(): Boolean
    }

    private class TextShareTaskProvider(
            private val context: Context,
            private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            // Starts the text intent on the io scheduler without waiting, so nothing is returned
            // to cancel.
            Observable.fromCallable { startShareTextIntent(context, shareText) }.subscribeOn(Schedulers.io()).subscribe()
            return null
        }

        override fun needExternalStorage(): Boolean = false
    }

    private class VideoShareTaskProvider(
            private val context: Context,
            private val requestManager: FileRepository,
            private val shareVideoName: String,
            private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            // An empty name gives no executor, so executeShare then does nothing.
            if (shareVideoName.isEmpty()) return null
            return ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
        }

        override fun needExternalStorage(): Boolean = true
    }

    private class ImageShareTaskProvider(
            private val context: Context,
            private val appBrand: AppBrand,
            private val shareImageName: String,
            private val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            if (shareImageName.isEmpty()) return null
            return ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
        }

        /**
         * Returns the local watermark file only when the brand has a watermark, the local path is
         * non-empty and the file exists. Otherwise it returns null, and the log says a drawable is
         * used instead.
         */
        private fun getLogoFile(): File? {
            val localLogo = localWatermark(appBrand, context)
            val hasLocalWatermark = !appBrand.watermark.isNullOrEmpty() && !localLogo.isNullOrEmpty()
                    && File(localLogo).exists()
            return if (hasLocalWatermark) {
                Timber.d("getLogoFile, return local file")
                File(localLogo)
            } else {
                Timber.d("getLogoFile, null, use drawable")
                null
            }
        }

        override fun needExternalStorage(): Boolean = true
    }
}
