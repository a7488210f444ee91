/*
 * Defines the contract between the chat search screen and its presenter. The presenter starts two
 * kinds of paged search, over existing conversations and over new users. The view gets each result
 * set or error through its own callback. The view also handles swipe refresh, send-message clicks
 * from the search adapter and the drawer option.
 */
package com.ralvevex.app13283.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.BasePaginationListView
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13283.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {
    interface View : BasePaginationListView, SwipeRefreshLayout.OnRefreshListener,
            ChatSearchAdapter.OnSendMessageClickListener, OnDrawerOptionEnabled {
        /**
         * isPagination is the flag given to the matching presenter call, handed back unchanged
         * with the page.
         */
        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)

        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)

        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * query and conversationId may be null here, while the new-user search requires a non-null
         * query.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)

        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)
    }
}
