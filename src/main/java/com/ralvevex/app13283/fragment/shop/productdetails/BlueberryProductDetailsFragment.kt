/*
 * Shows product details in the blueberry layout. When the base class delivers the product,
 * onProductReceived decides whether the ingredients and description rows appear and fills the
 * photo pager. Tapping those rows opens the ingredients or about-product screens. The wishlist
 * icons come from drawables, and the pressed one is tinted with the brand color. Instances come
 * from newInstance, which stores the product id in the arguments bundle.
 */
package com.ralvevex.app13283.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.adapter.PhotosAdapter
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.preventMultipleClick

import kotlinx.android.synthetic.main.fragment_product_details_blueberry.*

import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * Loaded once on first access, and context!! throws if it is first read while the fragment is
     * detached.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }

    /**
     * Unlike wishIcon, this is resolved and tinted with the current brand color on every read.
     */
    override val wishPressedIcon: Drawable?
        get() = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)?.apply {
            colorizeDrawable(menuController.brandColor)
        }

    override fun setCurrentItem(position: Int) {
        productsViewPager.setCurrentItem(position)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        // The description row appears only when descriptions is non-null and non-empty, which
        // keeps the !! in its click handler from failing.
        productDetailsContainer.setVisible(!productModel.descriptions.isNullOrEmpty())
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        itemPickerView.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        itemPickerView.setTitleVisibility(true)

        addToCartBtn.background.colorizeDrawable(menuController.brandColor)

        productDetailsContainer.setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }

        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        ingredientsContainer.setOnClickListener {
            onGoToIngredientsClicked()
        }
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        // When files is null or empty nothing changes and the flipper stays on its current child.
        // Otherwise it flips to the pager and starts at the first photo.
        productModel.files?.takeIf { it.isNotEmpty() }?.let { files ->
            photoViewFlipper.showNext()
            val adapter = PhotosAdapter(productsViewPager, files, this, menuController)
            productsViewPager.currentItem = 0
            productsViewPager.adapter = adapter
            indicatorProduct.apply {
                // Two or more photos are needed for the page indicator to show, so a single photo
                // has no indicator.
                setVisible(files.size > 1)
                setViewPager(productsViewPager)
                adapter.showPlayButtonAnimation()
                adapter.registerDataSetObserver(dataSetObserver)
            }
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        // Blocks repeated taps on the row before navigating.
        preventMultipleClick(ingredientsContainer)
        goToIngredients()
    }

    private fun initIngredients() {
        // Needs both a non-empty component list and stock, so an out-of-stock product never offers
        // ingredients.
        ingredientsContainer.setVisible(
                productModel.components.isNotEmpty() && !isOutOfStock)
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override val isPickerVisible = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_details_blueberry
    }

    companion object {
        val TAG: String = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(productId: Int): BlueberryProductDetailsFragment {
            val fragment = BlueberryProductDetailsFragment()
            // The base class helper builds the bundle, so the product id travels with the
            // fragment's arguments.
            val arguments = fragment.getArgumentsBundle(productId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
