package com.ralvevex.app13283.model.history.appointment.appointmentmodel

/**
 * Marks the appointment declined; a cancelled one can't be cancelled again.
 */
fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELLED
    isAbleToCancel = false
}
