/*
 * Shows the cart held by the host menu activity as a list with a total-price line, and keeps both
 * current as wish-list and component-removal events arrive. onViewCreated creates the presenter,
 * reads the cart, wires the checkout and continue-shopping buttons, then builds the list and the
 * total. Subclasses supply the layout, the title and the empty state. Event handlers change cart
 * items, refresh through update, and pass wish-list changes to the presenter.
 */
package com.ralvevex.app13283.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13283.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app13283.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses must supply getLayoutId, setTitle and showEmptyView. The layout they give must
 * contain the recycler, total-price, checkout and continue-shopping views.
 */
abstract class BaseCartFragment : BaseFragment(), CartContract.View {

    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName
    }

    private lateinit var presenter: CartContract.Presenter
    protected lateinit var menuController: MenuController

    private lateinit var recyclerAdapter: CartProductAdapter
    /**
     * Filled in onViewCreated from the cart manager. Methods that read it before then throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var cart: ArrayList<ProductModel>

    private val recycler: RecyclerView by view(R.id.my_cart_recycler)

    private val totalPriceView: TextView by view(R.id.cart_total_price)

    protected val checkout: Button by view(R.id.checkout)

    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast throws ClassCastException if the host activity is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun isDrawerEnabled(): Boolean
        = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")
        // presenter and cart must be set before initRecycler and setTotalPrice run, because both
        // read these lateinit fields.
        presenter = CartPresenter(this, menuController)
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)

        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recycler.itemAnimator = null

        val shopTemplate = menuController.shopTemplate
        shopTemplate.initCartCheckoutButton(activity!!, checkout, menuController)
        shopTemplate.initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)

        checkout.setOnClickListener {
            menuController.navigationController.goFinalize()
        }

        continueShoppingBtn.setOnClickListener {
            menuController.navigationController.goShopCategory()
        }

        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The adapter calls back into update, which re-runs the empty check, the total and the
        // list refresh.
        recyclerAdapter = CartProductAdapter(cart, menuController) { this.update() }
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)

        // The dimension is truncated to whole pixels. SpaceAfterItemsDecoration gets this as its
        // space; subclasses can change it through getBottomPaddingRes.
        val bottomSpace = recycler.resources.getDimension(getBottomPaddingRes()).toInt()
        recycler.addItemDecoration(SpaceAfterItemsDecoration(bottomSpace))
    }

    @DimenRes
    protected open fun getBottomPaddingRes(): Int {
        return R.dimen.cart_recycler_item_bottom_space
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means cart events only reach the fragment
        // while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so the empty view is checked again after returning to this screen.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the menu activity's own option group while the cart is shown.
        menu!!.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Shared refresh path for adapter callbacks and component removal. It does not re-read the
     * cart from the manager.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        val productsCount = cart.size
        // The format gets three values: the item count as text, the plural word chosen for that
        // count, and the price formatted in the current currency.
        val totalPriceString = String.format(
                getString(R.string.TOTAL_PRODUCT_PRICE),
                productsCount.toString(),
                resources.getQuantityString(R.plurals.ITEM, productsCount),
                formatPrice(menuController.currency, calcTotalPrice())
        )
        totalPriceView.text = totalPriceString
    }

    /**
     * Sums each product's totalPrice for the current currency id. For example, products at 3.5 and
     * 6.5 give 10.0, and an empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var result = 0.0
        for (product in cart) {
            result += product.totalPrice(menuController.currency.id)
        }
        return result
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton(productId: Int) {
        // Flips isWished on every cart item with this id, which may be none or several.
        cart.filter { it.id == productId }.forEach { it.isWished = !it.isWished }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        // The wished state is read before the loop flips the items, so the branch below acts on
        // the state from before the click. For example, true sets the items to false and requests
        // removal.
        val hasProductAddedOnWishList = product.isWished
        cart.filter { it.id == product.id }.forEach { it.isWished = !hasProductAddedOnWishList }
        recyclerAdapter.notifyDataSetChanged()

        if (hasProductAddedOnWishList) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // The !! operators throw NullPointerException if the event has no product or no component.
        menuController.productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    abstract protected fun setTitle(title: String)
    abstract protected fun showEmptyView()
}
