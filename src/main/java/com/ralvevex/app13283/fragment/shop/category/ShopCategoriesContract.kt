/*
 * Defines the view and presenter contract for loading shop categories. The view gets a success or
 * error callback for each request, and the presenter fetches the categories for a given parent id.
 */
package com.ralvevex.app13283.fragment.shop.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)
        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * A null parentId is passed at the root level, when there is no parent category.
         */
        internal abstract fun requestShopCategories(parentId: Int?)
    }
}
