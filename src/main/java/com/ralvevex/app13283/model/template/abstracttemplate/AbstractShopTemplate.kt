/*
 * Declares the shop styling contract that each template must implement in full, since every member
 * is abstract. It covers colors and setup for buttons the caller already holds, view holders for
 * cart, payment, proposed product, dimension, category and delivery rows, plain layout ids and
 * font values, and factories for every shop fragment, the product list adapter and the gallery
 * Intent. Most holder factories take a LayoutInflater and parent and also receive the
 * MenuController, so the concrete holder can read template state from it.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13283.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13283.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13283.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13283.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13283.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13283.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13283.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

abstract class AbstractShopTemplate {

    /**
     * Paired with createProductOptionBackgroundColors; both return a ColorStateList, which maps
     * view states such as selected or pressed to colors for product option controls.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList
    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList

    /**
     * These methods style a Button the caller already created instead of returning a new view;
     * resources is handed in so values can be read without a separate Context.
     */
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)

    /**
     * Receives the Activity along with the button, so the implementation can reach the hosting
     * screen while setting the button up.
     */
    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)

    /**
     * onUpdateListener is a callback from the caller that the holder may invoke when a cart row
     * changes.
     */
    abstract fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder

    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

    /**
     * Declared next to createProposeProductViewHolder with identical parameters, so a subclass
     * must implement both.
     */
    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    abstract fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    /**
     * Dimension holders return a plain RecyclerView.ViewHolder with no base holder type, and they
     * receive no MenuController.
     */
    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Layout manager for the list that shows the two dimension holders declared above.
     */
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager

    /**
     * The Boolean is only passed through; this class gives it no meaning, and
     * createShopCategoriesViewHolder takes the same set of arguments.
     */
    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder

    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * These return layout resource ids, not holders, so inflating them is left to the code that
     * requests the id.
     */
    @LayoutRes
    abstract fun getProductIngredientsItemLayoutId(): Int

    @LayoutRes
    abstract fun getAboutProductItemLayoutId(): Int

    @LayoutRes
    abstract fun getDiscountedProductItemLayoutId(): Int

    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    /**
     * Returned as plain Int with no resource annotation, so nothing here checks what kind of id or
     * value comes back.
     */
    abstract fun getTextOptionFont(): Int

    abstract fun getOptionTitleFont(): Int

    /**
     * The name says dp, so the value is density-independent and must be converted before it is
     * used as pixels.
     */
    abstract fun getOptionTitleMarginTopDp(): Int

    @LayoutRes
    abstract fun getIngredientCartItemLayoutId(): Int

    // Create fragments
    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment

    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment

    /**
     * Two overloads, one without a category and one that takes a ShopCategoryModel; every subclass
     * must implement both.
     */
    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment

    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment

    abstract fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment

    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment

    /**
     * Receives the cart as a list of ProductModel; this declaration does not reject an empty list.
     */
    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment

    abstract fun createCartFragment(): BaseCartFragment

    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment

    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment

    /**
     * The star projection leaves the adapter's item type to the implementation, so callers cannot
     * rely on a specific type.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>

    /**
     * Returns the Intent without starting it, so the caller decides how to launch the gallery.
     */
    abstract fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent
}
