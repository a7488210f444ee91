/*
 * Forwards the view's two requests to repositories reached through the MenuController. Each call
 * passes the presenter's coroutineContext plus view callbacks, so results go straight back to the
 * view and the presenter holds no state beyond these two references.
 */
package com.ralvevex.app13283.fragment.history.myappointmentinfo

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View,
                                      private val menuController: MenuController)
    : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestAppointmentInfo(appointmentId : Int) {
        Timber.d("requestAppointmentInfo" + appointmentId)
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId, coroutineContext,
                view::onAppointmentReceived, view::showErrorToast)
    }

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) }, view::showErrorToast)
    }

}
