/*
 * Shows a product's ingredient (sub-product) list, lets the user pick ingredients and adds the
 * product to the cart. The product arrives as a parcelable argument, is read in onViewCreated and
 * is shared with SubProductAdapter, which renders and edits the picks. EventBus events arrive only
 * between onStart and onStop; they refresh the free-ingredient counter or fill the picked
 * sub-products, add the product through the cart manager and then optionally navigate. Subclasses
 * supply the layout, the menu, the toolbar title and styling, and may replace the item decoration
 * or the counter text.
 */
package com.ralvevex.app13283.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13283.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app13283.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13283.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13283.model.shop.GoToCartEvent
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13283.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13283.recycler.OnUpdateListener
import com.ralvevex.app13283.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app13283.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Host activity must be a MenuActivity, and arguments must come from getArgumentsBundle, or
 * creating the view fails.
 */
abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener, OnDrawerOptionEnabled {

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun setToolbarTitle(title: String)

    @MenuRes
    protected abstract fun getMenuLayoutId(): Int

    /**
     * Set in onCreate from the host activity, so it is available to onViewCreated and every later
     * callback.
     */
    protected lateinit var menuController: MenuController
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter
    private val freeCounterTv: TextView by view(R.id.free_counter_text)
    private val recycler: RecyclerView by view(R.id.sub_product_recycler)
    protected val addToCartBtn: Button by view(R.id.add_to_cart_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Throws ClassCastException if the fragment is attached to any other activity type.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // The cast throws when the argument is missing, so instances must be built through a
        // newInstance that calls getArgumentsBundle.
        product = arguments?.getParcelable<ProductModel>(PRODUCT_EXTRA) as ProductModel
        // Must run before updateSubCategoryFreeCounter, which uses the lateinit recyclerAdapter.
        initRecycler()

        val appSettings = menuController.appConfigStorage.appSettings
        // When prices are hidden or the shop works as a catalog, the add-to-cart button is hidden;
        // its click listener is still set below.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog)
            addToCartBtn.setVisible(false)

        addToCartBtn.setOnClickListener(this)
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()

        // Registration lasts only while started, so events posted while the fragment is stopped
        // are not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)

        createIngredientItemDecoration()?.let { recycler.addItemDecoration(it) }
    }

    /**
     * Subclasses may return null, and initRecycler then adds no decoration.
     */
    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        return SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt())
    }

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")

        // Example: with numberOfFreeComponents 3 and 2 still available, the counter text shows and
        // items are marked free; with 0 the text is hidden and the free state is false, as it also
        // is for any count above 3.
        val counter = product.availableFreeComponents()
        freeCounterTv.text = getFreeCounterText(counter)
        freeCounterTv.setVisible(counter > 0)
        // Sub products are free while some of the product's free components are still left
        recyclerAdapter.updateSubProductFreeState(counter in 1..product.numberOfFreeComponents)
    }


    protected open fun getFreeCounterText(count: Int): CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    /**
     * Posting defers notifyDataSetChanged to the recycler's message queue instead of calling it
     * within the caller's own code path.
     */
    override fun update() {
        Timber.d("onActionButtonClicked")
        recycler.post { recyclerAdapter.notifyDataSetChanged() }
    }

    override fun onClick(view: View) {
        Timber.d("onClick")

        // Guards the button before the shopping dialog is shown, so that repeated taps do not open
        // it several times.
        view.preventMultipleClick()
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * Adds the product before navigating, so the cart holds it by the time the category screen
     * opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        performAddProduct()

        menuController.navigationController.apply {
            goHomePage()
            goShopCategory()
        }
    }

    /**
     * Same add-then-navigate order as the category event, ending on the cart screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        performAddProduct()

        menuController.navigationController.apply {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        performAddProduct()
    }

    /**
     * Picked sub-products are filled into the product first, so the cart manager receives the
     * product together with its chosen ingredients; each call adds the product again.
     */
    private fun performAddProduct() {
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    /**
     * Refreshes the cart counter in the menu each time the options menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Writes the product under the same key that onViewCreated reads back.
     */
    protected fun getArgumentsBundle(productModel: ProductModel) = Bundle().apply {
        putParcelable(PRODUCT_EXTRA, productModel)
    }

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }
}
