/*
 * Supplies the blueberry variant of the shop template by overriding each hook of
 * AbstractShopTemplate. The hooks fall into three kinds: layout and font ids, fragment factories
 * that forward their model arguments to newInstance, and view-holder factories that inflate a
 * blueberry layout and wrap it. The button and option-colour hooks build their styling from
 * menuController.brandColor. Several hooks come in pairs (get… and create…) that build identical
 * holders, so a change to one should be mirrored in its twin.
 */
package com.ralvevex.app13283.model.template.blueberry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13283.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13283.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13283.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app13283.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13283.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app13283.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13283.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13283.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13283.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13283.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app13283.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13283.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13283.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app13283.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13283.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13283.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13283.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13283.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app13283.util.colorizeButtons
import com.ralvevex.app13283.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_blueberry
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_blueberry_about_product_details
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return BlueberryIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * The text options and the option titles share the same medium weight, so both hooks return
     * one font.
     */
    override fun getTextOptionFont(): Int {
        return R.font.montserrat_medium
    }

    override fun getOptionTitleFont(): Int {
        return R.font.montserrat_medium
    }

    /**
     * A zero top margin lets the option title sit directly above its options.
     */
    override fun getOptionTitleMarginTopDp(): Int {
        return 0
    }

    /**
     * Inflating against parent gives the view correct layout params, and attachToRoot false leaves
     * attaching to the RecyclerView.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false)
        return BlueberryDimensionsTextViewHolder(view)
    }

    /**
     * Dimension choices scroll horizontally in natural order, not reversed.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false)
        return BlueberryDimensionsColorViewHolder(view)
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return BlueberryFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance()
    }

    /**
     * This overload opens a category's subcategories, while the no-argument version starts at the
     * top level.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return BlueberryProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return BlueberryProductDetailsFragment.newInstance(productId)
    }

    /**
     * Unlike the other fragments, the cart is built with its plain constructor and gets no
     * arguments.
     */
    override fun createCartFragment(): BaseCartFragment {
        return BlueberryCartFragment()
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    /**
     * onUpdateListener is handed to each row so that a change made in a row can trigger an update
     * of the cart screen.
     */
    override fun createCartViewHolder(inflater: LayoutInflater,
                                      parent: ViewGroup,
                                      menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder {
        val view = inflater.inflate(R.layout.item_cart_blueberry, parent, false)
        return BlueberryCartViewHolder(view, menuController, onUpdateListener)
    }

    /**
     * The star projection lets this hook return an adapter of any item type.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return BlueberryProductAdapter(menuController)
    }

    override fun initCartCheckoutButton(activity: Activity,
                                        checkoutBtn: Button,
                                        menuController: MenuController) {
        val res = activity.resources
        // Gives a filled rounded background in the brand colour and white text, so text contrast
        // depends on the brand colour being dark enough.
        checkoutBtn.background = filledRoundedButtonBg(res, menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    override fun initCartEmptyLayout(activity: Activity,
                                     continueShoppingBtn: Button,
                                     menuController: MenuController) {
        // The empty-cart button reuses the checkout styling, so any change to
        // initCartCheckoutButton also restyles it.
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_blueberry
    }

    /**
     * ColorStateList takes the first entry whose states match, so a checked option gets the brand
     * colour and any other option falls through to the grey background.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // Order matters here: a checked but disabled option fails the first entry (needs enabled)
        // and the second (needs unchecked), so it reaches the third and shows the inactive colour.
        // Checked and enabled gives the brand colour, and unchecked and enabled gives the
        // secondary text colour.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(menuController.brandColor,
                                ContextCompat.getColor(context, R.color.text_secondary_essential),
                                ContextCompat.getColor(context, R.color.text_secondary_essential_inactive))
        return ColorStateList(states, colors)
    }

    /**
     * Uses the same layout and base holder as createDeliveryProviderViewHolder, because there is
     * no blueberry subclass for delivery rows.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    /**
     * Every category, internal or not, gets the image category holder with the same layout,
     * matching createShopCategoriesViewHolder.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    /**
     * Identical to createProposeProductViewHolder, and uses the shared item_product_propose layout
     * rather than a blueberry one.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    override fun getIngredientCartItemLayoutId(): Int = R.layout.item_cart_ingredients_blueberry

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_blueberry, parent, false)
        return BlueberryPaymentTypeViewHolder(view, menuController)
    }

    /**
     * Only the brand colour is applied here, through colorizeButtons; the resources argument plays
     * no part in the styling.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController): BaseProposeProductViewHolder {
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    /**
     * Opens the shared Essential fullscreen gallery on the given files, starting at position.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }
}
