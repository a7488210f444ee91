/*
 * Shows a list of shop categories, either the top level or the children of a parent category
 * passed in the fragment arguments, with swipe-to-refresh and a branded empty placeholder.
 * Subclasses supply only the layout and options-menu resources. onCreate takes the hosting
 * MenuActivity as menuController, and everything later depends on it. onViewCreated reads the
 * parent category, builds the presenter and adapter, and then asks the presenter for categories if
 * the adapter is empty. The presenter answers through the success and error callbacks, which stop
 * the refresh spinner and fill the list or show the placeholder.
 */
package com.ralvevex.app13283.fragment.shop.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app13283.util.initLogo
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.BrandPlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    /**
     * Assigned in onCreate by casting the host activity, so this fragment only works inside a
     * MenuActivity; any other host throws ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated; reading it earlier, for example through getPresenter, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var categoriesPresenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter
    /**
     * Null means the root level. It decides which id is requested, whether the drawer is enabled,
     * the toolbar title and the flag given to the adapter.
     */
    protected var parentCategory: ShopCategoryModel? = null

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: BrandPlaceholderView by view(R.id.empty_placeholder)

    /**
     * Last-resort toolbar title, filled from SHOP_CATEGORIES in onViewCreated.
     */
    internal var title: String = ""

    companion object {

        val TAG = BaseShopCategoriesFragment::class.java.simpleName

        /**
         * The same key is written by getArgumentsBundle and read back in onViewCreated.
         */
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
        protected const val ROOT_CATEGORY_ID = -1
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    @MenuRes
    abstract fun getMenuLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Returns the first non-null result in this order: the parent's name, then the SHOP navigation
     * item title, then title. Each candidate goes through takeIfNotNullNorEmpty. At root,
     * parentCategory is null, so the navigation title is tried next.
     */
    protected fun toolbarTitle(): String {
        parentCategory?.name.takeIfNotNullNorEmpty()?.let { return@toolbarTitle it }
        menuController.menuConfigStorage.findNavigationItemTitleByType(
                NavigationItem.MenuType.SHOP).takeIfNotNullNorEmpty()?.let { return@toolbarTitle it }

        return title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        title = getString(R.string.SHOP_CATEGORIES)
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)

        // Built here rather than in onCreate, after menuController has been set.
        categoriesPresenter = ShopCategoriesPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Works because the contract's View extends SwipeRefreshLayout.OnRefreshListener.
        refreshLayout.setOnRefreshListener(this)
        placeholder.setText(R.string.SHOP_COMING_SOON)

        initLogo(placeholder, menuController)
        initRecycler()

        // Must run after initRecycler, which creates recyclerAdapter. A request is made only when
        // the adapter holds nothing; otherwise the list is just redrawn.
        if (recyclerAdapter.isEmpty()) {
            categoriesPresenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter in the menu every time the menu is prepared.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")

        placeholder.setColor(menuController.brandColor)
        val shopTemplate = menuController.shopTemplate
        val hasParentCategory = parentCategory != null
        // The adapter is told whether this is a child level.
        recyclerAdapter = ShopCategoryAdapter(menuController, hasParentCategory)
        recycler.setHasFixedSize(true)
        // Lets the recycler show the placeholder whenever it has no items.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = recyclerAdapter
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Clears any running refresh indicator while paused, because a request may still be
        // pending.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter = categoriesPresenter

    override fun isDrawerEnabled(): Boolean {
        // True at the root, and also for a parent whose id is null.
        return parentCategory?.id == null
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        categoriesPresenter.requestShopCategories(parentCategory?.id)
    }

    /**
     * A non-empty result is handed to the adapter. An empty one leaves the list as it is and shows
     * the brand placeholder.
     */
    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false

        if (shopCategories.isNotEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false

        // The placeholder appears only if nothing is listed, so earlier results stay visible after
        // a failed refresh.
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }

        // context!! throws if the fragment has been detached when the error arrives.
        context!!.showErrorToast(errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * A null parentCategory stores nothing usable, so the fragment opens at the root level.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        return bundle
    }
}
