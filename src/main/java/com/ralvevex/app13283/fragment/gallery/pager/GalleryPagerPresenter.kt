/*
 * Carries out the pager's like, share and page-index requests by passing them to the gallery
 * repository from the menu controller. Repository calls run in the presenter's coroutineContext,
 * and like results are sent back to the view. Like state is changed on the local AlbumFile, apart
 * from the network request.
 */
package com.ralvevex.app13283.fragment.gallery.pager

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.GalleryRepository
import com.ralvevex.app13283.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile

import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View, menuController: MenuController)
    : GalleryPagerContract.Presenter() {

    /**
     * Read once at construction, so later changes on menuController are not seen.
     */
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
                view::onToggleLikeSuccess, view::onToggleLikeError)
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        // Both success and error callbacks do nothing, so the view never learns the outcome.
        galleryRepository.incrementAmountOfShares(itemId, coroutineContext, { }, { _, _ -> })
    }

    /**
     * Example: isLiked false with 5 likes becomes true with 6 and plays the animation; true with 6
     * becomes false with 5 and plays nothing.
     */
    override fun updateLikesInModel(item: AlbumFile) {
        with(item) {
            val newIsLiked = !isLiked
            isLiked = newIsLiked
            amountOfLikes = if (newIsLiked) amountOfLikes + 1 else amountOfLikes - 1
            amountOfLikes = amountOfLikes

            if (newIsLiked) {
                view.startLikeAnimation()
            }
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    /**
     * Narrows the contract's nullable return to a non-null Int from the repository.
     */
    override fun getCurrentPage(key: String): Int {
        return galleryRepository.getCurrentPage(key)
    }

    override fun clearCurrentPage(key: String) {
        galleryRepository.clearCurrentPage(key)
    }
}
