/*
 * Loads one event through the presenter, using the id passed in the arguments, and shows it in a
 * ViewFlipper. Child 1 of the flipper holds the content and child 2 the error view. A successful
 * load runs three hooks in order: fillData, initViews and setListeners. Subclasses extend these
 * hooks under @CallSuper to fill their own views. Pull to refresh reloads the same id. Subclasses
 * give the layout and how the title is shown.
 */
package com.ralvevex.app13283.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.FullscreenImageActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.toast.showErrorToast

import timber.log.Timber

/**
 * One event: image, name, description, place and the attend button. Themes add date, share and
 * location views and style the attend button.
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        /**
         * Argument key for the event id. getArgumentsBundle writes it and onViewCreated reads it.
         */
        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"

        /**
         * Indices into the ViewFlipper's children, so the layout must keep the content at index 1
         * and the error view at index 2.
         */
        private const val CONTENT_CHILD = 1
        private const val ERROR_CHILD = 2

        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        fun getArgumentsBundle(eventId: Long): Bundle =
                Bundle().apply { putLong(EXTRA_EVENT_ID, eventId) }
    }

    protected lateinit var presenter: EventDetailsContract.Presenter
    protected lateinit var menuController: MenuController

    /**
     * Read from the arguments in onViewCreated and reused by every refresh.
     */
    private var eventId: Long = 0
    /**
     * Whether this view has displayed an event. It decides whether an error replaces the content.
     */
    private var isEventShown = false

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val swipeRefreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    private val imageView: ImageView by view(R.id.image)
    private val placeholderView: View by view(R.id.placeholder)
    private val titleTv: TextView by view(R.id.title)
    private val descriptionTv: TextView by view(R.id.description)
    protected val locationTv: TextView by view(R.id.location)
    protected val containerAttendLl: LinearLayout by view(R.id.container_attend)
    protected val attendIconIv: ImageView by view(R.id.attend_icon)
    protected val attendTv: TextView by view(R.id.attend_text)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Arguments are required: !! throws when none were set, and getArgumentsBundle builds
        // them. A bundle without the key yields 0.
        eventId = arguments!!.getLong(EXTRA_EVENT_ID)
        // Reset because a newly created view has not shown the event yet, even when the fragment
        // instance is kept.
        isEventShown = false
        presenter = EventDetailsPresenter(this, menuController)
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Each view creation loads the event again. Results come back through onLoadEventSuccess
        // or onRequestError.
        presenter.loadEventDetails(eventId)
    }

    override fun onResume() {
        super.onResume()
        // The server's title for the events menu item is used when it is non-empty; otherwise the
        // local EVENTS string is used.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        swipeRefreshLayout.isRefreshing = false
        // Lets the presenter cancel a share that is still pending.
        presenter.onPause()
    }

    override fun onRefresh() {
        presenter.loadEventDetails(eventId)
    }

    override fun onLoadEventSuccess(event: Event) {
        swipeRefreshLayout.isRefreshing = false
        isEventShown = true
        // Switches to the content before filling it. The three hooks then run in their fixed
        // order.
        viewFlipper.displayedChild = CONTENT_CHILD
        fillData(event)
        initViews(event)
        setListeners(event)
    }

    /**
     * A failed first load leaves the "pull to try again" child; a failed refresh keeps the event.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // Also receives attend and withdraw failures from the presenter. Those never switch to the
        // error child, because an event is already shown by then.
        context?.showErrorToast(errorId, errorMsg)
        swipeRefreshLayout.isRefreshing = false
        if (!isEventShown) viewFlipper.displayedChild = ERROR_CHILD
    }

    @CallSuper
    open fun fillData(event: Event) {
        titleTv.text = event.name
        // A null or empty description shows the NO_DESCRIPTION string.
        descriptionTv.text = event.description.takeIfNotNullNorEmpty() ?: getString(R.string.NO_DESCRIPTION)
        locationTv.text = event.location.address
        // Exactly one of the placeholder and the image is visible, chosen by whether an image URL
        // is present. The download call is made either way.
        placeholderView.setVisible(event.image.isNullOrEmpty())
        imageView.setVisible(!event.image.isNullOrEmpty())
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
    }

    /**
     * The attend button shows when exactly one of canSubscribe and isSubscribed holds, as in the
     * list, and never for a finished event.
     */
    @CallSuper
    open fun initViews(event: Event) {
        // Example: canSubscribe true with isSubscribed false shows the button; both true, or both
        // false, hides it; a finished event always hides it.
        containerAttendLl.setVisible(event.canSubscribe != event.isSubscribed && !event.isFinished)
    }

    @CallSuper
    open fun setListeners(event: Event) {
        // The click acts on the event the presenter stored, not on the event passed to this
        // method.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            presenter.onEventAttendClicked()
        }
        imageView.setOnClickListener {
            // Fullscreen opens only when the event has an image.
            event.image?.let { FullscreenImageActivity.start(menuController.activity, imageView, it) }
        }
    }
}
