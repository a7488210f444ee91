/*
 * Supplies the violet-styled parts of the shop screens by overriding AbstractShopTemplate: each
 * method returns a layout id, a freshly inflated view holder, a new fragment or dialog, a font, a
 * color state list or button styling for shared shop code to use. The class declares no fields of
 * its own, and every method builds its result only from its arguments and resources. Several pairs
 * of methods return the same thing under two names (category holders, propose-product holders,
 * delivery-provider holders), so a layout change must be made in both of a pair. Some screens
 * reuse Blueberry-named fragments, holders and layouts instead of violet ones.
 */
package com.ralvevex.app13283.model.template.violet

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
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13283.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app13283.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app13283.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13283.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app13283.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13283.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13283.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13283.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app13283.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app13283.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13283.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13283.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13283.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app13283.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13283.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.inflate

class VioletShopTemplate : AbstractShopTemplate() {

    /**
     * Inflates through the parent's inflate extension, so the inflater argument goes unused;
     * menuController and onUpdateListener are passed to the holder unchanged.
     */
    override fun createCartViewHolder(inflater: LayoutInflater,
                                      parent: ViewGroup,
                                      menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder =
            VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)

    /**
     * Internal categories get a plain name row on the base holder; all others get the image row.
     * For example, isInternalCategory = true inflates item_violet_category_name and builds a
     * BaseShopCategoryViewHolder.
     */
    override fun createShopCategoriesViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            menuController: MenuController,
            isInternalCategory: Boolean
    ): BaseShopCategoryViewHolder = if (isInternalCategory) {
        BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
    } else {
        VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
    }

    /**
     * Makes the same choice as createShopCategoriesViewHolder with the same layouts; keep the two
     * in step or callers of each will show different rows.
     */
    override fun getShopCategoriesViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            menuController: MenuController,
            internalCategory: Boolean
    ): BaseShopCategoryViewHolder = if (internalCategory) {
        BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
    } else {
        VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
    }

    /**
     * Passes attachToRoot = false, so the row gets layout params from parent without being added
     * to it; RecyclerView adds the view itself and would fail if it already had a parent.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return VioletDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_violet, parent, false))
    }

    /**
     * Returns only a resource id; inflating and binding the ingredient row is left to the caller.
     */
    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_violet
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }

    /**
     * The expression body makes the declared return type VioletProposeProductViewHolder, narrower
     * than the BaseProposeProductViewHolder that getProposeProductViewHolder declares.
     */
    override fun createProposeProductViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            menuController: MenuController
    ) = VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)

    override fun getProposeProductViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            menuController: MenuController
    ): BaseProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    /**
     * Builds the confirm button's look from the add-to-cart background tinted with the brand
     * color, with white, non-capitalized APPLY text.
     */
    override fun initConfirmPickButton(
            confirmPickBtn: Button,
            menuController: MenuController,
            resources: Resources
    ) {
        // getDrawable returns a nullable drawable; when it is null, the ?. call skips tinting and
        // the assignment below clears the button's background.
        val drawable = ContextCompat.getDrawable(confirmPickBtn.context, R.drawable.background_violet_add_to_cart)
        drawable?.colorizeDrawable(menuController.brandColor)

        confirmPickBtn.background = drawable
        confirmPickBtn.setTextColor(Color.WHITE)
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        confirmPickBtn.isAllCaps = false
    }

    /**
     * Lays dimension choices out in one horizontal row that is not reversed, so the first item
     * sits at the start edge.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_violet
    }

    /**
     * The no-argument overload opens the category list, and the overload taking a category opens
     * that category full screen.
     */
    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    /**
     * The about-product screen reuses the Blueberry fragment and receives the description list as
     * is.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Built with the constructor instead of a newInstance factory, so the fragment is created
     * without arguments.
     */
    override fun createCartFragment(): VioletCartFragment {
        return VioletCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    /**
     * The shopping and login dialogs are the Blueberry versions shared with that template.
     */
    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    override fun getTextOptionFont(): Int {
        return R.font.avenir_medium
    }

    override fun getOptionTitleFont(): Int {
        return R.font.avenir_heavy
    }

    /**
     * Returned as a plain number; no density conversion happens here.
     */
    override fun getOptionTitleMarginTopDp(): Int {
        return 24
    }

    /**
     * An empty state set matches every state, so this single-entry list tints the background with
     * the brand color whether the button is pressed, focused or disabled. ViewCompat is used so
     * the tint also reaches button types that only support it through the compat interface.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val backgroundTintList = ColorStateList(
            arrayOf(
                    intArrayOf()),
            intArrayOf(
                    menuController.brandColor))
        ViewCompat.setBackgroundTintList(checkoutBtn, backgroundTintList)
    }

    /**
     * The first matching state set wins: a checked option gets a black background and an unchecked
     * one grey. menuController is accepted but not used, so the brand color plays no part here.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController) =
            ColorStateList(
                    arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)),
                    intArrayOf(
                            ContextCompat.getColor(context, android.R.color.black),
                            ContextCompat.getColor(context, R.color.grey_color_background)))

    /**
     * Enabled options use the primary violet text color and disabled ones the secondary color; the
     * checked state does not change text color.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController) =
            ColorStateList(
                    arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                            ContextCompat.getColor(context, R.color.text_color_primary_violet),
                            ContextCompat.getColor(context, R.color.text_color_secondary_violet)
                    )
            )

    /**
     * Inflated with attachToRoot = false for the same RecyclerView reason as the delivery-provider
     * rows.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_violet, parent, false), menuController)
    }

    /**
     * Left empty: the continue-shopping button keeps whatever its layout defines, and no listener
     * or tint is added here.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) { }

    /**
     * Passes the file list and position straight to the violet gallery activity's intent factory;
     * the caller still has to start the returned intent.
     */
    override fun createFullscreenImageGalleryIntent(
            context: Context,
            files: List<GeekFile>,
            position: Int
    ): Intent {
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Same result as getDeliveryProviderViewHolder.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return VioletDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_violet, parent, false))
    }

    /**
     * Dimension text and color rows reuse the Blueberry layouts and holders; the inflater argument
     * goes unused because parent.inflate is called.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    /**
     * The declared type is FilterableProductsListAdapter<*>, so callers only see the filterable
     * adapter API, not VioletProductAdapter's own members.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return VioletProductAdapter(menuController)
    }

}
