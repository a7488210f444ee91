/*
 * Presents the user's appointment list. It pages appointments through the account repository,
 * using the bookingInfoId of the last item as the cursor. It also declines a booking by its
 * reference number, and reports each outcome to the view.
 */
package com.ralvevex.app13283.fragment.history.myappointmentlist

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class MyAppointmentListPresenter(
    private val view: MyAppointmentListContract.View,
    private val menuController: MenuController
) : MyAppointmentListContract.Presenter() {

    /**
     * Paging cursor: bookingInfoId of the last appointment loaded; null requests the first page.
     */
    private var lastId: Int? = null

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // false resets the cursor to request the first page; true continues from the last loaded
        // appointment.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository
                .getMyAppointmentPaginationInfo(lastId, coroutineContext, { response ->
                    response.data?.takeIf { it.isNotEmpty() }?.let { lastId = it.last().bookingInfoId }
                    view.onAppointmentPaginationInfoRequestSuccess(response, isPagination)
                    view.hideLoading()
                }, { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg)
                    // Loading is hidden on both success and error.
                    view.hideLoading()
                })
    }

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) }, view::showErrorToast)
    }
}
