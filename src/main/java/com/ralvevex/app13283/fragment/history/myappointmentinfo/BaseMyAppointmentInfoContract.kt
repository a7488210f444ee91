/*
 * Defines the contract for the appointment details screen. The presenter loads an appointment by
 * id or declines it, and the view receives the result through its received, declined and error
 * callbacks.
 */
package com.ralvevex.app13283.fragment.history.myappointmentinfo

import androidx.annotation.StringRes

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {

        fun onAppointmentReceived(response: AppointmentModel)

        /**
         * Both arguments are nullable, so an error can arrive as a string resource id or as a raw
         * message.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onAppointmentDeclined(appointmentModel: AppointmentModel)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppointmentInfo(appointmentId : Int)

        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)

    }

}
