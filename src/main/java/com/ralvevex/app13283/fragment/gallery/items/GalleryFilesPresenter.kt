/*
 * Fetches album files from the gallery repository and hands the results straight back to the view.
 * It also makes the random cell sizes used by the staggered grid. Both request methods run in the
 * presenter's coroutineContext and pass the caller's isPagination flag back unchanged with the
 * response. The repository and the menu settings store both come from the MenuController given at
 * construction.
 */
package com.ralvevex.app13283.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.GalleryRepository
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.util.randomPxSize

class GalleryFilesPresenter(private val view: GalleryFilesContract.View,
                            menuController: MenuController) : GalleryFilesContract.Presenter() {

    private val menuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    /**
     * albumId picks the album; id and count go to the repository as given.
     */
    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumItems(
                albumId,
                id,
                count,
                coroutineContext,
                { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) },
                view::onRequestError)
    }

    /**
     * Same flow as requestAlbumItems, but with no album id.
     */
    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(
                id,
                count,
                coroutineContext,
                { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) },
                view::onRequestError)
    }

    /**
     * Looks up the title that the menu settings give to the gallery navigation item.
     */
    override fun serverTitle(): String = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    /**
     * Every item has width itemWidth and a height from randomPxSize with bounds 85 and 180. A
     * count of 0 or less yields an empty list.
     */
    override fun generateStaggeredItemSizes(resources: Resources,
                                            count: Int,
                                            itemWidth: Int): List<ViewGroup.LayoutParams> {
        val items = ArrayList<ViewGroup.LayoutParams>()
        for (i in 0 until count) {
            val size = randomPxSize(resources, 85, 180)
            items.add(ViewGroup.LayoutParams(itemWidth, size))
        }
        return items
    }
}
