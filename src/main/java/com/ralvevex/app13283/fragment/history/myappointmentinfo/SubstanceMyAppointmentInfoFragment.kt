/*
 * Substance-styled variant of the appointment details fragment. It differs from the Blueberry
 * variant in layout, divider, toolbar and how totals appear. It sets up a SubstanceToolbarLayout
 * together with the base toolbar. Duration and price go into two separate TextViews, and deposit
 * and discount are returned as bare formatted prices with no label template.
 */
package com.ralvevex.app13283.fragment.history.myappointmentinfo

import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar : SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)

    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    override fun getDepositAmountText() : String {
        // Returns only the formatted amount, while the Blueberry variant wraps it in a label
        // string.
        return formatPrice(appointment.currency, appointment.deposit)
    }

    override fun getDiscountAmountText() : String {
        return formatPrice(appointment.currency, appointment.discount)
    }

    override fun initToolbar() {
        // Both the custom substance toolbar and the base fragment's toolbar are handed to the
        // MenuController helper.
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
    }

    override fun initContent(response: AppointmentModel) {
        // super runs first so the base class handles its part of the response before the totals
        // are written.
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_substance

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    companion object {

        fun newInstance(appointmentId : Int) : SubstanceMyAppointmentInfoFragment {
            return SubstanceMyAppointmentInfoFragment().apply {
                arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
            }
        }

    }

}
