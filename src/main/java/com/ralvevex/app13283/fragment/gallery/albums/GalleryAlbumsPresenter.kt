/*
 * Loads pages of gallery albums through the gallery repository and passes each result or error to
 * the view. It keeps the id of the last album received to use as the cursor for the next page. The
 * repository and the menu config storage both come from the menu controller given at construction.
 */
package com.ralvevex.app13283.fragment.gallery.albums

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.component.network.repository.GalleryRepository
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.settings.NavigationItem
import timber.log.Timber

class GalleryAlbumsPresenter(view: GalleryAlbumsContract.View,
                             menuController: MenuController) : GalleryAlbumsContract.Presenter() {
    private val galleryRepository: GalleryRepository
    private val menuConfigStorage: MenuConfigStorage
    private val view: GalleryAlbumsContract.View

    /**
     * Set from the last album of each non-empty page; an empty or null page keeps the earlier
     * value.
     */
    private var lastId: Int? = null

    init {
        this.view = view
        menuConfigStorage = menuController.menuConfigStorage
        galleryRepository = menuController.galleryRepository
    }

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        // A fresh load passes null as the cursor, while pagination passes the stored id; after
        // pages ending at ids 40 and then 20, the next paginated call passes 20. Errors go
        // straight to the view.
        galleryRepository.getGalleryAlbums(if (isPagination) lastId else null,
                count, coroutineContext, { response: PaginationResponse<Album> ->
            response.data
                    ?.takeIf { it.isNotEmpty() }
                    ?.let(List<Album>::last)
                    ?.let { lastId = it.id }

            view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
        }, view::onAlbumsPaginationInfoRequestError)
    }

    /**
     * Looks up the menu title configured for the gallery entry, which can be null.
     */
    override fun serverTitle(): String? {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }

}
