/*
 * A staff member of an appointment: name, image name and comment, each nullable.
 */
package com.ralvevex.app13283.model.history.appointment

data class AppointmentStaff(
        val name: String?,
        val imageName: String?,
        val comment: String?
)
