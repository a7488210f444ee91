/*
 * Adds or removes device calendar events for bookings once WRITE_CALENDAR is granted. Each public
 * request builds a fresh PermissionHelper bound to the fragment and asks for the permission. The
 * fragment must forward its permission results to onRequestCalendarPermissionsResult. On grant,
 * the insert or delete runs on the RxJava IO scheduler. Events are matched by storing the hash
 * code of the booking reference in ORIGINAL_ID and deleting by that same hash.
 */
package com.ralvevex.app13283.util

import android.Manifest
import android.annotation.SuppressLint
import android.provider.CalendarContract

import androidx.fragment.app.Fragment

import com.ralvevex.app13283.model.booking.BookingConfirmInfoResponse
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper

import java.util.TimeZone

import rx.Observable
import rx.schedulers.Schedulers

import android.content.ContentValues

class CalendarHelper(private val fragment: Fragment) {

    /**
     * Set by each request call, so only the most recent request receives the forwarded result.
     * Forwarding a result before any request throws, because the lateinit is unset.
     */
    private lateinit var permissionHelper: PermissionHelper

    fun requestPermissionAndInsertToAndroidCalendar(
            bookingConfirmInfo: BookingConfirmInfoResponse,
            onPermissionResultListener: (() -> Unit)) {
        initPermissionHelper(object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                insertToCalendar(bookingConfirmInfo)
                // Called once the insert has been scheduled, not after it finishes. The listener
                // fires on both grant and denial.
                onPermissionResultListener.invoke()
            }
        }, onPermissionResultListener)
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(
            appointment: AppointmentModel,
            onPermissionResultListener: (() -> Unit)? = null) {
        initPermissionHelper(object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                deleteFromCalendar(appointment)
                onPermissionResultListener?.invoke()
            }
        }, onPermissionResultListener)
    }
    /**
     * Must be called from the fragment's permission-result callback, and only after one of the
     * request methods.
     */
    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun initPermissionHelper(
            onPermissionGrantedListener: OnPermissionGrantedListener,
            onPermissionResultListener: (() -> Unit)?) {
        val onPermissionDeniedListener = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                onPermissionResultListener?.invoke()
            }
        }
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_CALENDAR,
                onPermissionGrantedListener, onPermissionDeniedListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    private fun insertToCalendar(bookingConfirmInfo: BookingConfirmInfoResponse) {
        // Content-resolver writes happen off the caller's thread. The empty error handler means a
        // failure is not reported to the caller.
        Observable.just(bookingConfirmInfo)
                .subscribeOn(Schedulers.io())
                .subscribe({ executeInserting(it) }, { })
    }

    private fun deleteFromCalendar(appointment: AppointmentModel) {
        Observable.just(appointment)
                .subscribeOn(Schedulers.io())
                .subscribe({ executeDeleting(it) }, { })
    }

    @SuppressLint("MissingPermission")
    private fun executeInserting(bookingConfirmInfo: BookingConfirmInfoResponse) {
        // Needs the fragment to still be attached when the background work runs, or the !! throws.
        val cr = fragment.context!!.contentResolver

        val values = ContentValues().apply {
            // The reference's hash code is the key that executeDeleting later matches on.
            put(CalendarContract.Events.ORIGINAL_ID, bookingConfirmInfo.reference.hashCode())
        }

        val time = bookingConfirmInfo.startTime.toDateTime()
        values.put(CalendarContract.Events.DTSTART, time.millis)
        val endTime = bookingConfirmInfo.endTime.toDateTime()
        values.put(CalendarContract.Events.DTEND, endTime.millis)

        values.put(CalendarContract.Events.TITLE, bookingConfirmInfo.title)
        values.put(CalendarContract.Events.CALENDAR_ID, 1)

        val timeZone = TimeZone.getDefault()
        // Stores the device's current default zone ID as the event time zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)

        cr.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    @SuppressLint("MissingPermission")
    private fun executeDeleting(appointment: AppointmentModel) {
        val cr = fragment.context!!.contentResolver
        // The hash code is passed as a string selection argument, so it matches the Int stored at
        // insert when the referenceNumber equals the original reference.
        val args = arrayOf(appointment.referenceNumber.hashCode().toString())
        cr.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.ORIGINAL_ID + " = ?", args)
    }

}
