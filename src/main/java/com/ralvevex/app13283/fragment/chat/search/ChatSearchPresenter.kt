/*
 * Runs chat searches through the repository taken from the menu controller and reports each
 * outcome back to the view. Conversation searches are debounced. Each call removes the
 * still-pending runnable from the Handler and posts a fresh one 300 ms later, so only the last
 * call in that window reaches the repository. New-user searches go to the repository at once with
 * no delay. On failure, both paths hide loading before calling the view's error callback.
 */
package com.ralvevex.app13283.fragment.chat.search

import android.os.Handler

import com.ralvevex.app13283.activity.menu.MenuController

import timber.log.Timber

class ChatSearchPresenter constructor(val view: ChatSearchContract.View,
                                      menuController: MenuController

) : ChatSearchContract.Presenter() {
    companion object {
        /**
         * Debounce window in milliseconds, converted to Long when posted.
         */
        private const val DELAY_MILLIS = 300
    }

    private val chatRepository = menuController.chatRepository

    /**
     * Built with no argument, so it posts to the looper of the thread that creates the presenter.
     */
    private val callHandler = Handler()
    /**
     * Holds the most recently posted search so the next call can remove it if it has not run yet.
     */
    private var currentCallRunnable: Runnable? = null

    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        // Example: calls at 0 ms and 200 ms; the first runnable is removed at 200 ms and only the
        // second runs, at 500 ms.
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        // Removing a runnable that has already run has no effect, so a finished search is not
        // undone.
        currentCallRunnable?.let { callHandler.removeCallbacks(it) }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int,
                                       isPagination: Boolean) {
        // The lambda captures this call's arguments; a later call replaces the field with a new
        // runnable rather than changing these values.
        currentCallRunnable = Runnable {
            performSearchConversation(query, conversationId, count, isPagination)
        }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers " + isPagination)
        chatRepository.getChatSearchNewUser(query, clientId, count, coroutineContext,
            onSuccess = { response ->
                run {
                    view.hideLoading()
                    view.onSearchNewUserSuccess(response, isPagination)
                }
            },
            onFailed = { errorId, errorMsg ->
                run {
                    view.hideLoading()
                    view.onSearchNewUserError(errorId, errorMsg)
                }
            })
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation " + isPagination)
        chatRepository.getChatSearchResult(query, conversationId, count, coroutineContext,
            onSuccess = { response ->
                run {
                    view.onSearchConversationSuccess(response, isPagination)
                }
            },
            onFailed = { errorId, errorMsg ->
                run {
                    view.hideLoading()
                    view.onSearchConversationError(errorId, errorMsg)
                }
            })
    }
}
