/*
 * Drives the comments screen for a feed post. Each view request becomes a FeedRepository call that
 * runs in the presenter's coroutineContext and reports back through the view's callbacks. The
 * repository and storages come from the BaseContract passed in at construction. Besides network
 * calls, it stores comment counts in a lazily created CommentCounterRepository, keeps like counts
 * in the likes storage and builds share text for a post.
 */
package com.ralvevex.app13283.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13283.component.network.repository.FeedRepository
import com.ralvevex.app13283.db.model.feed.RCommentCounterModel
import com.ralvevex.app13283.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13283.model.comment.EditCommentModel
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.FeedModelMock
import com.ralvevex.app13283.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13283.util.ShareHelper
import com.ralvevex.app13283.util.extension.model.feed.descriptionByType
import com.ralvevex.app13283.util.extension.model.feed.getFirstAttachment
import timber.log.Timber

class FeedCommentsPresenter(private val view: CommentsContract.View, private val baseContract: BaseContract)
    : CommentsContract.Presenter() {
    companion object {
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }

    private val requestManager: FeedRepository = baseContract.feedRepository
    private val likesStorage: LikesConterSharePrefStorage = baseContract.likeStorage
    /**
     * Stays null until the first saveCommentCount call, then is reused for every later call.
     */
    private var commentCounterRepository: CommentCounterRepository? = null

    override fun saveCommentCount(feedId: Int, count: Int) {
        // The repository is handed to addCloseable only once, when it is first built, so repeated
        // calls do not register it again.
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }

        // Each call adds a new record pairing the feed id with the count. No check is made here
        // for an existing record for the same feed.
        val model = RCommentCounterModel().apply {
            this.feedId = feedId
            this.commentCount = count
        }
        commentCounterRepository!!.add(model)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val model = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(model, coroutineContext, view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val model = EditCommentModel(id, comment)
        // On success the view gets the locally built model holding the new text, not anything
        // returned by the request.
        requestManager.editComment(model, coroutineContext,
                { view.onCommentEditSuccess(model) }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the id is sent. On success the view gets back the same CommentModel object it
        // passed in.
        requestManager.deleteComment(comment.id, coroutineContext,
                { view.onCommentDeleteSuccess(comment) }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        // The empty success lambda ignores a successful toggle, so only failures reach the view
        // through onToggleLikeError.
        requestManager.toggleFeedLike(ToggleFeedLikeModel(itemId), coroutineContext,
                {}, view::onToggleLikeError)
    }

    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsList $commentsObjectId")
        // isPagination is not sent with the request. The success lambda captures it and hands it
        // back alongside the received page.
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, coroutineContext,
                {
                    view.onCommentsPaginationInfoRequestSuccess(it, isPagination)
                }, view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        // The share combines the built text, the post's first attachment, and the file repository
        // and app brand taken from the BaseContract.
        ShareHelper(fragment, getSharedText(feedModel), feedModel.getFirstAttachment(),
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // A null model is skipped without notice. Otherwise only the id and likes count are kept,
        // wrapped in a FeedModelMock.
        if (feedModel != null) {
            likesStorage.store(FeedModelMock(feedModel.id, feedModel.likesCount))
        }
    }

    private fun getSharedText(model: FeedModel): String {
        val appSettings = baseContract.appConfigStorage.appSettings
        // The text is the post's description, then a newline, then a link built from the share
        // config and the post id as a string. For example, post id 42 is passed to the link
        // builder as "42".
        return "${model.descriptionByType()}\n${ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())}"
    }
}
