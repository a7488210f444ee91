/*
 * Declares two Retrofit calls that fetch feedback questions of a numeric type, placed in the path,
 * and post an answer.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.feedback.AnswerModel
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {

    /**
     * questionsType is an Int written into the {type} segment, and all matching questions come
     * back in one list.
     */
    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>
}
