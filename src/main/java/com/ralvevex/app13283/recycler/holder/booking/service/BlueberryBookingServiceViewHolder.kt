/*
 * Binds one booking service into an expandable card. The inherited bind fills the shared fields
 * first. A horizontal list of additional services is then attached, and the container holding it
 * is scaled open or shut by the selection flag. Last come the time/price line and the
 * brand-coloured next button. Clicks on additional services go out through the (Int, Boolean)
 * callback handed to the adapter, and the next button reports the bound service.
 */
package com.ralvevex.app13283.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13283.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13283.util.colorizeButtons
import com.ralvevex.app13283.util.extension.android.setVisible

class BlueberryBookingServiceViewHolder(root: View,
                                        menuController: MenuController,
                                        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
                                        private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit
) : BaseBookingServiceViewHolder(root, menuController) {

    companion object {
        /**
         * Target scaleY values for the container animation: 0 collapses it vertically, 1 shows it
         * at full height.
         */
        private const val HIDE_SCALE_VALUE = 0f
        private const val SHOW_SCALE_VALUE = 1f
    }

    /**
     * Created anew on each bind, so items never carry over from a previously bound service.
     */
    private lateinit var recyclerAdapter: AdditionalServiceAdapter
    private val timePriceView: TextView = root.findViewById(R.id.booking_service_time_price)
    private val additionalServicesContainer: LinearLayout = root.findViewById(R.id.container_additional_services)
    private val recyclerAdditionalServices: RecyclerView = root.findViewById(R.id.recycler_additional_services)
    private val nextBtn: Button = root.findViewById(R.id.next_button)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        // Order matters: initRecyclerView assigns recyclerAdapter, and fillData would throw on the
        // uninitialised lateinit if it ran first.
        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)
        colorizeButtons(menuController.brandColor, nextBtn)

        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener(bookingService) }
    }

    private fun getPriceDurationString() = "${getFormattedDuration()}/${getFormattedPrice()}"

    private fun fillData(bookingService: BookingService) {
        // With a price the line reads duration then price, e.g. "30 min/$10"; with an empty
        // formatted price only the duration is shown, so no trailing slash appears.
        timePriceView.text = if (getFormattedPrice().isNotEmpty()) getPriceDurationString() else getFormattedDuration()
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerAdapter =  AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
            // Holders are rebound, so the spacing decoration is added only once; without the check
            // each bind would stack another gap between items.
            if (itemDecorationCount == 0) addItemDecoration(HorizontalSpaceItemDecoration(context))
            adapter = recyclerAdapter
        }

        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        additionalServicesContainer.run {
            // Visibility is switched in the start action, as the animation begins, while scaleY
            // moves towards 1 when selected and 0 otherwise.
            animate().scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE).withStartAction {
                setVisible(isSelected)
            }.start()
        }
    }

}
