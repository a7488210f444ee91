/*
 * Lets the shop categories view request one level of categories without touching the network
 * layer. The presenter takes the repository from the menu controller, forwards the parent id, and
 * routes the outcome straight back to the view's success or error callback.
 */
package com.ralvevex.app13283.fragment.shop.category

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.ShopRepository

import timber.log.Timber

class ShopCategoriesPresenter(
    private val view: ShopCategoriesContract.View,
    menuController: MenuController
) : ShopCategoriesContract.Presenter() {
    /**
     * The repository is read once at construction, so later changes to the menu controller's
     * repository are not seen by this presenter.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // The coroutine context comes from the presenter base class. Results are not kept here:
        // the two view method references receive the success or error outcome directly.
        shopRepository.getShopCategories(
            parentId,
            coroutineContext,
            view::onShopCategoriesRequestSuccess,
            view::onShopCategoriesRequestError
        )
    }
}
