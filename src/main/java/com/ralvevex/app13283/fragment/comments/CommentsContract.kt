/*
 * Defines the two sides of a comments screen. The presenter issues comment, like and paging
 * requests for one object id, and the view gets each outcome back through a matching callback.
 * Errors arrive as an optional string resource id and an optional message, and either may be null.
 */
package com.ralvevex.app13283.fragment.comments

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.comment.EditCommentModel
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile

interface CommentsContract {
    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        /**
         * isPagination echoes the flag given to requestCommentsPaginationInfo, so the view can
         * tell an appended page from a fresh load.
         */
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>,
                                                   isPagination: Boolean)
        fun onCommentsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)

        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)

        fun onCommentPostSuccess(newComment: CommentModel)
        /**
         * Shared failure callback for post, edit and delete requests, rather than one per
         * operation.
         */
        fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onCommentEditSuccess(editComment: EditCommentModel)
        fun onCommentDeleteSuccess(comment: CommentModel)
    }

    abstract class Presenter: BasePresenter() {
        /**
         * Both share hooks do nothing by default, so a presenter overrides only the one that fits
         * its item type.
         */
        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {}
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {}

        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)
        abstract fun saveFeedLikes(feedModel: FeedModel?)

        abstract fun requestToggleLike(itemId: Int)
        /**
         * In FeedCommentsPresenter, id is forwarded to the repository as the id of the last loaded
         * item.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun postComment(commentsObjectId: Int, comment: String)
        abstract fun editComment(id: Int, comment: String)
        abstract fun deleteComment(comment: CommentModel)
    }
}
