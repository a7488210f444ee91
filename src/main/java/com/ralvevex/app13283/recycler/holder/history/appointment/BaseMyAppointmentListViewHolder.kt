/*
 * Base list row for a user's appointments. It shows the booking number and opens the appointment's
 * details when the row is tapped. Used as a click listener, it posts a decline event on the
 * default EventBus. Subclasses fill the date and status views in initContent.
 */
package com.ralvevex.app13283.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root), View.OnClickListener {

    protected val dateTv: TextView = root.findViewById(R.id.booking_date_tv)
    protected val appointmentBtn: TextView = root.findViewById(R.id.appointment_status)
    /**
     * Only initContent sets this. A row tap or onClick before the first bind would throw, because
     * this lateinit is not yet initialized.
     */
    private lateinit var appointment: AppointmentModel
    /**
     * Position given to bind, kept so the decline event tells the receiver which row it came from.
     */
    private var appointmentPosition: Int = 0
    private val bookingIdTv: TextView = root.findViewById(R.id.booking_id_tv)

    init {
        // Tapping the whole item opens the appointment details
        root.setOnClickListener { menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId) }
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    /**
     * Overrides must call this so that both click handlers have the model and position stored.
     */
    @CallSuper
    protected open fun initContent(model: AppointmentModel, position: Int) {
        appointment = model
        appointmentPosition = position
        bookingIdTv.text = model.bookingId.toString()
    }

    // Status button click requests declining this appointment
    override fun onClick(v: View) {
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }
}
