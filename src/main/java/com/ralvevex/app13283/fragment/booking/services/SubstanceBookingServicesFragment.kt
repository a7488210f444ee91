/*
 * Lists the booking services of one category and, when a tapped service has additional services,
 * shows a panel fragment for choosing them before moving on to the booking calendar. The panel is
 * created and wired to this fragment in onViewCreated, so the item-click lambda depends on that
 * having run. From then on the panel reports back through the three listener callbacks. The
 * presenter holds the chosen service id and addition ids. Collapsing the panel wipes both and
 * clears the list selection, and the next button passes them to navigation.
 */
package com.ralvevex.app13283.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {
    companion object {
        /**
         * Stores the category id and name under the base class's keys, so both values travel in
         * the fragment's arguments rather than in constructor fields.
         */
        fun newInstance(categoryId: Int, categoryName: String) : SubstanceBookingServicesFragment {
            val args = Bundle()
            args.putInt(BaseBookingServicesFragment.EXTRA_CATEGORY_ID, categoryId)
            args.putString(BaseBookingServicesFragment.EXTRA_CATEGORY_NAME, categoryName)

            val fragment = SubstanceBookingServicesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created fresh in each onViewCreated; touching it before then throws, because it is lateinit.
     */
    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment
    private val substanceToolbar : SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val onBookingServiceItemClick: (BookingService, Int) -> Unit = { serviceListItem, position ->
        // Services with additions open the additions panel before the default selection handling
        if (serviceListItem.additionalServices.isNotEmpty()) {
            // Additions left from an earlier selection are cleared before the panel opens, so the
            // presenter holds only choices made for this service.
            presenter.clearAdditionalServices()
            // Skips showing when the panel is already added, so a second tap does not show it
            // twice or replace its additions.
            if (!additionalServicePanelFragment.isAdded) {
                additionalServicePanelFragment.show(menuController.activity.supportFragmentManager,
                        SubstanceBookingAdditionalServicesPanelFragment.TAG)
                additionalServicePanelFragment.setAdditions(serviceListItem.additionalServices,
                        serviceListItem.title,
                        serviceListItem.description)
            }
        }
        super.getOnBookingServiceItemClick().invoke(serviceListItem, position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        additionalServicePanelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance()
        additionalServicePanelFragment.setOnNextButtonClickListener(this)
        additionalServicePanelFragment.setOnAdditionalServiceClickListener(this)
        additionalServicePanelFragment.setOnPanelCollapsedListener(this)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_substance

    /**
     * Passes the overridden click lambda, so taps in this adapter go through the panel logic
     * above.
     */
    override fun recyclerAdapter() : SubstanceBookingServiceAdapter = SubstanceBookingServiceAdapter(menuController, getOnBookingServiceItemClick())

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getOnBookingServiceItemClick() = onBookingServiceItemClick

    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        // The panel is dismissed first, then navigation receives the presenter's current service
        // id and the addition ids picked in the panel.
        additionalServicePanelFragment.dismiss()
        menuController.navigationController
                .goBookingCalendar(
                        presenter.serviceId,
                        categoryName,
                        description,
                        presenter.additionalServiceIds)
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    /**
     * Reverses a selection: additions are cleared, the service id is set to -1 and every list item
     * is unselected, so presenter and list agree that nothing is chosen.
     */
    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        presenter.clearAdditionalServices()
        presenter.serviceId = -1
        recyclerAdapter.unSelectAll()
    }
}
