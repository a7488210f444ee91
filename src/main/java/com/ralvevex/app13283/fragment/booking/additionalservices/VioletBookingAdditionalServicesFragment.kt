/*
 * Shows one booking service's title, image or placeholder, duration and price, with a list of its
 * add-on services that the user can toggle, then opens the booking calendar with the chosen
 * add-ons. newInstance puts the service into the arguments, and onAttach takes the host as
 * MenuController. onViewCreated unpacks the service, builds the presenter and sets up the views in
 * a fixed order. List toggles go to the presenter, which keeps the selected ids, and the next
 * button reads them back when it navigates.
 */
package com.ralvevex.app13283.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13283.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13283.util.initActionBar
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg

import timber.log.Timber

class VioletBookingAdditionalServicesFragment : BaseFragment(), BookingAdditionalServicesContract.View {

    private val toolbar: Toolbar by view(R.id.toolbar)

    private val titleTv: TextView by view(R.id.additional_service_title)
    private val imageView: ImageView by view(R.id.additional_service_image)
    private val placeholderIv: ImageView by view(R.id.placeholder)
    private val durationTv: TextView by view(R.id.booking_additional_service_duration)
    private val priceTv: TextView by view(R.id.booking_additional_service_price)
    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    /**
     * This is created in initAdditionalRecyclerView and used by fillViews, so that call must come
     * first or reading the lateinit throws.
     */
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    private lateinit var menuController: MenuController
    private lateinit var presenter: BookingAdditionalServicesContract.Presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, otherwise this cast throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initActionBar(menuController, toolbar)

        // The service only arrives through the arguments set by newInstance, and a fragment built
        // without them fails on the !! here.
        val bookingService: BookingService = arguments!!.getParcelable(EXTRA_BOOKING_SERVICE)
        // The presenter must exist before the setup calls, because initAdditionalRecyclerView
        // binds a reference to its click method.
        presenter = BookingAdditionalServicesPresenter(menuController, bookingService)
        initViews(bookingService)
        initAdditionalRecyclerView()
        // This runs last because it fills the adapter that the previous call created.
        fillViews(bookingService)
    }

    override fun onResume() {
        super.onResume()
        // The title is blanked again on every resume, not only on first display.
        toolbar.title = ""
    }

    override fun getPresenter(): BookingAdditionalServicesContract.Presenter = presenter

    override fun isDrawerEnabled(): Boolean
        = false

    private fun initViews(bookingService: BookingService) {
        nextBtn.background = substanceButtonBg(nextBtn.resources, menuController.brandGradient)
        // The listener reads presenter.additionalServiceIds at click time, so it passes the ids
        // ticked so far in the order they were added.
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            menuController.navigationController.goBookingCalendar(presenter.serviceId, bookingService.title,
                    bookingService.description, presenter.additionalServiceIds)
        }
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context, LinearLayoutManager.VERTICAL, false)
        // Each add-on toggle from the adapter goes straight to additionalServiceItemClick on the
        // presenter that exists at this moment.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, presenter::additionalServiceItemClick)
        additionalServicesRv.addItemDecoration(VerticalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    private fun fillViews(bookingService: BookingService) {
        titleTv.text = bookingService.title
        // A null or empty image gives hasImage false, so only the placeholder is shown and no
        // download starts.
        val hasImage = !bookingService.image.isNullOrEmpty()
        placeholderIv.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingService.image)
        }
        durationTv.text = presenter.getFormattedDuration(bookingService.duration)
        priceTv.text = presenter.getFormattedPrice(bookingService.prices)
        // Only the list of add-ons goes to the adapter, while the presenter's selection starts
        // empty.
        additionalRecyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    companion object {

        /**
         * This is the simple class name, for callers that need a string tag for this fragment.
         */
        val TAG: String = VioletBookingAdditionalServicesFragment::class.java.simpleName

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * This is the only shown way to supply EXTRA_BOOKING_SERVICE, which onViewCreated
         * requires.
         */
        fun newInstance(bookingService: BookingService): VioletBookingAdditionalServicesFragment {
            val fragment = VioletBookingAdditionalServicesFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_BOOKING_SERVICE, bookingService)
            fragment.arguments = bundle
            return fragment
        }
    }
}
