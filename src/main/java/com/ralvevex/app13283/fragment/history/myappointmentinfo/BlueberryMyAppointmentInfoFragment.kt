/*
 * Blueberry-styled variant of the appointment details fragment. It supplies its own layout,
 * divider drawable and toolbar setup for the base fragment's hooks. Deposit, discount and the
 * combined total are shown as labelled strings. Its initContent lets the base class handle the
 * response first and then writes one total line.
 */
package com.ralvevex.app13283.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val statusBar: View by view(R.id.status_bar)

    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    override fun getDepositAmountText() : String {
        // The formatted deposit is inserted into the SHIPPING_WITH_TEXT template, so the label
        // text comes from that resource.
        return getString(R.string.SHIPPING_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))
    }

    override fun getDiscountAmountText() : String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))
    }

    override fun initToolbar() {
        // The status bar view is passed along with the toolbar so the helper can style both.
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        // Duration and formatted price share one TextView, filled through a single format string.
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY, response.duration,
                formatPrice(response.currency, response.price))
    }

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_blueberry

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    companion object {

        fun newInstance(appointmentId : Int) : BlueberryMyAppointmentInfoFragment {
            return BlueberryMyAppointmentInfoFragment().apply {
                // Arguments are built by the base class helper, so every variant creates its
                // bundle the same way.
                arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
            }
        }

    }

}
