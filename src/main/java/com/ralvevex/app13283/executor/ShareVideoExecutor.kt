/*
 * Downloads a video through FileRepository and shares it. share shows progress inside an Rx chain,
 * then passes the name to downloadVideo with a new Job and two callbacks. On success the body is
 * written to disk under SHARED_VIDEO_NAME and a share video intent starts. On failure an error
 * toast shows, and both paths close progress first. The chain only triggers the request, and its
 * subscriber just logs.
 */
package com.ralvevex.app13283.executor

import android.content.Context
import com.ralvevex.app13283.R
import com.ralvevex.app13283.component.network.ResponseSubscriber
import com.ralvevex.app13283.component.network.RetrofitException
import com.ralvevex.app13283.component.network.repository.FileRepository
import com.ralvevex.app13283.util.startShareVideoIntent
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.writeResponseBodyToDisk
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

//downloading video, provide share as video intent.
class ShareVideoExecutor(context: Context, videoName: String, shareText: String, private val requestManager: FileRepository) : BaseShareExecutor(context) {

    companion object {
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }

    private val shareVideo = ShareVideo(videoName, shareText)

    override fun share() {
        Timber.d("share")
        subscription = Observable.just(shareVideo)
            .doOnNext {
                this.showProgress()
            }
            .doOnNext { video ->
                requestManager.downloadVideo(video.videoName, Job(),
                    {
                        tryCloseProgress()
                        // Every share reuses the same fixed file name, and the returned path is
                        // what the share intent receives.
                        val storedFilePath = writeResponseBodyToDisk(context, SHARED_VIDEO_NAME, it)
                        startShareVideoIntent(context, storedFilePath, video.shareText)
                    },
                    { errorId, _ ->
                        tryCloseProgress()
                        showErrorToast(context, errorId)
                    }
                )
            }.unsafeSubscribe(object : ResponseSubscriber<ShareVideo>() {
                override fun onSuccess(response: ShareVideo) = Timber.d(response.toString())

                override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) = Timber.d(errorMsg)
            })
    }

    private fun showProgress() {
        Timber.d("showProgress")
        // The message string is loaded through the dialog's own context rather than the
        // executor's.
        progressDialog.setMessage(progressDialog.context.resources.getString(R.string.PREPARING_VIDEO))
        progressDialog.show()
    }
}
