/*
 * States of a booking; Gson maps the server codes 0, 1 and 2 to them.
 */
package com.ralvevex.app13283.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName

enum class AppointmentStatus {
    @SerializedName("0") BOOKED,
    @SerializedName("1") CANCELLED,
    @SerializedName("2") COMPLETED
}
