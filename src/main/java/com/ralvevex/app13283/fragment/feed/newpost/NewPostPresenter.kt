/*
 * Sends new and edited feed posts, image and video uploads, and link-preview page fetches to
 * repositories taken from the MenuController, and reports each result back to the view. Every
 * request passes coroutineContext and a success and error callback. After a post or edit succeeds,
 * the returned model is added to a freshly created repository that is registered with
 * addCloseable. The isOgiUrlExists flag is set once a preview is shown and cleared by the view
 * through setOgiExists; while it is set, no further preview is fetched.
 */
package com.ralvevex.app13283.fragment.feed.newpost

import android.net.Uri

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.db.repository.feed.EditFeedRepository
import com.ralvevex.app13283.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.feed.NewFeedModel
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.util.parseHtmlForOgTags

import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

import timber.log.Timber

class NewPostPresenter(private val view: NewPostContract.View, menuController: MenuController) : NewPostContract.Presenter() {

    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }

    private val feedRepository = menuController.feedRepository
    private val fileRepository = menuController.fileRepository
    /**
     * While true, executeOgiRequest makes no page request.
     */
    private var isOgiUrlExists = false

    override fun postFeed(feed: NewFeedModel) {
        Timber.tag(TAG).v("postFeed")
        feedRepository.postFeed(feed, coroutineContext, { feedModel ->
            view.onFeedPostSuccess()
            val repository = IncomingFeedRepository()
            addCloseable(repository)
            repository.add(feedModel)
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.tag(TAG).v("editFeed")
        feedRepository.editFeed(feed, coroutineContext, { editedFeed ->
            view.onFeedEditSuccess()
            val repository = EditFeedRepository()
            addCloseable(repository)
            repository.add(editedFeed)
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // Cancelling is handled entirely by onDestroy; no upload-specific state is kept here.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.tag(TAG).v("upload $attachment")
        // Only VIDEO and IMAGE attachments can be uploaded; any other type throws.
        when(attachment.type) {
            ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    override fun executeOgiRequest(text: String) {
        // Runs only when the text ends with a space, meaning a word has just been finished.
        if (text.isNotEmpty() && text.endsWith(" ")) {
            // Only the last word typed before the space is checked for a link
            val url = text.split(" ".toRegex()).dropLastWhile {
                it.isEmpty()
            }.takeIf { it.isNotEmpty() }?.last() ?: return

            // Plain words and already-shown previews cause no request.
            if (isOgiUrlExists.not() && url.isUrlValid()) {
                feedRepository.getWebPage(url, coroutineContext, { body ->
                    try {
                        val parsedOgiData = body.string().parseHtmlForOgTags()
                        val ogData = OpenGraph(parsedOgiData.title, parsedOgiData.description, parsedOgiData.image, parsedOgiData.url)

                        // A new og view is obtained from the view and filled with the parsed tags.
                        view.setupOgView(view.getOgView(), ogData)

                        // Set only after parsing and display succeed, so a failed parse allows a
                        // later retry.
                        isOgiUrlExists = true

                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                }, { _, _ ->
                    // do nothing
                })
            }
        }
    }

    override fun setOgiExists(exists: Boolean) {
        isOgiUrlExists = exists
    }

    private fun String.isUrlValid() = try {
        URL(this).toURI()

        true
    } catch (_: MalformedURLException) {
        false
    } catch (_: URISyntaxException) {
        false
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.tag(TAG).v("uploadImage $imageFile")
        // Only the first returned model reaches the view; an empty list triggers no callback.
        fileRepository.uploadImage(imageFile, coroutineContext, { modelList ->
            modelList.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.tag(TAG).v("uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, { modelList ->
            modelList.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }
}
