/*
 * Base screen for an add-on page that loads the page's content through a presenter and shows it in
 * a view pager, with an optional bar for emailing selected sections. Subclasses supply the layout,
 * toolbar setup, title handling and default image. The host is captured as MenuController in
 * onAttach, before onViewCreated builds the presenter from the page id in the arguments and
 * requests the pages. Results come back through onAddonRequestSuccess or onAddonRequestError.
 * Section ids checked on the pages arrive as EventBus events while the fragment is started,
 * collect in shareList, and are sent with the typed email address.
 */
package com.ralvevex.app13283.fragment.addon

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.adapter.PagesViewPagerAdapter
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.addon.page.PageFragment
import com.ralvevex.app13283.model.addon.AppPageModel
import com.ralvevex.app13283.model.addon.PageEmailModel
import com.ralvevex.app13283.model.addon.PageType
import com.ralvevex.app13283.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.validation.EmailValidator
import com.ralvevex.app13283.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    companion object {
        @JvmStatic
        val TAG = BaseAddonFragment::class.java.simpleName
        @JvmStatic
        val PAGE_ID_EXTRA: String = "PAGE_ID_EXTRA"
    }

    /**
     * Set in onAttach by casting the host; a host that does not implement MenuController makes
     * that cast throw ClassCastException.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: AddonContract.Presenter
    private lateinit var emailValidator: EmailValidator
    protected val toolbar: Toolbar by view(R.id.fragment_toolbar)
    private val tabLayout: TabLayout by view(R.id.tabs)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)
    /**
     * Section ids currently checked for sharing, kept in the order they were checked; filled only
     * by onAddSectionToShareListEvent and emptied after a successful share.
     */
    private val shareList = mutableListOf<Int>()
    /**
     * Stays -1 until onViewCreated reads the real id from the arguments.
     */
    private var pageId: Int = -1
    /**
     * Lazy because getString needs an attached fragment; it is first resolved in onResume, and
     * only when the presenter returns an empty title.
     */
    private val defaultToolbarTitle: String by lazy {
        getString(R.string.LABEL_ADDONS)
    }

    abstract fun getDefaultImage(): Int

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initToolbar()

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity as MenuController
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so share-selection events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The !! throws if the fragment was created without arguments, and getInt returns 0 if the
        // key is absent; subclass factories such as BlueberryAddonFragment.newInstance set this
        // key.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        // The presenter exists only from this point on, so onResume and onRefresh depend on
        // onViewCreated having run first.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)

        initToolbar()
        initSwipeRefresh()

        // Sharing needs at least one checked section and an address that EmailValidator accepts;
        // the outcome comes back in onSharePageSuccess or onSharePageFail.
        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }

        // Initial load; the same request is repeated by pull-to-refresh through onRefresh.
        presenter.requestAppPages()
    }

    /**
     * An empty selection shows an info toast and blocks sending; an invalid address blocks sending
     * without a toast here.
     */
    private fun isCanShare(): Boolean {
        if (shareList.isEmpty()) {
            showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        }

        if (!emailValidator.isValid()) {
            return false
        }

        return true
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the listener, so a pull runs onRefresh below.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        var title = presenter.getTitle(pageId)
        if (title.isEmpty()) {
            title = defaultToolbarTitle
        }
        setToolbarTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner when the screen is paused, so it does not stay visible after
        // returning.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refresh stays enabled after an error, so the user can pull to retry, while the flipper shows
     * its child at index 1.
     */
    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = 1
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // After a successful load, pull-to-refresh is switched off, so the pages are loaded once
        // for each created view.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = 2
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)

        // Clears the address and the selection, then notifies the adapter so the pages can redraw
        // without checked sections.
        shareEmailEt.text.clear()
        shareList.clear()
        pagesViewPager.adapter?.notifyDataSetChanged()
        shareEmailEt.hideKeyboard()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)

        // The share bar appears only when the model allows sharing by email, and its button takes
        // the brand gradient.
        if (model.shareByEmail) {
            sharePageContainer.setVisible(true)
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else {
            sharePageContainer.setVisible(false)
        }

        // TABS adds one PageFragment per tab with the tab model as its title. ONE_PAGE hides the
        // tab strip and uses only the first tab, so an empty tab list throws there.
        when (model.viewType) {
            PageType.TABS -> model.tabs
                .forEach { adapter.addFragment(PageFragment.newInstance(it.id, model.shareByEmail), it) }
            PageType.ONE_PAGE -> {
                tabLayout.setVisible(false)
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
        }

        pagesViewPager.adapter = adapter
        // Tabs are built from the adapter's pages; for ONE_PAGE the strip is already hidden.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        // Checking a section appends its id and unchecking removes one matching id, so the list
        // follows the checkboxes on the page fragments.
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }

        Timber.v(shareList.toString())
    }
}
