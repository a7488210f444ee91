/*
 * Runs a two-phase paged search. It first asks the presenter for conversations, page by page. Only
 * when a response reports the last conversation page does it start asking for users who have no
 * conversation yet, again page by page. Text edits, pull to refresh and the view's creation all go
 * through search, which resets every cursor and flag before the first request. Scrolling to the
 * bottom calls onScrolled, which picks the phase to continue. isLoading is set before each request
 * and cleared in each success or error callback. Subclasses supply the layout and how the toolbar
 * title is shown.
 */
package com.ralvevex.app13283.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13283.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.listener.SimpleTextWatcher
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

/**
 * Searches the user's conversations and, once they are all listed, the users with whom none
 * exists yet; a delimiter row separates the two. Both lists load page by page as the list is
 * scrolled to its end. An empty query lists everything.
 */
abstract class BaseChatSearchFragment : BaseFragment(), ChatSearchContract.View,
        RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        val TAG: String = BaseChatSearchFragment::class.java.simpleName
        /**
         * Page size sent with every request, for conversations and users alike.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Taken from the host activity in onAttach. The presenter, the adapter and the brand colours
     * all come from it, so it must be set before onViewCreated.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: ChatSearchContract.Presenter
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val searchEdit by view<EditText>(R.id.search_edit_text)
    private val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)
    private val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    private val paginationProgress by view<ProgressBar>(R.id.pb_loading)
    private lateinit var searchAdapter: ChatSearchAdapter

    /**
     * Trimmed text of the current search. Pagination and refresh reuse it.
     */
    private var query = ""
    /**
     * True from sending a request until its success or error callback. onScrolled ignores
     * scrolling while it is set, so the same page is not asked for twice.
     */
    private var isLoading = false
    /**
     * Cursor for the next conversation page: the id of the last conversation received. Null asks
     * for the first page.
     */
    private var lastConversationId: String? = null
    private var isConversationsLast = false
    /**
     * Cursor for the next users page. It stays null until a users page with at least one item
     * arrives.
     */
    private var lastUserId: Int? = null
    /**
     * Marks that the users phase has begun, so onScrolled continues users only after the
     * conversations are exhausted.
     */
    private var isUsersStarted = false
    private var isUsersLast = false

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun setToolbarTitle(title: String)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter and the adapter must exist before the text watcher or the initial search
        // below can reach them.
        presenter = ChatSearchPresenter(this, menuController)
        searchAdapter = ChatSearchAdapter(menuController, this)
        val layoutManager = LinearLayoutManager(context)
        recycler.layoutManager = layoutManager
        recycler.adapter = searchAdapter
        recycler.setEmptyView(placeholder)
        // Reaching the bottom of the list calls onScrolled on this fragment.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        placeholder.setColor(menuController.brandColor)
        // The placeholder shows a loading state until a response decides whether the results are
        // empty.
        placeholder.showLoading()
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Every text change restarts the search from the first page with the trimmed text, so each
        // keystroke sends a new first-page request.
        searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                search(s.toString().trim())
            }
        })
        // Runs the first search with the field's current text. An empty field lists everything.
        search(searchEdit.text.toString().trim())
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.CHAT_SEARCH))
    }

    override fun onPause() {
        super.onPause()
        // Stops the refresh spinner so it is not left spinning when the screen comes back.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onRefresh() {
        // Repeats the current query from scratch, so the first response takes the non-pagination
        // path.
        search(query)
    }

    /**
     * Starts over with the first page of conversations.
     */
    private fun search(newQuery: String) {
        query = newQuery
        // Clearing both cursors and all phase flags sends the next conversation response to
        // addChatConversationList instead of the pagination method, and stops scrolling from
        // resuming old users pages.
        lastConversationId = null
        isConversationsLast = false
        lastUserId = null
        isUsersStarted = false
        isUsersLast = false
        isLoading = true
        presenter.searchConversations(query, null, PAGE_SIZE, false)
    }

    /**
     * With isPagination false the cursor is dropped and the first users page is requested. With
     * true, lastUserId continues the list.
     */
    private fun searchUsers(isPagination: Boolean) {
        isUsersStarted = true
        isLoading = true
        presenter.searchNewUsers(query, if (isPagination) lastUserId else null, PAGE_SIZE, isPagination)
    }

    override fun onScrolled() {
        // Example: conversations not last leads to the next conversation page from
        // lastConversationId. Conversations last, with users started but not last, leads to the
        // next users page. Both last leads to nothing.
        if (isLoading) return
        when {
            !isConversationsLast -> {
                isLoading = true
                paginationProgress.setVisible(true)
                presenter.searchConversations(query, lastConversationId, PAGE_SIZE, true)
            }
            isUsersStarted && !isUsersLast -> {
                paginationProgress.setVisible(true)
                searchUsers(true)
            }
        }
    }

    override fun hideLoading() {
        paginationProgress.setVisible(false)
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess, isPagination $isPagination")
        hideLoading()
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        // A null data list is treated as an empty page.
        val conversations = chatSearchModel.data.orEmpty()
        if (isPagination) {
            searchAdapter.addConversationPaginationList(conversations)
        } else {
            searchAdapter.addChatConversationList(conversations)
        }
        // An empty page keeps the previous cursor.
        conversations.lastOrNull()?.let { lastConversationId = it.id }
        isConversationsLast = chatSearchModel.isLast
        // The users follow once every conversation is listed
        if (isConversationsLast) {
            // searchUsers sets isLoading again inside the same callback, so no scroll-triggered
            // request slips in between the two phases.
            searchUsers(false)
        } else {
            // The empty placeholder is checked here only while more conversations may follow;
            // otherwise the users response decides it.
            showEmptyResultsIfNeeded()
        }
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        onSearchError(errorId, errorMsg)
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess, isPagination $isPagination")
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        val users = newUserConversationModel.data.orEmpty()
        // A users pagination page is appended. With no rows at all, the users become the whole
        // list. After conversations, a non-empty first users page is preceded by the delimiter
        // row. Example: 3 conversations then 0 users adds no delimiter; 0 conversations then 5
        // users lists the 5 with no delimiter.
        when {
            isPagination -> searchAdapter.addUserPaginationList(users)
            searchAdapter.itemCount == 0 -> searchAdapter.addUserConversationList(users)
            users.isNotEmpty() -> {
                searchAdapter.addDelimeter()
                searchAdapter.addUserPaginationList(users)
            }
        }
        users.lastOrNull()?.let { lastUserId = it.id }
        isUsersLast = newUserConversationModel.isLast
        showEmptyResultsIfNeeded()
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        onSearchError(errorId, errorMsg)
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(chatConversation: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(chatConversation)
    }

    /**
     * Shared by both phases. Cursors and last flags are left as they were, so scrolling again
     * retries from the same cursor.
     */
    private fun onSearchError(errorId: Int?, errorMsg: String?) {
        Timber.d("onSearchError $errorMsg")
        hideLoading()
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        // context is null once the fragment is detached, and then no toast is shown.
        context?.let { showErrorToast(it, errorId, errorMsg) }
        showEmptyResultsIfNeeded()
    }

    private fun showEmptyResultsIfNeeded() {
        // Applied only when the adapter holds no rows at all, conversations and users alike.
        if (searchAdapter.itemCount == 0) placeholder.showEmptySearchResults()
    }
}
