package com.ralvevex.app13283.model.eventbus.booking

import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel

/**
 * Data class that bundles an AppointmentModel with an Int position; equality compares both fields.
 */
data class DeclineAppointmentEvent(val appointment: AppointmentModel, val position: Int)
