/*
 * Shares a remote image as a local watermarked file. share builds an Rx chain that shows progress
 * and then switches to an io thread. There it resizes the image, watermarks it, saves it under
 * Configuration.PROJECT_DIR plus the name and notifies media storage. Back on the main thread it
 * closes progress and either starts a share intent or shows an error toast. The Subscription is
 * kept so that cancel from the dialog can stop the chain.
 */
package com.ralvevex.app13283.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app13283.Configuration
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.addWaterMark
import com.ralvevex.app13283.util.getResizedBitmap
import com.ralvevex.app13283.util.imageUrl
import com.ralvevex.app13283.util.notifyMediaStorage
import com.ralvevex.app13283.util.saveBitmap
import com.ralvevex.app13283.util.startShareImageIntent
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showToast
import java.io.File
import java.io.IOException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

//downloading image, save it locally, add watermark then provide share as image intent.
class ShareImageExecutor(context: Context, text: String,
                         imageName: String, logoFile: File?) : BaseShareExecutor(context) {

    companion object {
        private const val TARGET_WIDTH = 1080
        private const val TARGET_HEIGHT = 1080
    }

    private val shareImage = ShareImage(imageName, text, logoFile)

    override fun share() {
        // The filter stops an empty imageName before showProgress runs, so there is no dialog,
        // toast or share at all.
        subscription = Observable.just(shareImage)
            .filter { it.imageName.isNotEmpty() }
            .doOnNext { this.showProgress() }
            .observeOn(Schedulers.io())
            .flatMap {
                // downloadBitmap returns null after an OutOfMemoryError or IOException. The chain
                // then emits null, and the main-thread step turns that into the IMAGE_TOO_BIG
                // toast.
                this.downloadBitmap()?.let { bitmap ->
                    val imagePath = Configuration.PROJECT_DIR + shareImage.imageName
                    val resultBitmap = addWaterMark(context, bitmap, shareImage.logoFile)
                    // If addWaterMark returns null, this throws, and the error handler below
                    // closes progress and shows the same toast.
                    val file = saveBitmap(resultBitmap!!, imagePath)
                    notifyMediaStorage(context, file)
                    Observable.just(imagePath)
                } ?: Observable.just<String>(null)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Progress closes before the intent or toast, on both outcomes.
                this.tryCloseProgress()
                if (it != null) {
                    startShareImageIntent(context, it, shareImage.text)
                } else {
                    context.showToast(R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                }
            }
            .subscribe({ }, { error ->
                Timber.e(error, "ERROR: share")
                // Any exception thrown in the chain lands here, so the dialog does not stay open
                // after a failure.
                this.tryCloseProgress()
                context.showToast(R.string.IMAGE_TOO_BIG, ToastType.ERROR)
            })
    }

    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.setMessage(progressDialog.context.resources.getString(R.string.PREPARING_IMAGE))
        progressDialog.show()
    }

    private fun downloadBitmap(): Bitmap? {
        Timber.d("downloadBitmap")
        var bitmap: Bitmap? = null
        try {
            // The name is turned into a URL by imageUrl and requested at a 1080 by 1080 target
            // size.
            bitmap = getResizedBitmap(context, Uri.parse(imageUrl(shareImage.imageName)), TARGET_WIDTH, TARGET_HEIGHT)
        } catch (ex: OutOfMemoryError) {
            Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
            return null
        } catch (e: IOException) {
            // After an IOException, bitmap stays null and is returned like the out-of-memory case.
            e.printStackTrace()
        }
        return bitmap
    }
}
