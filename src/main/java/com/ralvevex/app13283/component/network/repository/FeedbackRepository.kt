/*
 * Fetches feedback questions for a target and sends the answers back. Each FeedbackApi call goes,
 * with the shared tokenErrorHandler, to runAsync or runWithoutResultAsync, and results reach the
 * caller only through the callbacks.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.FeedbackApi
import com.ralvevex.app13283.model.feedback.AnswerModel
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository(private val feedbackApi: FeedbackApi,
                         private val tokenErrorHandler: TokenErrorHandler) {

    fun getQuestions(questionsType: FeedbackTarget,
                     coroutineContext: CoroutineContext,
                     onSuccess: (List<FeedbackModel>) -> Unit,
                     onFailed: (Int?, String?) -> Unit) {
        // Only questionsType.value is sent, so the API receives that value and not the
        // FeedbackTarget itself.
        runAsync(feedbackApi.getQuestions(questionsType.value),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun sendAnswers(body: AnswerModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        // All answers travel in one AnswerModel body, and onSuccess takes no argument because no
        // result is passed back.
        runWithoutResultAsync(feedbackApi.sendAnswer(body),
                coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }
}
