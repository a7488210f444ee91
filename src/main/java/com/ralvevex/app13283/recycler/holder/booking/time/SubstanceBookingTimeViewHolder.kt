/*
 * Uses the base bind unchanged, which shows the first time and the selection overlay.
 */
package com.ralvevex.app13283.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app13283.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat)
