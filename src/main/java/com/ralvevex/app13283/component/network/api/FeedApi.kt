/*
 * Declares Retrofit calls for the social feed: paged posts, likes, and paged comments on a post,
 * plus creating, editing, deleting and reporting posts and comments. It also fetches an arbitrary
 * page by URL. Paged calls take an optional id cursor that Retrofit omits when null. Post creation
 * and editing use v2 paths, split between Feed/App and Feed/Client, while comment calls mix
 * Feed/App paths with a bare Comment path.
 */
package com.ralvevex.app13283.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    /**
     * A null feedId sends the request with no cursor.
     */
    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    /**
     * count and commentId are both optional; each is dropped from the query when null.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int,
                                 @Query("count") count: Int?,
                                 @Query("commentId") commentId: Int?): Deferred<PaginationResponse<CommentModel>>
    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    /**
     * The edit echoes back an EditFeedModel, while postFeed returns a full FeedModel.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    /**
     * Creating a comment returns the new CommentModel, but editing and deleting one return only a
     * raw body.
     */
    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>
}
