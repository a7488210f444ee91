package com.ralvevex.app13283.util.extension

import com.ralvevex.app13283.component.network.RetrofitException
import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.repository.OnFailedListener
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.HttpException
import timber.log.Timber

/**
 * Awaits a Retrofit call in coroutineContext (on the main thread unless the context names another
 * dispatcher) and reports it to onSuccess or onFailed. A 401 first goes to the tokenErrorHandler,
 * which may renew the token and send the call again. A server that has stopped the app gets the
 * block screen instead of onFailed. Cancelling the returned Job (or the context's) cancels the call.
 */
fun <T> Deferred<T>.runAsync(coroutineContext: CoroutineContext,
                             onSuccess: (T) -> Unit,
                             onFailed: OnFailedListener,
                             tokenErrorHandler: TokenErrorHandler): Job =
    CoroutineScope(Dispatchers.Main + coroutineContext).launch {
        val result = try {
            awaitRenewingToken(tokenErrorHandler)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportFailure(e, onFailed)
            return@launch
        }
        onSuccess(result)
    }.cancelsOnEnd(this)

/**
 * [runAsync] for calls whose answer carries nothing the caller needs; the body is closed.
 */
fun <T> Deferred<T>.runWithoutResultAsync(coroutineContext: CoroutineContext,
                                          onSuccess: () -> Unit,
                                          onFailed: OnFailedListener,
                                          tokenErrorHandler: TokenErrorHandler): Job =
    runAsync(coroutineContext, {
        (it as? ResponseBody)?.close()
        onSuccess()
    }, onFailed, tokenErrorHandler)

@JvmName("runAsyncOf")
fun <T> runAsync(deferred: Deferred<T>,
                 coroutineContext: CoroutineContext,
                 onSuccess: (T) -> Unit,
                 onFailed: OnFailedListener,
                 tokenErrorHandler: TokenErrorHandler): Job =
    deferred.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

@JvmName("runWithoutResultAsyncOf")
fun <T> runWithoutResultAsync(deferred: Deferred<T>,
                              coroutineContext: CoroutineContext,
                              onSuccess: () -> Unit,
                              onFailed: OnFailedListener,
                              tokenErrorHandler: TokenErrorHandler): Job =
    deferred.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

/**
 * Awaits two calls together and hands both results to onSuccess, or the first failure to onFailed
 * (as [runAsync] does, without token renewal).
 */
fun <A, B> zip(coroutineContext: CoroutineContext,
               first: Deferred<A>,
               second: Deferred<B>,
               onSuccess: (Pair<A, B>) -> Unit,
               onFailed: OnFailedListener): Job =
    CoroutineScope(Dispatchers.Main + coroutineContext).launch {
        val result = try {
            Pair(first.awaitOrCancel(), second.awaitOrCancel())
        } catch (e: CancellationException) {
            first.cancel()
            second.cancel()
            throw e
        } catch (e: Exception) {
            first.cancel()
            second.cancel()
            reportFailure(e, onFailed)
            return@launch
        }
        onSuccess(result)
    }.cancelsOnEnd(first).cancelsOnEnd(second)

/**
 * A call whose job ends before it was awaited (e.g. cancelled before it started) is cancelled too.
 */
private fun Job.cancelsOnEnd(call: Deferred<*>): Job = apply {
    invokeOnCompletion { cause -> if (cause != null) call.cancel() }
}

private fun reportFailure(e: Exception, onFailed: OnFailedListener) {
    val error = RetrofitException.handle(e)
    Timber.w(error, "request failed")
    if (!error.isApplicationStopped) {
        onFailed(error.errorId, error.errorMsg)
    }
}

private suspend fun <T> Deferred<T>.awaitRenewingToken(tokenErrorHandler: TokenErrorHandler): T = try {
    awaitOrCancel()
} catch (e: HttpException) {
    (tokenErrorHandler.retryWithNewToken<T>(e) ?: throw e).awaitOrCancel()
}

private suspend fun <T> Deferred<T>.awaitOrCancel(): T = try {
    await()
} catch (e: CancellationException) {
    cancel()
    throw e
}
