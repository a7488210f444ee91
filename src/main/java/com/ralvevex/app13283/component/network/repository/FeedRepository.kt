/*
 * Turns feed, comment, like and report actions into FeedApi calls. Calls that return data go to
 * runAsync, and calls where only success matters go to runWithoutResultAsync. Every method has the
 * same shape: the CoroutineContext to run in, then an onSuccess and onFailed pair, with the shared
 * tokenErrorHandler passed along on each call. The class keeps no state beyond its two constructor
 * values, so its methods need no particular call order.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.FeedApi
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.comment.EditCommentModel
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.LikeModel
import com.ralvevex.app13283.model.feed.NewFeedModel
import com.ralvevex.app13283.model.feed.ReportModel
import com.ralvevex.app13283.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import okhttp3.ResponseBody

/**
 * Wraps FeedApi. Each method builds its call as soon as the method runs and hands it, with
 * tokenErrorHandler, to runAsync or runWithoutResultAsync. Results arrive only through the
 * callbacks. onFailed gets an Int and a message that may each be null, which callers must handle.
 * Nothing is returned, so these methods expose no Job.
 */
class FeedRepository(private val feedApi: FeedApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Fetches any URL through FeedApi and hands the raw OkHttp ResponseBody to onSuccess, so
     * reading and closing that body is left to the caller.
     */
    fun getWebPage(url: String,
                   coroutineContext: CoroutineContext,
                   onSuccess: (ResponseBody) -> Unit,
                   onFailed: (Int?, String?) -> Unit) {
        runAsync(feedApi.getWebPage(url),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * A null feedId is not rejected here; it is forwarded unchanged to getFeedPaginationInfo.
     */
    fun requestFeedPaginationInfo(feedId: Int?,
                                  coroutineContext: CoroutineContext,
                                  onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                  onFailed: (Int?, String?) -> Unit) {
        runAsync(feedApi.getFeedPaginationInfo(feedId),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * onSuccess receives the FeedModel parsed from the response, not the NewFeedModel that was
     * sent.
     */
    fun postFeed(newFeedModel: NewFeedModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: (FeedModel) -> Unit,
                 onFailed: (Int?, String?) -> Unit) {
        runAsync(feedApi.postFeed(newFeedModel),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Unlike postFeed, success yields an EditFeedModel, the same type as the request body, as
     * FeedApi.editFeed is typed.
     */
    fun editFeed(editFeedModel: EditFeedModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: (EditFeedModel) -> Unit,
                 onFailed: (Int?, String?) -> Unit) {
        runAsync(feedApi.editFeed(editFeedModel),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Because this goes through runWithoutResultAsync, onSuccess takes no argument and the caller
     * gets nothing from the response beyond the fact that it succeeded.
     */
    fun deleteFeed(feedId: Int,
                   coroutineContext: CoroutineContext,
                   onSuccess: () -> Unit,
                   onFailed: (Int?, String?) -> Unit) {
        runWithoutResultAsync(feedApi.deleteFeed(feedId),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun getFeedCommentsPaginated(feedId: Int,
                                 lastCommentId: Int?,
                                 coroutineContext: CoroutineContext,
                                 onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                 onFailed: (Int?, String?) -> Unit) {
        // The middle argument is always null from this method, so callers cannot set it through
        // the repository; lastCommentId may be null and is forwarded as is.
        runAsync(feedApi.getFeedCommentsPaginated(feedId, null, lastCommentId),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun postComment(newCommentModel: FeedNewCommentModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: (CommentModel) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        runAsync(feedApi.postComment(newCommentModel),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Unlike editFeed, an edited comment yields no result, so the caller has to keep its own copy
     * of the new text.
     */
    fun editComment(editCommentModel: EditCommentModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        runWithoutResultAsync(feedApi.editComment(editCommentModel),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun deleteComment(commentId: Int,
                      coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit,
                      onFailed: (Int?, String?) -> Unit) {
        runWithoutResultAsync(feedApi.deleteComment(commentId),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * The whole list of likes comes from one call, because this method takes no page or cursor
     * argument.
     */
    fun getFeedLikes(feedId: Int,
                     coroutineContext: CoroutineContext,
                     onSuccess: (List<LikeModel>) -> Unit,
                     onFailed: (Int?, String?) -> Unit) {
        runAsync(feedApi.getFeedLikes(feedId),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * The request is a toggle and onSuccess takes no value, so the resulting like state is not
     * reported back and callers must track it themselves.
     */
    fun toggleFeedLike(model: ToggleFeedLikeModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (Int?, String?) -> Unit) {
        runWithoutResultAsync(feedApi.toggleFeedLike(model),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun reportFeed(model: ReportModel,
                   coroutineContext: CoroutineContext,
                   onSuccess: () -> Unit,
                   onFailed: (Int?, String?) -> Unit) {
        // onSuccess only confirms that the report call succeeded; no report data is returned.
        runWithoutResultAsync(feedApi.reportFeed(model),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }
}
