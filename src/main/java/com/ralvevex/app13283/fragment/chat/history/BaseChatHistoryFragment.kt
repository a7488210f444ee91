/*
 * Lists the user's chat conversations and keeps the list current. onViewCreated creates the
 * presenter and the adapter and asks for the history. Replies come back through
 * onConversationsReceived or onConversationsError, and a swipe-to-refresh asks again. Between
 * onStart and onStop the fragment listens on EventBus for new messages. onResume and onPause move
 * every listed conversation between unregistered and registered with the presenter, so
 * registration follows whether the screen is in front. Subclasses give the layout and how the
 * title is shown.
 */
package com.ralvevex.app13283.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.chatplaceholder.BaseChatPlaceholderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The user's conversations, the latest first. Messages pushed while the screen shows move their
 * conversation to the top; while it shows, the listed conversations raise no notification. With
 * no conversation, the placeholder offers a chat with the business. The toolbar opens the chat
 * search.
 */
abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    companion object {
        val TAG: String = BaseChatHistoryFragment::class.java.simpleName
    }

    protected lateinit var menuController: MenuController
    /**
     * This is created in onViewCreated, after onAttach has set menuController, and it is made anew
     * each time the view is rebuilt.
     */
    protected lateinit var presenter: ChatHistoryContract.Presenter
    protected val placeholder by view<BaseChatPlaceholderView>(R.id.placeholder)
    private val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val recycler by view<RecyclerView>(R.id.history_recycler)
    private lateinit var historyAdapter: ChatHistoryAdapter
    /**
     * This is true between onResume and onPause, and decides whether newly received conversations
     * are unregistered at once.
     */
    private var isVisibleScreen = false

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setTitle(title: String?)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = ChatHistoryPresenter(this, menuController)
        historyAdapter = ChatHistoryAdapter(menuController)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = historyAdapter
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        // onRefresh below handles the pull by asking for the history again.
        swipeRefreshLayout.setOnRefreshListener(this)
        // The start-chat button sits inside the placeholder and opens the admin chat room through
        // the navigation controller.
        placeholder.findViewById<View>(R.id.start_chat).setOnClickListener {
            menuController.navigationController.goAdminChatRoom()
        }
        presenter.requestChatHistory()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the two calls paired; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        isVisibleScreen = true
        // The built-in chat title is used when the menu config gives no title or an empty one.
        setTitle(menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.CHAT)
                .takeIfNotNullNorEmpty() ?: getString(R.string.CHAT_TITLE))
        // This covers conversations that loaded while the screen was paused; ones that arrive
        // while it is visible are handled in onConversationsReceived.
        historyAdapter.conversations.forEach { presenter.unregisterChat(it.id) }
    }

    override fun onPause() {
        super.onPause()
        isVisibleScreen = false
        // Every listed conversation is registered again on leaving, and the spinner is stopped so
        // it is not still turning on return.
        historyAdapter.conversations.forEach { presenter.registerChat(it.id) }
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_item_chat_search -> {
            menuController.navigationController.goChatSearch()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived ${conversations.size}")
        // The spinner stops on both outcomes, success here and failure in onConversationsError.
        swipeRefreshLayout.isRefreshing = false
        historyAdapter.addAll(conversations)
        // This happens only while the screen is visible; when it is paused, the next onResume
        // unregisters them.
        if (isVisibleScreen) conversations.forEach { presenter.unregisterChat(it.id) }
        showPlaceholderIfEmpty()
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.d("onConversationsError $errorMsg")
        swipeRefreshLayout.isRefreshing = false
        // The context is null if the reply arrives after the fragment has detached, and then the
        // toast is skipped.
        context?.let { showErrorToast(it, errorId, errorMsg) }
        // A failed refresh of a list that already has rows keeps the list shown, since only an
        // empty adapter brings up the placeholder.
        showPlaceholderIfEmpty()
    }

    /**
     * A message of a listed conversation moves it to the top and updates its row; one of a new
     * conversation reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val conversations = historyAdapter.conversations
        // The match is by conversation id; -1 means the conversation is not listed, so the whole
        // history is requested.
        val index = conversations.indexOfFirst { it.id == event.chatMessage.conversationId }
        if (index < 0) {
            presenter.requestChatHistory()
            return
        }
        if (index > 0) {
            // The move happens in the list the adapter exposes, so the move notice matches the
            // data. For example, index 3 goes to 0, and rows 0 to 2 shift down by one.
            conversations.add(0, conversations.removeAt(index))
            historyAdapter.notifyItemMoved(index, 0)
        }
        // Row 0 now holds the conversation, and the event is passed as the change payload.
        historyAdapter.notifyItemChanged(0, event)
    }

    private fun showPlaceholderIfEmpty() {
        // The placeholder and the list are never shown together: exactly one of them is visible
        // after each load or error.
        val isEmpty = historyAdapter.itemCount == 0
        placeholder.setVisible(isEmpty)
        recycler.setVisible(!isEmpty)
        if (isEmpty) placeholder.showSupportContainer()
    }
}
