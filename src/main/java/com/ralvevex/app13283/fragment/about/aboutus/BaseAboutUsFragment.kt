/*
 * Shows an about screen whose content comes from an app-details request and is split across a
 * description, a contact list, a schedule, social links, a terms-of-use entry and a map of
 * locations. The host context supplies a MenuController in onAttach, and onViewCreated then wires
 * the views, builds the presenter and sends the first request. The presenter answers through
 * onRequestAppDetailsSuccess or onRequestAppDetailsError, and success stores the details and an
 * AboutUsHelper that the click handlers, map callback and permission results read later.
 * Subclasses provide the layout, title, app name, status view and terms visibility, while share
 * events arrive through EventBus for as long as the view exists.
 */
package com.ralvevex.app13283.fragment.about.aboutus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13283.model.about.appdata.AppDataModel
import com.ralvevex.app13283.model.about.appdata.SectionType
import com.ralvevex.app13283.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13283.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app13283.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13283.model.eventbus.ShareLinkEvent
import com.ralvevex.app13283.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app13283.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app13283.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13283.util.AboutUsHelper
import com.ralvevex.app13283.util.bitmapDescriptorFromVector
import com.ralvevex.app13283.util.startSendingEmail
import com.ralvevex.app13283.util.startShareImageIntent
import com.ralvevex.app13283.util.startShareTextIntent
import com.ralvevex.app13283.util.showAlertDialog
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.view.destroy
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses must provide layoutResId, onViewInflated, setTitle, initAppName, initStatusView,
 * hideBusinessTerms, onAppDetailsReceived and onOffsetChanged, and each is called at a fixed point
 * in the lifecycle below.
 */
abstract class BaseAboutUsFragment :
    BaseFragment(), BaseAboutUsContract.View {

    /**
     * Assigned only in onRequestAppDetailsSuccess, so any reader that runs before the first
     * successful response hits an uninitialized lateinit.
     */
    private lateinit var aboutUsHelper: AboutUsHelper

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * MenuController fails there with a ClassCastException.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: BaseAboutUsContract.Presenter

    /**
     * Holds the most recent non-null response, and the section clicks and onMapReady read it at
     * the moment they run, not when they were created.
     */
    private lateinit var appDetails: AppDetailsModel

    /**
     * Zero means no id was passed, in which case requestAppDetails falls back to the controller's
     * app id.
     */
    private var appId: Int = 0

    /**
     * Uses the configured navigation title for the ABOUT item when it is non-empty, and otherwise
     * the string resource. It is computed at the first onResume and then cached for the life of
     * the fragment.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT).takeIfNotNullNorEmpty()
                ?: getString(R.string.ABOUT_US)
    }

    /**
     * Read first in initTermsOfUseButton, after appDetails is set, and cached from then on, so a
     * pull-to-refresh does not change the text.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    private val webClient by lazy { object : WebViewClient() {} }

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)

    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)

    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val appDescriptionTv: TextView by view(R.id.app_description_tv)

    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)

    protected val statusTv: TextView by view(R.id.status_tv)

    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)

    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)

    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)

    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)

    private val mapContainerFl: FrameLayout by view(R.id.map_container)

    /**
     * Null until initGoogleMap adopts the map view, and reset in onDestroyView so that a recreated
     * view goes through onCreate again.
     */
    private var mapView: ScrollableMapView? = null

    private lateinit var appDataAdapter: AboutDataAdapter

    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter

    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter

    override fun getPresenter(): BaseAboutUsContract.Presenter = presenter

    /**
     * Delivered on the main thread, and only between the register call in onViewCreated and the
     * unregister call in onDestroyView. It records the share with the presenter before sending the
     * configured share text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        presenter.setAppSharedTrue()
        val sharedText = menuController.appConfigStorage.appSettings.shareConfig.app
        context!!.startShareTextIntent(sharedText)
    }

    /**
     * Same flow as the link share, except that it shares the image URI carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        context!!.startShareImageIntent(event.sharedBitmapUri)
    }

    override fun isDrawerEnabled() = true

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    companion object {

        val TAG: String = BaseAboutUsFragment::class.java.simpleName

        // Used both for the camera zoom in onMapReady and for the zoom passed to the location
        // click handler.
        const val DEFAULT_ZOOM_LEVEL = 17f

        const val ABOUT_BLANK_URL = "about:blank"
        const val APP_ID_EXTRA = "APP_ID_EXTRA"

        // Builds the arguments that onViewCreated reads. That read uses arguments!!, so a fragment
        // created without this bundle throws, and an id of 0 selects the controller's app id.
        fun getArgumentsBundle(appId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APP_ID_EXTRA, appId)
            return bundle
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group while this fragment provides its share item.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        return when (item.itemId) {
            R.id.menu_item_share -> {
                val sharedUrl = menuController.appConfigStorage.appSettings.sharedUrl
                // The dialog is shown on the child fragment manager, which ties its lifetime to
                // this fragment.
                ShareAppDialogFragment.newInstance(sharedUrl).show(childFragmentManager, ShareAppDialogFragment.TAG)
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Registration happens once per view and is balanced in onDestroyView. Registering again
        // without unregistering would make EventBus throw.
        EventBus.getDefault().register(this)

        // Runs before the presenter and adapters are set up, so that subclasses can bind their own
        // views first.
        onViewInflated(view)

        appId = arguments!!.getInt(APP_ID_EXTRA)
        presenter = BaseAboutUsPresenter(
                this,
                menuController.appConfigRepository,
                menuController.marketingPopupConfig
        )

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        // A refresh sends the same request again, and both the success and error callbacks turn
        // the spinner off.
        swipeRefreshView.setOnRefreshListener {
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }

        businessTermsTv.setOnClickListener(BusinessTermsClickListener(menuController, this))

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        initRecycler(socialLinksRv, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)

        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)

        // The handler is built once, but it reads appDetails and aboutUsHelper only when a row is
        // tapped.
        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)

        requestAppDetails()
    }

    private fun initRecycler(
        recycler: RecyclerView,
        recyclerAdapter: RecyclerView.Adapter<*>,
        orientation: Int = LinearLayoutManager.VERTICAL
    ) {
        // Turning off nested scrolling lets the enclosing NestedScrollView scroll all three lists
        // as one page.
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context, orientation, false)
        recycler.adapter = recyclerAdapter
        recycler.isNestedScrollingEnabled = false
    }

    private fun requestAppDetails() {
        // For example, arguments carrying 42 request app 42, while arguments carrying 0 request
        // menuController.appId.
        val requestAppId = if (appId != 0) appId else menuController.appId
        presenter.requestAppDetails(requestAppId)
    }

    protected abstract fun onViewInflated(root: View)

    protected abstract fun setTitle(title: String)

    @get:LayoutRes
    protected abstract val layoutResId: Int

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        setTitle(title)
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mapView?.onPause()
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")

        // The map is destroyed together with the view, and clearing the field stops onResume and
        // onPause from forwarding to a dead map.
        mapView?.onDestroy()
        mapView = null

        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Relies on aboutUsHelper, so this assumes at least one successful details response has
        // already arrived.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Called back after getMapAsync. The camera centres on the first location at zoom 17, and then
     * every location gets a pin, including the first one. A null or empty list leaves the map
     * untouched.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val locations = appDetails.locations
        if (!locations.isNullOrEmpty()) {
            var coordinates = locations[0].coordinates
            var latLng = LatLng(coordinates.latitude, coordinates.longitude)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL))

            // Then add all markers to map
            locations.forEach {
                coordinates = it.coordinates
                latLng = LatLng(coordinates.latitude, coordinates.longitude)
                var markerOptions = MarkerOptions().position(latLng)
                markerOptions = markerOptions.icon(bitmapDescriptorFromVector(context!!, R.drawable.ic_about_us_map_pin))
                googleMap.addMarker(markerOptions)
            }
        }
    }

    protected abstract fun initAppName(name: String)

    /**
     * A null body is treated like an empty result, which hides the content and shows the
     * placeholder. appDetails and aboutUsHelper are assigned before the init calls because those
     * calls read both fields.
     */
    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        if (appDetails != null) {
            scrollView.setVisible(true)
            placeHolderView.setVisible(false)
            swipeRefreshView.isRefreshing = false

            this.appDetails = appDetails

            aboutUsHelper = AboutUsHelper(appDetails)

            onAppDetailsReceived(appDetails)

            initAppName(appDetails.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()

            appDescriptionTv.text = appDetails.description
            appDescriptionTv.makeTextViewWithHyperlink()

            socialLinksAdapter.addAll(appDetails.socialLinks)

            initGoogleMap()
        } else {
            swipeRefreshView.isRefreshing = false
            placeHolderView.setVisible(true)
            scrollView.setVisible(false)
        }
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        // Does nothing once the view is gone. Inside run, arguments and isResumed resolve to the
        // fragment, so the map gets the fragment's arguments and is resumed immediately if the
        // fragment already is.
        view?.run {
            val mapFragment = findViewById<ScrollableMapView>(R.id.map)
            if (mapView == null) {
                mapFragment.onCreate(arguments)
                if (isResumed) mapFragment.onResume()
                mapView = mapFragment
            }
            // Runs on every successful response, so each refresh triggers onMapReady again with
            // the current appDetails.
            mapFragment.getMapAsync(this@BaseAboutUsFragment)
        }
    }

    private fun initAppDetailsList() {
        // Adds up to three rows, always in the order location, phone, email, and skips any whose
        // value is null or empty. For example, details with no phones produce only the location
        // and email rows.
        val itemList = mutableListOf<AppDataModel>()

        // Add location item to info list
        aboutUsHelper.simpleLocations?.let {
            if (it.isNotEmpty())
                itemList.add(AppDataModel(
                        R.string.LOCATION,
                        R.drawable.ic_map_pin,
                        it,
                        SectionType.LOCATION
                ))
        }

        // Add phone item to info list
        aboutUsHelper.simplePhones?.let {
            if (it.isNotEmpty())
                itemList.add(AppDataModel(
                        R.string.PHONE,
                        R.drawable.ic_about_app_phone,
                        it,
                        SectionType.PHONE
                ))
        }

        // Add email item to info list
        aboutUsHelper.email?.let {
            if (it.isNotEmpty())
                itemList.add(AppDataModel(
                        R.string.EMAIL,
                        R.drawable.ic_about_email,
                        it,
                        SectionType.EMAIL
                ))
        }

        appDataAdapter.addAll(itemList)
    }

    private fun isFirstLocationAvailable() = appDetails.locations.first().coordinates != null

    private fun initSchedule() {
        // Combines the time offset with the daily schedules, and the same ShopSchedule goes both
        // to the adapter and to the subclass status view.
        val schedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(schedule.dailySchedules)
        initStatusView(schedule)
    }

    protected abstract fun initStatusView(shopSchedule: ShopSchedule)

    private fun initTermsOfUseButton() {
        businessTermsTv.text = businessTermsTitle
        // The label is set first, and a null or empty terms file name then lets the subclass hide
        // it.
        val pdfUrl = menuController.appConfigStorage.getTermsOfUse().fileName
        if (pdfUrl.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    protected abstract fun hideBusinessTerms()

    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)

    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        // Existing content stays on screen, and only the spinner stops and a toast appears.
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * For location and phone, more than one entry opens a chooser dialog built from the helper's
     * lists, while a single entry is handled directly with element 0. For example, two phone
     * numbers open the dialog and one number goes straight to the dialer.
     */
    private fun sectionClickHandler(): (sectionType: SectionType) -> Unit {
        return { sectionType ->
            when (sectionType) {
                SectionType.LOCATION -> {
                    val locations = appDetails.locations
                    if (locations.size > 1) {
                        showAlertDialog(context!!, aboutUsHelper.simpleLocations, locationClickHandler())
                    } else {
                        locationClickHandler().invoke(locations[0].address)
                    }
                }
                SectionType.PHONE -> {
                    val phoneNumbers = appDetails.phoneNumbers
                    if (phoneNumbers.size > 1) {
                        showAlertDialog(context!!, aboutUsHelper.simplePhones, phoneNumberClickHandler())
                    } else {
                        phoneNumberClickHandler().invoke(phoneNumbers[0].phoneNumber)
                    }
                }
                SectionType.EMAIL -> {
                    val email = appDetails.email
                    // Email is a single value, so there is no chooser.
                    startSendingEmail(email)
                }
                else -> {}
            }
        }
    }

    private fun locationClickHandler(): (text: String) -> Unit {
        return {
            // Passes the chosen text, the default zoom and this fragment to the helper, which owns
            // the handling.
            aboutUsHelper.handleLocationClick(it,
                    DEFAULT_ZOOM_LEVEL,
                    this@BaseAboutUsFragment)
        }
    }

    private fun phoneNumberClickHandler(): (phone: String) -> Unit {
        return {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is involved. For example, a number 555 becomes the URI tel:555.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")))
        }
    }
}
