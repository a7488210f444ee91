/*
 * Booking kind, serialised by Gson as "0" individual or "1" group.
 */
package com.ralvevex.app13283.model.booking

import com.google.gson.annotations.SerializedName

enum class AppointmentType {
    @SerializedName("0") Individual,
    @SerializedName("1") Group
}
