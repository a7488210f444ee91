package com.ralvevex.app13283.component.network

import rx.Subscriber

/**
 * An Rx subscriber for one response: onSuccess with each value, onError with the failure as the
 * screens show it (see [RetrofitException]).
 */
abstract class ResponseSubscriber<T> : Subscriber<T>() {

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?)

    override fun onNext(response: T) = onSuccess(response)

    override fun onError(e: Throwable) {
        val exception = RetrofitException.handle(e)
        onError(exception, exception.errorId, exception.errorMsg)
    }

    override fun onCompleted() = Unit
}
