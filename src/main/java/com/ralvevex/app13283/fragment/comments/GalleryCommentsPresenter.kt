/*
 * Presenter for the comments of one gallery album file. It forwards each comment and like action
 * to the GalleryRepository, passing the presenter's coroutineContext and two callbacks. One
 * callback sends a successful result back to the view and the other sends the error. Sharing works
 * differently: it builds a message from the app's share settings and hands it to ShareHelper along
 * with an image attachment. The two hooks for saving a comment count and feed likes do nothing
 * here.
 */
package com.ralvevex.app13283.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.component.network.repository.GalleryRepository
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.comment.EditCommentModel
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.model.tool.ShareMessageBuilder
import com.ralvevex.app13283.util.ShareHelper
import timber.log.Timber

class GalleryCommentsPresenter(private val view: CommentsContract.View, private val baseContract: BaseContract) : CommentsContract.Presenter() {
    private val galleryRepository: GalleryRepository = baseContract.galleryRepository

    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsPaginationInfo $albumFileId")
        // The repository never sees isPagination. The success lambda captures it and returns it to
        // the view with the response, while errors go straight to the view's error handler.
        galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, coroutineContext,
                { response: PaginationResponse<CommentModel> -> view.onCommentsPaginationInfoRequestSuccess(response, isPagination) },
                view::onCommentsPaginationInfoRequestError)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newCommentModel = GalleryNewCommentModel(commentsObjectId, comment)
        galleryRepository.postGalleryComment(newCommentModel, coroutineContext, view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        // This local shadows the comment parameter. On success, the view receives this same model,
        // so it gets exactly the id and text that were sent.
        val comment = EditCommentModel(id, comment)
        galleryRepository.editGalleryComment(comment, coroutineContext, { view.onCommentEditSuccess(comment) }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the id goes to the server. The success lambda passes the whole model back, so the
        // view receives the object it supplied.
        galleryRepository.deleteGalleryComment(comment.id, coroutineContext, { view.onCommentDeleteSuccess(comment) }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.tag(TAG).v("requestToggleLike")
        // The success callback is empty, so only a failure reaches the view. Any change to the
        // shown like state must already have been made by the caller, as
        // LikableAndSharableViewModel does before calling this.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext, { }, view::onToggleLikeError)
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // The !! throws if the fragment has no context, so this must run while the fragment is
        // attached.
        val message = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!, baseContract.appConfigStorage.appSettings.shareConfig.app)
        // The attachment is built from the file name alone and is always typed as IMAGE.
        ShareHelper(fragment, message, ServerAttachment(fileName = galleryItem.fileName, type = ServerAttachmentType.IMAGE), baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }

    /**
     * Gallery comments store no local count, so this does nothing.
     */
    override fun saveCommentCount(commentsObjectId: Int, count: Int) {
    }

    /**
     * Feed likes do not apply to gallery items, so this is also empty.
     */
    override fun saveFeedLikes(feedModel: FeedModel?) {
    }

    companion object {
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }
}
