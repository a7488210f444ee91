/*
 * Declares Retrofit calls that upload media as single-part multipart POSTs to type-specific paths,
 * each returning a list of uploaded-file models, plus a download call that takes any URL.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.file.UploadedFileModel
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface FileApi {

    @Multipart
    @POST("Upload")
    fun uploadImage(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    /**
     * The returned body is the raw file stream; the caller reads it and then closes it.
     */
    @GET
    fun downloadFile(@Url fileUrl: String): Deferred<ResponseBody>

    /**
     * convert=true is fixed into the relative URL, so every video upload sends that query
     * parameter.
     */
    @Multipart
    @POST("Upload/Video?convert=true")
    fun uploadVideo(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/Sound")
    fun uploadAudio(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/File")
    fun uploadFile(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>
}
