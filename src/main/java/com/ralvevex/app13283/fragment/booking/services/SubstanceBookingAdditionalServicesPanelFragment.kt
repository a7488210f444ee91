/*
 * A bottom sheet for picking the extras of one service. The host calls setAdditions with the list
 * and the service texts, sets the listeners, and shows the panel; onViewCreated builds the list
 * and the button, then fills them from the stored values. Each extra toggle goes straight to the
 * item-click listener, because the panel keeps no picks itself. The adapter field also tells
 * whether the view exists: it is set in onViewCreated and cleared in onDestroyView.
 */
package com.ralvevex.app13283.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.AdditionalService
import com.ralvevex.app13283.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13283.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg

import timber.log.Timber

/**
 * A panel under the services list with the additional services of the selected service. Picks
 * and the next button go to the listeners; closing the panel by hand (swipe, tap outside, back)
 * reports it as collapsed, while dismiss() does not.
 */
class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The class's simple name, for use as the fragment tag.
         */
        val TAG: String = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        fun newInstance(): SubstanceBookingAdditionalServicesPanelFragment = SubstanceBookingAdditionalServicesPanelFragment()
    }

    private val titleTv: TextView by view(R.id.panel_title)
    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController
    private var onNextButtonClickListener: OnBookingServiceNextButtonClickListener? = null
    private var onAdditionalServiceClickListener: OnAdditionalServiceItemClickListener? = null
    private var onPanelCollapsedListener: OnPanelCollapsedListener? = null

    /**
     * Held in fields so data given before the view exists, or before a view rebuild, can still
     * fill the views in onViewCreated.
     */
    private var additionalServices: List<AdditionalService> = emptyList()
    private var serviceTitle: String = ""
    private var serviceDescription: String = ""
    private var additionalServiceAdapter: AdditionalServiceAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be a MenuController; the adapter and the button background both
        // read from it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_booking_additional_services_panel_substance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context)
        additionalServicesRv.addItemDecoration(VerticalSpaceItemDecoration(additionalServicesRv.context))
        // The adapter reports each toggle with the extra's id and whether it was added or removed;
        // both go straight to the listener.
        additionalServiceAdapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            onAdditionalServiceClickListener?.onAdditionalServiceItemClick(additionalServiceId, isAdd)
        }
        additionalServicesRv.adapter = additionalServiceAdapter
        nextBtn.background = substanceButtonBg(nextBtn.resources, menuController.brandGradient)
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            // This sends the title and description from the last setAdditions call, or empty
            // strings if none was made.
            onNextButtonClickListener?.onBookingServiceNextButtonClicked(serviceTitle, serviceDescription)
        }
        fillViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Null means there is no view now, so setAdditions only stores the values and leaves the
        // views alone.
        additionalServiceAdapter = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Timber.d("onCancel")
        onPanelCollapsedListener?.onPanelCollapsed()
    }

    /**
     * May come before the panel's view exists (show() commits later); the view is filled then.
     */
    fun setAdditions(additionalServices: List<AdditionalService>, title: String, description: String?) {
        this.additionalServices = additionalServices
        serviceTitle = title
        // A null description becomes an empty string, because the next-button listener takes a
        // non-null one.
        serviceDescription = description.orEmpty()
        // The views are filled only while they exist; otherwise the next onViewCreated fills them.
        if (additionalServiceAdapter != null) {
            fillViews()
        }
    }

    fun setOnNextButtonClickListener(listener: OnBookingServiceNextButtonClickListener) {
        onNextButtonClickListener = listener
    }

    fun setOnAdditionalServiceClickListener(listener: OnAdditionalServiceItemClickListener) {
        onAdditionalServiceClickListener = listener
    }

    fun setOnPanelCollapsedListener(listener: OnPanelCollapsedListener) {
        onPanelCollapsedListener = listener
    }

    private fun fillViews() {
        // Only the title is shown; the description is kept just for the next button.
        titleTv.text = serviceTitle
        additionalServiceAdapter?.setAdditionalServices(additionalServices)
    }

    interface OnBookingServiceNextButtonClickListener {
        /**
         * categoryName receives the service title given to setAdditions.
         */
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }
}
