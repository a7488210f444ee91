/*
 * Maps an appointment's status to the text, colour and click behaviour of its status view. The two
 * public functions differ only in the three colour resources they pass for the booked, cancelled
 * and completed states. The private function does all the work.
 */
package com.ralvevex.app13283.recycler.util

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentStatus

/**
 * Turns an appointment row's status view into its decline button: a booked appointment shows
 * DECLINE and takes clicks (the list decides whether it may still be declined); a cancelled or
 * completed one only shows its status.
 */
object AppointmentDeclineHelper {

    fun initDeclineButtonBlueberry(button: TextView, model: AppointmentModel, onDeclineClicked: View.OnClickListener) =
            initDeclineButton(button, model, onDeclineClicked,
                    R.color.blueberry_red, R.color.text_grey_500, R.color.blueberry_green)

    fun initDeclineButtonSubstance(button: TextView, model: AppointmentModel, onDeclineClicked: View.OnClickListener) =
            initDeclineButton(button, model, onDeclineClicked,
                    R.color.text_red_accent, R.color.text_color_secondary_substance, R.color.substance_profile_black_text)

    private fun initDeclineButton(button: TextView, model: AppointmentModel, onDeclineClicked: View.OnClickListener,
                                  @ColorRes declineColor: Int, @ColorRes cancelledColor: Int, @ColorRes completedColor: Int) {
        // The when is used as an expression and has no else branch, so it covers every status.
        // Adding a status to AppointmentStatus will not compile until the new status is mapped
        // here.
        val (textId, colorId) = when (model.status) {
            AppointmentStatus.BOOKED -> R.string.DECLINE to declineColor
            AppointmentStatus.CANCELLED -> R.string.APPOINTMENT_CANCELLED to cancelledColor
            AppointmentStatus.COMPLETED -> R.string.APPOINTMENT_COMPLETED to completedColor
        }
        val isBooked = model.status == AppointmentStatus.BOOKED
        button.setText(textId)
        // colorId is a resource id and is resolved against the button's own context.
        button.setTextColor(ContextCompat.getColor(button.context, colorId))
        // The listener is removed for rows that are not booked, because the view may be reused
        // from a booked row.
        button.setOnClickListener(if (isBooked) onDeclineClicked else null)
        // Must come after setOnClickListener, since setting a listener (even a null one) makes the
        // view clickable again.
        button.isClickable = isBooked
    }
}
