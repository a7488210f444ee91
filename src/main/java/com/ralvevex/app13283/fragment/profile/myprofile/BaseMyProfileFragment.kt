/*
 * Base screen for the user's own profile, pairing a horizontal tab strip (RecyclerView) with a
 * non-swipeable view pager whose page i belongs to tab i. Profile data is requested through
 * BaseMyProfilePresenter, which reports back through the view callbacks. Subclasses must call
 * createViewPagerAdapter, initRecycler, initAdapters and initViewPager in that order, because
 * later steps use the lateinit adapters built by earlier ones. Between onStart and onStop the
 * fragment listens on EventBus. Deletion events lower the matching tab counter, and a
 * TryAgainEvent requests the profile again.
 */
package com.ralvevex.app13283.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.annotation.CallSuper
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.adapter.DefaultViewPagerAdapter
import com.ralvevex.app13283.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13283.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13283.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13283.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13283.fragment.profile.BaseProfileFragment
import com.ralvevex.app13283.model.account.AppProfile
import com.ralvevex.app13283.model.eventbus.TryAgainEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13283.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13283.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13283.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    companion object {

        val TAG = BaseMyProfileFragment::class.java.simpleName

        /**
         * Key under which getArgumentsBundle stores the requested tab and getBundleData reads it
         * back.
         */
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"

        private const val DEFAULT_FOCUSED_TAB = 0

        private const val TAB_ANIMATION_DURATION_MS = 400L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L

        /**
         * These values are tab categories passed to the tab adapter, not page indices. A page
         * index depends on which features are enabled.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        /**
         * The focusedTab argument is expected to be one of the TAB_* values.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            val bundle = Bundle()

            bundle.putInt(FOCUSED_TAB_EXTRA, focusedTab)

            return bundle
        }
    }

    override fun isDrawerEnabled() = true

    private var focusedTab = DEFAULT_FOCUSED_TAB

    private lateinit var presenter: BaseMyProfileContract.Presenter

    protected val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)

    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter

    protected var menuItem: MenuItem? = null
    /**
     * This is a page position chosen by a tab click, or -1 when the user has not chosen yet. It is
     * a fragment field, so it outlives view recreation and lets initRecycler and initViewPager
     * restore the tab.
     */
    private var lastSelectedItem = -1

    override fun getPresenter(): BaseMyProfileContract.Presenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Because the subscription only lasts while the fragment is started, deletions posted
        // while it is stopped do not change the counters.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter keeps the pager from referencing it after the view is gone.
        viewPager.adapter = null
    }

    @MenuRes
    abstract fun getMenuId(): Int

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")

        inflater.inflate(getMenuId(), menu)
        // This stays null when the subclass menu has no edit item.
        menuItem = menu.findItem(R.id.menu_item_edit)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getBundleData() {
        // A missing arguments bundle falls back to the first tab, TAB_FEEDS.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun requestProfileData() {
        presenter.requestMyProfile()
    }

    override fun getTitle() {
        // When the presenter's title is null or empty, the localized MY_ACCOUNT string is used
        // instead.
        title = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
    }

    protected fun getLocation(appProfile: AppProfile): String {
        val address = appProfile.address?.address
        // A profile without an address, or with an empty one, shows the NO_LOCATION text.
        return address.takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")

        // On a tab click, the pager moves to that page, the strip scrolls to it, and the position
        // is remembered for later restores.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile, {
            viewPager.currentItem = it
            tabRv.smoothScrollToPosition(it)
            lastSelectedItem = it
        })

        // Scrolling of the strip is switched off through CustomLayoutManager.
        tabRv.layoutManager = CustomLayoutManager(tabRv.context, RecyclerView.HORIZONTAL, false).apply {
            setScrollEnabled(false)
        }
        tabRv.adapter = recyclerAdapter
        // On first creation this passes -1; initViewPager later sets the real index.
        recyclerAdapter.lastChosenPosition = lastSelectedItem
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    // Linear layout manager whose scrolling can be switched off
    inner class CustomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
        : LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            this.isScrollEnabled = flag
        }

        override fun canScrollHorizontally(): Boolean {
            // Scrolling is allowed only when it is enabled here and the base orientation also
            // allows it.
            return isScrollEnabled && super.canScrollHorizontally()
        }

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }

    protected fun createViewPagerAdapter() {
        // The child fragment manager nests the pages inside this fragment.
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")

        // Pages are added in this order: feeds, purchases if the shop is on, appointments if
        // booking is on, then wishes. For example, with the shop off and booking on, wishes
        // becomes page 2.
        with (menuController.appConfigStorage.appSettings) {
            addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())
            if (isShopAvailable) {
                addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
            }
            if (isBookingAvailable) {
                addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
            }
            addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
        }
    }

    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        // Both adapters are appended together so that tab position i always matches page i.
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        // This requires initAdapters to have run, or the pager has no pages.
        viewPager.adapter = viewPagerAdapter
        animateViewPagerAndRecycler()

        // Prefer the last selected tab, otherwise the requested tab if it exists, otherwise the first one
        val currentIndex = if (lastSelectedItem != -1) lastSelectedItem else {
            // focusedTab holds a TAB_* value; its page is where that tab was added. Pages for
            // disabled features are never added, so a tab without a page falls back to 0. For
            // example, TAB_APPOINTMENTS (2) with the shop off opens page 1.
            recyclerAdapter.positionOf(focusedTab).takeIf { it != -1 } ?: 0
        }
        // The selected tab is highlighted at the same index the pager opens.
        recyclerAdapter.lastChosenPosition = currentIndex
        viewPager.setCurrentItem(currentIndex, true)

        return viewPager
    }

    private fun animateViewPagerAndRecycler() {
        val tabRvAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        tabRvAnim.duration = TAB_ANIMATION_DURATION_MS
        tabRv.visibility = View.VISIBLE
        tabRv.startAnimation(tabRvAnim)

        val viewPagerAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        viewPagerAnim.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        // The strip slides in over 400 ms. The pager starts 100 ms later and runs for 300 ms, so
        // both animations finish at 400 ms.
        viewPagerAnim.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS
        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(viewPagerAnim)
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the edit item is handled here and everything else goes to super. Subclasses must
        // call super, which @CallSuper enforces, to keep edit navigation working.
        return when (item.itemId) {
            R.id.menu_item_edit -> {
                menuController.navigationController.goEditProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")

        // The counter is addressed by its TAB_* category, not by page position.
        recyclerAdapter.decreaseCounter(BaseMyProfileFragment.TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")

        recyclerAdapter.decreaseCounter(BaseMyProfileFragment.TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")

        recyclerAdapter.decreaseCounter(BaseMyProfileFragment.TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")

        // A retry issues the same profile request as initial loading, so the results arrive
        // through the same view callbacks.
        presenter.requestMyProfile()
    }
}
