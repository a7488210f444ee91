/*
 * Presents the user's own feed list: it pages through feeds from the account repository, using the
 * id of the last loaded feed as a cursor, and sends like toggling, deletion and sharing to
 * repositories and helpers. Results and errors go back to the view. The presenter keeps two pieces
 * of state between calls. One is the last share helper, so onPause can cancel its task. The other
 * is the paging cursor, which a non-pagination request resets.
 */
package com.ralvevex.app13283.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.FeedRepository
import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import com.ralvevex.app13283.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.settings.AppSettings
import com.ralvevex.app13283.model.settings.appbrand.AppBrand
import com.ralvevex.app13283.util.ShareHelper
import com.ralvevex.app13283.util.extension.model.feed.descriptionByType
import com.ralvevex.app13283.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController) : MyFeedListContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val feedRepository: FeedRepository = menuController.feedRepository
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings
    /**
     * Replaced on each share and kept only so onPause can cancel that helper's pending task.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Null means the next request starts from the first page.
     */
    private var lastId: Int? = null

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        // Only the error path is handled here, by sending code and message to the view; the
        // subscriber gets the adapter to update the item itself.
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter) { code, message -> view.showErrorMessage(code, message) }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        shareHelper = ShareHelper(fragment, getSharedText(feed), feed.getFirstAttachment(), menuController.fileRepository, appBrand)
                .apply {
                    share()
                }
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        // On success the view gets the same feed object to remove; failures go straight to
        // showErrorMessage.
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    /**
     * Joins the type-dependent description and the share link with a newline, for example "Hello"
     * and feed id 42 give "Hello", a newline, then the link built for "42".
     */
    private fun getSharedText(model: FeedModel): String {
        val sharedText = model.descriptionByType()
        val shareLink = ShareHelper.getFeedShareLink(appSettings.getShareConfig(), model.id.toString())
        return "$sharedText\n$shareLink"
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // The id of the last loaded feed is the cursor for the next page
        lastId = if (isPagination) lastId else null
        myAccountRepository.getMyFeedPaginationInfo(lastId, null, coroutineContext, { paginationResponse: PaginationResponse<FeedModel> ->
            paginationResponse.data?.let { if (!it.isNullOrEmpty()) lastId = it.last().id }
            view.let {
                it.onFeedPaginationInfoResponseSuccess(paginationResponse, isPagination)
                // Loading is hidden only after the view has the data.
                it.hideLoading()
            }
        }, { code, message -> view.let {
                it.showErrorMessage(code, message)
                // The failure path also hides loading, so the indicator never stays on after an
                // error.
                it.hideLoading()
            }
        })
    }
}
