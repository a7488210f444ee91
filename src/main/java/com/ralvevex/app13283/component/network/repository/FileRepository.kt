/*
 * Uploads local files as multipart form parts and downloads stored files by name through FileApi.
 * Each upload first turns the Uri into a part with createMultipartBody, using a field name fixed
 * per method. It then passes the FileApi call to runAsync, which reports the list of uploaded
 * files to onSuccess. Each download builds a full URL from the name with imageUrl, videoUrl or
 * fileUrl, and all of them go through fileApi.downloadFile. The downloads return the Job from
 * runAsync so the caller keeps a handle on it, while the uploads return nothing.
 */
package com.ralvevex.app13283.component.network.repository

import android.net.Uri
import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.FileApi
import com.ralvevex.app13283.model.file.UploadedFileModel
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.fileUrl
import com.ralvevex.app13283.util.imageUrl
import com.ralvevex.app13283.util.videoUrl
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class FileRepository(private val fileApi: FileApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Builds one form part from a file Uri. Only fileUri.path is used, so the Uri has to point at
     * a path that java.io.File can open. For example, a path ending in photo.jpg with formDataName
     * picture gives a part named picture whose filename is photo.jpg.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path)

        // The part is typed multipart/form-data rather than with the file's own content type.
        // OkHttp reads the file only when the request is written, so the file must still exist
        // when the upload actually runs.
        val reqFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        return MultipartBody.Part.createFormData(formDataName, file.name, reqFile)
    }

    fun uploadImage(imageFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        val multipartBody = createMultipartBody(imageFile, "picture")

        runAsync(fileApi.uploadImage(multipartBody),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun uploadVideo(videoFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        val multipartBody = createMultipartBody(videoFile, "video")

        runAsync(fileApi.uploadVideo(multipartBody),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun uploadAudio(audioFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        val multipartBody = createMultipartBody(audioFile, "audio")

        runAsync(fileApi.uploadAudio(multipartBody),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun uploadFile(file: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (List<UploadedFileModel>) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        // The form field name is file here, while the other uploads use picture, video and audio;
        // each name must match what the matching FileApi endpoint expects.
        val multipartBody = createMultipartBody(file, "file")

        runAsync(fileApi.uploadFile(multipartBody),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun downloadImage(imageName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (Int?, String?) -> Unit): Job {
        // If imageUrl returns null, the !! throws a NullPointerException right here, before
        // runAsync starts, so onFailed is never called for that case and no Job is returned.
        return runAsync(fileApi.downloadFile(imageUrl(imageName)!!),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun downloadVideo(videoName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (Int?, String?) -> Unit): Job {
        // Same path as downloadImage except that the URL comes from videoUrl; the null from that
        // helper is handled the same way.
        return runAsync(fileApi.downloadFile(videoUrl(videoName)!!),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun downloadFile(fileName: String,
                     coroutineContext: CoroutineContext,
                     onSuccess: (ResponseBody) -> Unit,
                     onFailed: (Int?, String?) -> Unit): Job {
        // Same path again with fileUrl. Every download shares fileApi.downloadFile, and only the
        // URL helper differs between them.
        return runAsync(fileApi.downloadFile(fileUrl(fileName)!!),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }
}
