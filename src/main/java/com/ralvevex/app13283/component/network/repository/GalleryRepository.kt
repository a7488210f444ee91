/*
 * Wraps the gallery network calls and keeps a saved page number per key. Each network method
 * builds a call from GalleryApi and passes it, with the caller's coroutine context, the success
 * and failure callbacks and the shared TokenErrorHandler, to runAsync or runWithoutResultAsync,
 * returning whatever that helper returns. Calls whose onSuccess takes no argument use
 * runWithoutResultAsync; the rest hand a parsed model to onSuccess. The page methods share one
 * SharedPreferences instance and use NO_VALUE to mark a missing page.
 */
package com.ralvevex.app13283.component.network.repository

import android.content.SharedPreferences
import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.GalleryApi
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.comment.EditCommentModel
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * tokenErrorHandler goes unchanged to every network call, while sharedPreferences is used only by
 * the three page methods.
 */
class GalleryRepository(private val galleryApi: GalleryApi,
                        private val tokenErrorHandler: TokenErrorHandler,
                        private val sharedPreferences: SharedPreferences) {

    /**
     * id and count are forwarded as they are, nulls included, so GalleryApi decides how a null id
     * or count is sent.
     */
    fun getGalleryAlbums(id: Int?, count: Int?,
                         coroutineContext: CoroutineContext,
                         onSuccess: (paginationResponse: PaginationResponse<Album>) -> Unit,
                         onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.getGalleryAlbums(id, count)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * albumId selects the album, and id and count are forwarded with the same null handling as
     * getGalleryAlbums.
     */
    fun getGalleryAlbumItems(albumId: Int?, id: Int?, count: Int?,
                             coroutineContext: CoroutineContext,
                             onSuccess: (paginationResponse: PaginationResponse<AlbumFile>) -> Unit,
                             onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.getGalleryAlbumItems(albumId, id, count)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Takes no albumId, unlike getGalleryAlbumItems, but passes id and count to the API the same
     * way.
     */
    fun getGalleryAlbumAllItems(id: Int?, count: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (paginationResponse: PaginationResponse<AlbumFile>) -> Unit,
                                onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.getGalleryAlbumAllItems(id, count)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * albumFileId is required, while the id and count paging arguments may be null.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?,
                                                  coroutineContext: CoroutineContext,
                                                  onSuccess: (paginationResponse: PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * onSuccess receives the CommentModel produced by the call, not the GalleryNewCommentModel
     * that was sent.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: (commentModel: CommentModel) -> Unit,
                           onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.postGalleryComment(newCommentModel)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Any response body is not handed on: onSuccess takes no arguments and only signals that the
     * call succeeded.
     */
    fun editGalleryComment(editCommentModel: EditCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.editGalleryComment(editCommentModel)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Identifies the comment only by commentId and reports success without data.
     */
    fun deleteGalleryComment(commentId: Int,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.deleteGalleryComment(commentId)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            coroutineContext: CoroutineContext,
                            onSuccess: () -> Unit,
                            onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.toggleAlbumItemLike(model)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Sends only albumItemId; onSuccess gives no updated count, so callers must update any
     * displayed total themselves.
     */
    fun incrementAmountOfShares(albumItemId: Int,
                                coroutineContext: CoroutineContext,
                                onSuccess: () -> Unit,
                                onFailed: (code: Int?, message: String?) -> Unit) =
        galleryApi.incrementAmountOfShares(albumItemId)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The key lets each caller keep its own page; apply() updates the in-memory value at once and
     * writes to disk in the background.
     */
    fun saveCurrentPage(page: Int, key: String) {
        sharedPreferences.edit().putInt(key, page).apply()
    }

    /**
     * Returns NO_VALUE when the key was never saved or has been cleared; for example,
     * saveCurrentPage(3, "k") then getCurrentPage("k") gives 3, and after clearCurrentPage("k") it
     * gives -1.
     */
    fun getCurrentPage(key: String): Int = sharedPreferences.getInt(key, NO_VALUE)

    /**
     * Writes NO_VALUE instead of removing the key, so getCurrentPage returns -1 whether the key
     * was cleared or never set.
     */
    fun clearCurrentPage(key: String) {
        sharedPreferences.edit().putInt(key, NO_VALUE).apply()
    }

    companion object {
        // Stored page value meaning "no page saved"
        const val NO_VALUE = -1
    }
}
