/*
 * Declares Retrofit calls for the gallery: paged albums, paged files of one album or of all
 * albums, and per-file comments. It also covers file likes and a share counter. Paged calls take
 * an optional id cursor and count, which are left out of the query when null. Comment writes use
 * AlbumFileComment with POST, PUT and DELETE, while comment reads use AlbumFile/Comments.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.comment.EditCommentModel
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    /**
     * With id and count both null, the request carries neither cursor nor page size.
     */
    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<Album>>

    /**
     * Even albumId is nullable here, so a request can be sent with no album filter in the query.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") albumId: Int?,
                             @Query("id") id: Int?,
                             @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    /**
     * Same paging parameters as getGalleryAlbums, but the files come from every album.
     */
    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    /**
     * The albumId argument fills the {albumFileId} segment, so it names a file, not an album.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(@Path("albumFileId") albumId: Int,
                                                  @Query("id") id: Int?,
                                                  @Query("count") count: Int?): Deferred<PaginationResponse<CommentModel>>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    /**
     * The file id goes only in the path; the POST sends no body and returns a raw body.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>
}
