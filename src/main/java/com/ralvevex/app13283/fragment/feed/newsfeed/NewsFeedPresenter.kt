/*
 * Presents the news feed. It takes its repositories, like storage and app settings from the menu
 * controller, and runs requests on its own coroutineContext. Results go back to the view through
 * success and error callbacks. Feed pages are fetched by cursor, and lastId moves to the last post
 * of each page. Other screens can leave data behind: a new or edited post, a comment counter, an
 * edited owner or a likes counter. It is read when the view asks, handed to the view, then removed
 * so it is applied once. A share keeps its ShareHelper so that onPause can cancel it and
 * permission results reach it.
 */
package com.ralvevex.app13283.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.FeedRepository
import com.ralvevex.app13283.db.repository.Repository
import com.ralvevex.app13283.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13283.db.repository.feed.EditFeedRepository
import com.ralvevex.app13283.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13283.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.util.ShareHelper
import com.ralvevex.app13283.util.extension.model.feed.descriptionByType
import com.ralvevex.app13283.util.extension.model.feed.getFirstAttachment
import timber.log.Timber

class NewsFeedPresenter(private val view: BaseNewsFeedContract.View,
                        private val menuController: MenuController) : BaseNewsFeedContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository
    private val likesStorage = menuController.likeStorage
    /**
     * appSettings is taken once, when the presenter is built, so later answers come from that same
     * settings object.
     */
    private val appSettings = menuController.appConfigStorage.appSettings

    /**
     * Kept so a share can be cancelled on pause and can get its permission result.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Id of the last post loaded, the cursor of the next page; null asks for the first page.
     */
    private var lastId: Int? = null

    override fun canUserPostFeed(): Boolean = appSettings.canUserPostFeed

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike ${feed.id}")
        // A new ToggleLikeSubscriber is made for each toggle. On success the view is told which
        // post changed, and any error goes to showErrorMessage.
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter, { view.likeRequestSuccess(feed) }, view::showErrorMessage)
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        // The share text is the post's description by type, a line break, then this link built
        // from the share config and the post id.
        val link = ShareHelper.getFeedShareLink(appSettings.shareConfig, feed.id.toString())
        // Replaces any earlier helper, so only the latest share can be cancelled or receive a
        // permission result.
        shareHelper = ShareHelper(fragment, "${feed.descriptionByType()}\n$link", feed.getFirstAttachment(),
                menuController.fileRepository, menuController.appConfigStorage.appBrand).apply { share() }
    }

    override fun serverScreenTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.FEED)

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }

    override fun clearLikeStorage() = likesStorage.clearStorage()

    override fun requestFeedDelete(feed: FeedModel) {
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A first load or refresh drops the cursor so that page one is requested. A next page
        // keeps it; for example, after a page ending in post 42 the request sends 42.
        lastId = if (isPagination) lastId else null
        feedRepository.requestFeedPaginationInfo(lastId, coroutineContext, { response: PaginationResponse<FeedModel> ->
            response.data?.lastOrNull()?.let { lastId = it.id }
            view.onFeedPaginationInfoResponseSuccess(response, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.onFeedListRequestError(errorId, errorMsg)
            // hideLoading runs on both outcomes, so a failed request does not leave the spinner
            // up.
            view.hideLoading()
        })
    }

    override fun tryGetIncomingPost() = takeStored(IncomingFeedRepository(), view::addNewFeed)

    override fun tryGetEditFeed() = takeStored(EditFeedRepository(), view::editFeed)

    override fun tryGetCommentsCounter() = takeStored(CommentCounterRepository(), view::updateCommentCounter)

    override fun tryGetEditedOwnerModel() = takeStored(EditOwnerRepository(), view::updateOwnerData)

    /**
     * Applies the likes counter the comments screen left behind, once.
     */
    override fun getStoredFeedModel() {
        likesStorage.getCount()?.let {
            view.updateLikeCounter(it)
            clearLikeStorage()
        }
    }

    // Hands what another screen stored to the view, then removes it so it is applied only once.
    private fun <T> takeStored(repository: Repository<T>, onFound: (T) -> Unit) {
        repository.use {
            // Returns from takeStored when nothing is stored, so onFound and remove are both
            // skipped.
            val stored = it.first() ?: return
            onFound(stored)
            // Removal comes after onFound, so if onFound throws, the entry stays for the next
            // call.
            it.remove(stored)
        }
    }
}
