/*
 * Appointment row variant that formats bookingDate twice: getSpaceDayMonth fills the shared date
 * view and getTimeWeek fills its own time view. Its status button goes to
 * AppointmentDeclineHelper's blueberry setup along with this holder, whose onClick posts the
 * decline event.
 */
package com.ralvevex.app13283.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13283.util.getSpaceDayMonth
import com.ralvevex.app13283.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View, menuController: MenuController)
    : BaseMyAppointmentListViewHolder(root, menuController) {

    private var appointmentTime: TextView = root.findViewById(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        // Super runs first so the appointment and position are stored before the button is handed
        // this holder.
        super.initContent(model, position)
        dateTv.text = model.bookingDate.getSpaceDayMonth()
        appointmentTime.text = model.bookingDate.getTimeWeek()
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
    }
}
