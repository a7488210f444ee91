/*
 * Defines how the appointment history list screen talks to its presenter: the presenter handles
 * requests to load paginated appointments or decline a booking, and the View receives the results
 * through its callbacks.
 */
package com.ralvevex.app13283.fragment.history.myappointmentlist

import androidx.annotation.StringRes

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.BasePaginationListView
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {

    interface View : BasePaginationListView {

        /**
         * Both parameters are nullable, so an error can come with a string resource id, a raw
         * message, or neither.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)
        fun onAppointmentDeclined(appointment: AppointmentModel)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
