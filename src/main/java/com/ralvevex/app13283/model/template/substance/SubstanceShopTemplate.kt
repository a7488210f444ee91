/*
 * Supplies the Substance-styled versions of the shop screens and list items that
 * AbstractShopTemplate asks for: fragments, RecyclerView view holders inflated from Substance
 * layouts, layout and font ids, color state lists and button backgrounds. Callers use the template
 * through the abstract type and call these factory methods as a screen needs a piece. Each method
 * either builds a new object or returns a fixed resource id, and the class declares no fields, so
 * the order of calls does not matter. Brand color and gradient are read from the MenuController
 * passed into each call. The create and get methods for category, proposed-product and
 * delivery-provider holders build the same holder from the same layout.
 */
package com.ralvevex.app13283.model.template.substance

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13283.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13283.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13283.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app13283.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13283.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app13283.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13283.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app13283.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13283.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13283.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13283.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app13283.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13283.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app13283.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13283.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app13283.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13283.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13283.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg

/**
 * Has no constructor arguments, so one instance can serve any screen; all theming input arrives
 * through method parameters.
 */
class SubstanceShopTemplate : AbstractShopTemplate() {

    /**
     * Lays out dimension options three per row, so seven options fill rows of 3, 3 and 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    /**
     * A ColorStateList is checked top to bottom and the first matching state set wins. A checked
     * option gets the brand color, and any unchecked one gets the grey background. Every view is
     * either checked or not, so one of the two entries always matches.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(
            menuController.brandColor,
            ContextCompat.getColor(context, R.color.grey_color_background)
        )

        return ColorStateList(states, colors)
    }

    /**
     * Keys on enabled rather than checked, so selection changes only the background while disabled
     * options switch to the secondary text color.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )

        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.text_color_primary_substance),
            ContextCompat.getColor(context, R.color.text_color_secondary_substance)
        )

        return ColorStateList(states, colors)
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself. Passing
     * parent still lets the layout's own params be resolved. onUpdateListener goes to the holder
     * unchanged.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        return SubstanceCartViewHolder(inflater.inflate(R.layout.item_cart_substance, parent, false), menuController, onUpdateListener)
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_substance_about_product_details
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_substance_discounted_product
    }

    /**
     * Returns a new adapter on each call, so each list gets its own adapter bound to the given
     * MenuController.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return SubstanceProductAdapter(menuController)
    }

    /**
     * isInternalCategory is not read, so internal and top-level categories get the same
     * image-style holder and layout.
     */
    override fun createShopCategoriesViewHolder(
            inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        return SubstanceShopImageCategoryViewHolder(
            inflater.inflate(shopCategoryLayoutItemId(), parent, false), menuController
        )
    }

    override fun createProposeProductViewHolder(
            inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController
    ): BaseProposeProductViewHolder {
        return SubstanceProposeProductViewHolder(
            inflater.inflate(R.layout.item_product_propose, parent, false), menuController
        )
    }

    /**
     * Uses the base holder class directly; only the inflated layout is specific to this template.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_substance, parent, false))
    }

    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance()
    }

    /**
     * The overload with a category passes it to the fragment factory, while the no-argument form
     * above creates the fragment without one.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return SubstanceProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return SubstanceProductDetailsFragment.newInstance(productId)
    }

    /**
     * Hands the whole product model to the fragment.
     */
    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return SubstanceIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return SubstanceAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Built with its constructor rather than a newInstance factory, so the fragment receives no
     * arguments from here.
     */
    override fun createCartFragment(): BaseCartFragment {
        return SubstanceCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return SubstanceFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return SubstanceShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_substance
    }

    /**
     * Option text and option titles use different fonts, roman for values and black for titles.
     */
    override fun getTextOptionFont(): Int {
        return R.font.avenir_roman
    }

    override fun getOptionTitleFont(): Int {
        return R.font.avenir_black
    }

    /**
     * Returns zero, so option titles get no extra top margin from this template.
     */
    override fun getOptionTitleMarginTopDp(): Int {
        return 0
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_substance
    }

    /**
     * Replaces any background set in the layout with a drawable built from the brand gradient. The
     * text color is left unchanged, unlike the checkout button below.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    /**
     * Text and color dimension options use separate layouts and holder classes.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        return SubstanceDimensionTextViewHolder(inflater.inflate(
            R.layout.item_substance_dimension_text,
            parent, false
        ))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        return SubstanceDimensionColorViewHolder(inflater.inflate(
            R.layout.item_substance_dimension_color,
            parent, false
        ))
    }

    /**
     * White text is set explicitly so it stays readable on the gradient background, whatever the
     * layout specifies.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val resources = activity.resources
        checkoutBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * Reuses the checkout styling, so the continue-shopping button on the empty cart gets the same
     * gradient background and white text as checkout.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * The payment type holder gets the MenuController so it can apply brand styling to each row.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController)
            : BasePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_substance,
                parent, false), menuController)
    }

    /**
     * Builds the same holder from the same layout as createShopCategoriesViewHolder;
     * internalCategory is likewise not read.
     */
    override fun getShopCategoriesViewHolder(
        inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        return SubstanceShopImageCategoryViewHolder(
            inflater.inflate(shopCategoryLayoutItemId(), parent, false), menuController
        )
    }

    /**
     * Builds the same holder from the same layout as createProposeProductViewHolder.
     */
    override fun getProposeProductViewHolder(
        layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController
    ): BaseProposeProductViewHolder {
        return SubstanceProposeProductViewHolder(
            layoutInflater.inflate(R.layout.item_product_propose, parent, false), menuController
        )
    }

    /**
     * Passes the file list and starting position unchanged to the gallery activity's own intent
     * factory; this template adds no styling of its own to the gallery.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Same result as createDeliveryProviderViewHolder.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_substance, parent, false))
    }

    /**
     * Gives both category holder factories a single source for their item layout, so changing the
     * layout here updates both.
     */
    private fun shopCategoryLayoutItemId(): Int {
        return R.layout.item_shop_category_substance
    }
}
