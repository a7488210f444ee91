/*
 * Appointment row variant with a single date view filled by getDotDate from bookingDate. Its
 * status button goes to AppointmentDeclineHelper's substance setup together with this holder,
 * whose onClick posts the decline event.
 */
package com.ralvevex.app13283.recycler.holder.history.appointment

import android.view.View
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13283.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View, menuController: MenuController)
    : BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = model.bookingDate.getDotDate()
        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
    }
}
