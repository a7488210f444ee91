/*
 * Shows one shop product's details and lets the user add it to the cart, wish-list it, share it or
 * ask about it in chat. onViewCreated builds a presenter and asks it for the product whose id is
 * in the arguments. The product then comes back through onProductInfoReceived, which fills the
 * views. If the product has dimensions, a second request fills the picker and price in
 * onGetDimensionsSuccess. Subclasses supply the layout, the menu, the wish icons, the title and
 * the gallery position, and EventBus events received between onStart and onStop add the product to
 * the cart and navigate.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app13283.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13283.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13283.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13283.model.shop.DimensionsModel
import com.ralvevex.app13283.model.shop.Discountable
import com.ralvevex.app13283.model.shop.GoToCartEvent
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13283.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13283.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app13283.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app13283.model.tool.ProductCartManager
import com.ralvevex.app13283.model.tool.ShareMessageBuilder
import com.ralvevex.app13283.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app13283.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app13283.recycler.util.initPriceProductDetails
import com.ralvevex.app13283.util.ShareHelper
import com.ralvevex.app13283.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.view.ItemPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

@Suppress("LeakingThis")
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    protected val itemPickerView: ItemPickerView by view(R.id.item_picker)
    protected val addToCartBtn: Button by view(R.id.add_to_car_button)
    protected val discountBadgeTv: TextView by view(R.id.discountBadgeTv)
    /**
     * Assigned only in onProductInfoReceived; reading it earlier, for example from a click or an
     * event, throws UninitializedPropertyAccessException.
     */
    protected lateinit var productModel: ProductModel
    /**
     * Set in onCreate by casting the host activity, so this fragment can only be hosted by a
     * MenuActivity.
     */
    protected lateinit var menuController: MenuController

    /**
     * Rebuilt in every onViewCreated, so a recreated view always talks to a fresh presenter.
     */
    private lateinit var presenter: BaseProductDetailsContract.Presenter
    private lateinit var productCartManager: ProductCartManager
    private val progressView: View by view(R.id.progress_view)
    private val contentView: View by view(R.id.content)
    private val propositionRv: RecyclerView by view(R.id.propositions_recycler)
    private val outOfStockTv: TextView by view(R.id.out_of_stock_tv)
    private val productTitleTv: TextView by view(R.id.product_title)
    private val oldPriceTv: TextView by view(R.id.old_price)
    private val productPriceTv: TextView by view(R.id.product_price)
    private val wishFab: ImageView by view(R.id.product_details_wish_btn)
    private val shareFab: View by view(R.id.product_details_share_btn)
    private val propositionTitleTv: TextView by view(R.id.our_proposition_title)
    private val chatBtn: View by view(R.id.chat_btn)
    /**
     * Lazy, so it is read once, on first use in onProductReceived, and later currency changes are
     * not seen by this fragment instance.
     */
    private val isCurrencyAvailable: Boolean by lazy {
            menuController.currency != null
    }
    /**
     * Computed once from productModel on first access, so it must not be read before the product
     * arrives, and it keeps its first value even if another product is received later.
     */
    protected val isOutOfStock: Boolean by lazy { isOutOfStock(productModel) }
    private val isShopAsCatalog: Boolean by lazy {
        menuController.appConfigStorage.appSettings.isShopAsCatalog
    }

    /**
     * Survives view recreation because it lives on the fragment, which lets onViewCreated redraw
     * the cached product instead of requesting it again.
     */
    private var isDataLoaded = false
    /**
     * True when the app settings hide prices or no currency is configured; set in
     * onProductReceived before any price or add-to-cart UI reads it.
     */
    private var isPriceHidden = false
    @LayoutRes
    protected abstract fun getLayoutId(): Int
    @MenuRes
    protected abstract fun getMenuLayoutId(): Int
    protected abstract val wishIcon: Drawable?
    protected abstract val wishPressedIcon: Drawable?
    protected abstract fun setTitle(title: String)
    /**
     * Receives the image position the fullscreen gallery returns, so the subclass can show the
     * same image.
     */
    protected abstract fun setCurrentItem(position: Int)
    /**
     * Read by initOutOfStock to decide whether the item picker is shown.
     */
    protected abstract val isPickerVisible: Boolean

    /**
     * Kept as a field so onPause can cancel its task and permission results can be forwarded to
     * it.
     */
    private var shareHelper: ShareHelper? = null

    companion object {
        /**
         * Matched in onActivityResult to recognise the gallery's result.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1
        /**
         * Written by getArgumentsBundle and read back in onViewCreated.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // menuController must be set here, before onViewCreated and the lazy fields that use it.
        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        val view: BaseProductDetailsContract.View = this
        presenter = BaseProductDetailsPresenter(view, menuController)
        this.itemPickerView.setupPickerMode(menuController.shopTemplate)
        // Without arguments the id falls back to 0, and that id is still sent to the presenter.
        val productId = if (arguments != null) arguments!!.getInt(PRODUCT_ID_EXTRA) else 0
        initViewClickListeners()
        // First display requests the product; a recreated view reuses the product already held.
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            this.onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        // The picker opens its own dialog through this fragment's fragmentManager.
        itemPickerView.setOnClickListener { itemPickerView.showPicker(fragmentManager) }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter in the toolbar each time the menu is prepared.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so the cart events below are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any share work still running when the fragment leaves the foreground.
        if (shareHelper != null) {
            shareHelper!!.attemptCancelTask()
        }
    }

    override fun getPresenter(): BaseProductDetailsContract.Presenter = presenter

    @CallSuper
    protected open fun onProductReceived() {
        progressView.setVisible(false)
        contentView.setVisible(true)
        wishFab.setVisible(true)
        setWishButton(productModel.isWished)

        // The description view is looked up directly rather than through a delegate; if a layout
        // has no such view, the block is skipped.
        val descriptionTv = view!!.findViewById<TextView>(R.id.productDescription)
        descriptionTv?.let {
            // Falls back to a fixed text when the product has no simple description.
            it.text = productModel.simpleDescription() ?: it.context.getString(R.string.NO_DESCRIPTION)
            it.makeTextViewWithHyperlink()
        }

        productTitleTv.text = productModel.name

        // Must be computed here, because onProductInfoReceived calls initAddToCartUi and
        // initPriceProductDetails only after this method returns.
        isPriceHidden = menuController.appConfigStorage
                .appSettings.isPricesHidden || !isCurrencyAvailable

        initPropositions()

        showDiscountBadgeIfNeed(productModel)

        // The presenter's answer comes back in onGetDimensionsSuccess, which sets up the picker
        // and the dimension price.
        if (productModel.hasAnyDimension) {
            presenter.getDimensions(productModel)
        }
    }

    /**
     * With dimensions, the badge follows the lowest-priced dimension for the current currency, and
     * it is hidden when none is found. Without dimensions, it follows the product's own discount.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        if (model.hasAnyDimension) {
            lowestPriceDimension(model, menuController.currency.id)?.run {
                if (isDiscounted)
                    showDiscountView(discount.toInt())
            } ?: discountBadgeTv.setVisible(false)
        } else if (model.isDiscounted) {
            // toInt truncates, so a discount of 12.7 shows as 12 in the badge text.
            showDiscountView(model.discount.toInt())
        } else {
            discountBadgeTv.setVisible(false)
        }
    }

    private fun showDiscountView(discount: Int) {
        discountBadgeTv.setVisible(true)
        discountBadgeTv.text = discountBadgeTv.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

    private fun initPropositions() {
        val additionalProductModels = productModel.additionalProducts
        val setProducts = productModel.productsForSet
        // The list and its title are hidden together when neither set products nor additional
        // products exist.
        if (setProducts.isEmpty() && additionalProductModels.isEmpty()) {
            propositionRv.setVisible(false)
            propositionTitleTv.setVisible(false)
        } else {
            val adapter = ProposeProductAdapter(menuController)
            propositionRv.setHasFixedSize(true)
            val recyclerContext: Context = propositionRv.context
            propositionRv.layoutManager = LinearLayoutManager(recyclerContext, LinearLayoutManager.HORIZONTAL, false)
            propositionRv.adapter = adapter
            // The dimension resource is converted to whole pixels and used as start and end
            // spacing by the decoration.
            val propositionItemMargin = propositionRv.resources.getDimension(R.dimen.proposition_recycler_item_margin).toInt()
            propositionRv.addItemDecoration(StartEndSpacesItemDecoration(propositionItemMargin))
            // Set products take precedence; additional products are shown only when the set list
            // is empty.
            adapter.addAll(if (!setProducts.isEmptyOrNullCollection()) setProducts else additionalProductModels)
        }
    }

    /**
     * Returns false and clears pickedDimension when the selected dimension is out of stock.
     * Otherwise it adds one to the selected dimension's quantityInCart and stores it as
     * pickedDimension. Each successful call counts again, so a quantity of 2 becomes 3.
     */
    private fun prepareProductForCart(): Boolean {
        if (isDimensionOutOfStock()) {
            showToast(context!!, R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        }
        if (productModel.hasAnyDimension) {
            val pickedDimension = itemPickerView.selectedDimension
            pickedDimension.quantityInCart = pickedDimension.quantityInCart + 1
            productModel.pickedDimension = pickedDimension
        }
        return true
    }

    private fun isDimensionOutOfStock(): Boolean {
        // A product without dimensions never counts as out of stock here; only the picker's
        // selected dimension is checked.
        return productModel.hasAnyDimension
                && isOutOfStock(itemPickerView.selectedDimension)
    }

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    private fun currentFormattedPrice(): String {
        // Uses the picked dimension's price only when the product is in stock, has dimensions,
        // every option is selected and a dimension was picked; any other case falls back to the
        // product's own price.
        return if (!isOutOfStock(productModel) && dimensionsExists() && itemPickerView.isAllOptionsSelected
                && productModel.pickedDimension != null) {
            formatPrice(menuController.currency, productModel.pickedDimension as Discountable)
        } else {
            formatPrice(menuController.currency, productModel)
        }
    }

    private fun initOutOfStock() {
        outOfStockTv.setVisible(isOutOfStock)
        itemPickerView.setVisible(isPickerVisible)
    }

    private fun initAddToCartButton() {
        // Any one of hidden prices, out of stock or catalog-only mode hides the button.
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            addToCartBtn.setVisible(false)
        } else {
            addToCartBtn.setVisible(true)
            addToCartBtn.setOnClickListener(onAddToCartClickListener)
        }
    }

    private fun dimensionsExists(): Boolean = productModel.hasAnyDimension

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // Forwards permission results so a share that waited for a permission can continue.
        if (shareHelper != null) {
            shareHelper!!.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    private fun onChatClicked() {
        // The chat message includes the price currently shown, so it reflects the picked dimension
        // when one applies.
        val message = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())
        val navigationController = menuController.navigationController
        // Chat needs an account; without one the user is sent to sign in instead.
        if (menuController.accountManager.isAccountExist) {
            navigationController.goAdminChatRoom(message)
        } else {
            navigationController.goLoginSignIn()
        }
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        preventMultipleClick(shareFab)
        val appSettings = menuController.appConfigStorage.appSettings
        val shareConfig = appSettings.shareConfig
        val shareMessage = ShareMessageBuilder.createShareProductMessage(context!!,
                shareConfig, productModel, currentFormattedPrice())
        // A new helper is created on each click, replacing the previous reference that onPause
        // would cancel.
        shareHelper = ShareHelper(this, shareMessage, null, null,
                menuController.appConfigStorage.appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        preventMultipleClick(wishFab)
        // Read before toggling, because toggleWishListButton flips isWished. For example, false
        // toggles to true and then an add request is sent.
        val isAlreadyWished = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (isAlreadyWished) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        // The local state and icon change at once, before the presenter's request completes.
        // Posting the event as sticky lets subscribers that register later still receive the
        // latest wish state.
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        val bus = EventBus.getDefault()
        bus.postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final, so subclasses hook in through onProductReceived instead. The product is synchronised
     * with the cart before it is stored, and onProductReceived runs before initAddToCartUi because
     * it sets isPriceHidden.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        setupComponentFreeStatus(productModel)
        shareFab.setVisible(true)
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)

        // Only products shown without a picker get their price here; products with dimensions get
        // it in onGetDimensionsSuccess.
        if (!productModel.hasAnyDimension || isOutOfStock(product)) {
            itemPickerView.setVisible(false)
            initPriceProductDetails(isPriceHidden, productModel, menuController,
                    productPriceTv, oldPriceTv)
        }
    }

    override fun onGetDimensionsSuccess(dimensionsModels: MutableList<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        // For an out-of-stock product, the picker is not initialised and the dimension price is
        // not set.
        if (!isOutOfStock) {
            // May be null, in which case null options reach the picker and pickedDimension is
            // cleared.
            val dimension = firstAvailableDimension(productModel)
            itemPickerView.initPicker(productModel, dimensionsModels, this)
            itemPickerView.updateAvailableValue(dimension?.options)
            productModel.pickedDimension = dimension
            initPriceProductDetails(isPriceHidden, productModel, menuController,
                    dimension, productPriceTv, oldPriceTv)
        }
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        val shopTemplate = menuController.shopTemplate
        startActivityForResult(shopTemplate.createFullscreenImageGalleryIntent(context!!, productModel.files, position),
                FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Reads the image position the gallery returns, defaulting to 0 when the extra is
            // missing.
            val position = data!!.getIntExtra("POSITION_EXTRA", 0)
            setCurrentItem(position)
        }
    }

    override fun updatePrice(dimension: Dimension?) {
        // Called with the dimension to price, so the shown and old price follow the picker's
        // current choice.
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension,
                productPriceTv, oldPriceTv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // Adds to the cart and navigates only when the selected dimension is in stock. The home
        // page is opened first, then the category screen.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navigationController = menuController.navigationController
            navigationController.goHomePage()
            navigationController.goShopCategory()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same steps as the categories event, but it ends on the cart screen.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navigationController = menuController.navigationController
            navigationController.goHomePage()
            navigationController.goMyCart()
        }
    }

    // All dimension options must be picked before the product can be added
    private val onAddToCartClickListener: View.OnClickListener = View.OnClickListener {
        // Guards against double taps before any dialog or navigation starts.
        preventMultipleClick(it)
        if (!productModel.hasAnyDimension || itemPickerView.isAllOptionsSelected) {
            // Products with components go to the sub-product screen first; others open the
            // shopping dialog.
            if (productModel.hasComponents) {
                goToIngredients()
            } else {
                showShoppingPopup()
            }
        } else {
            showErrorToast(context!!, R.string.CHOOSE_CHARACTERISTIC)
        }
    }

    /**
     * The navigation drawer is not available on this screen.
     */
    override fun isDrawerEnabled(): Boolean = false

    private fun showShoppingPopup() {
        // Shown in the child fragment manager, so the dialog belongs to this fragment.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        // The product is counted into its dimension before the sub-product screen receives it; an
        // out-of-stock dimension stops here with a toast.
        if (prepareProductForCart()) {
            menuController.navigationController.goSubProducts(productModel)
        }
    }

    /**
     * Builds the arguments that onViewCreated reads back to find the product id.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(PRODUCT_ID_EXTRA, productId)
        return bundle
    }
}
