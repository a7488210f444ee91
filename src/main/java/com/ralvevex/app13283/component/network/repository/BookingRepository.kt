/*
 * Wraps each booking endpoint of BookingApi so callers can load categories, services,
 * appointments, calendars and recommended dates, confirm or decline a booking and apply a coupon.
 * Most methods hand the Deferred that the API returns to the runAsync or runWithoutResultAsync
 * extensions, together with the caller's CoroutineContext, success and failure callbacks and the
 * shared TokenErrorHandler, so results reach the caller through callbacks rather than return
 * values. Three methods instead return the API's Deferred unchanged, which leaves awaiting and
 * failure handling to the caller. The class keeps no state beyond its two injected collaborators.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.BookingApi
import com.ralvevex.app13283.model.booking.Appointment
import com.ralvevex.app13283.model.booking.BookingCategory
import com.ralvevex.app13283.model.booking.BookingConfirmResponse
import com.ralvevex.app13283.model.booking.RecommendedDate
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13283.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13283.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13283.model.booking.single.DefaultCalendar
import com.ralvevex.app13283.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Deferred

/**
 * Both collaborators are supplied by the caller, and every callback-style method below passes the
 * same tokenErrorHandler instance, so whatever it does applies across all booking requests.
 */
class BookingRepository(private val bookingApi: BookingApi,
                        private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * onFailed gets an Int and a String that may each be null, so handlers must not assume either is
     * present.
     */
    fun getBookingServices(categoryId: Int, coroutineContext: CoroutineContext,
                           onSuccess: (List<BookingService>) -> Unit,
                           onFailed: (Int?, String?) -> Unit) {
        // categoryId is forwarded unchanged, and onSuccess and onFailed are only invoked from
        // inside runAsync, so this method itself returns Unit and hands back no result.
        bookingApi.getBookingServices(categoryId).runAsync(coroutineContext, onSuccess, onFailed,
                tokenErrorHandler)
    }

    fun getBookingCategories(coroutineContext: CoroutineContext,
                             onSuccess: (List<BookingCategory>) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        // Takes no filter argument, so the API call is identical for every caller and only the
        // context and callbacks differ.
        bookingApi.bookingCategories().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int, coroutineContext: CoroutineContext,
                       onSuccess: (Appointment) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // serviceId is passed straight to the API, and the resulting Appointment reaches onSuccess
        // through runAsync.
        bookingApi.getAppointment(serviceId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Returns the API's Deferred directly without runAsync or tokenErrorHandler, so the caller
     * must await it and handle any failure itself.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel)
    : Deferred<List<RecommendedDate>> = bookingApi.getRecommendedDates(serviceId, requestModel)

    /**
     * Deferred overload of getCalendar; unlike the callback overload below, failures are not
     * routed through tokenErrorHandler or onFailed.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar>
            = bookingApi.getCalendar(serviceId, calendarRequestModel)

    /**
     * Makes the same API call as the overload above but routes it through runAsync; passing a
     * CoroutineContext and callbacks is what selects this overload.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel,
                    coroutineContext: CoroutineContext, onSuccess: (DefaultCalendar) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        bookingApi.getCalendar(serviceId, calendarRequestModel)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Pairs with the callback overload below the same way the two getCalendar methods do: same API
     * call, but the Deferred is returned to the caller unhandled.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar>
            = bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)

    /**
     * Callback form of getSuggestedCalendar; serviceId and the request model are forwarded
     * unchanged.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel,
                             coroutineContext: CoroutineContext, onSuccess: (SuggestedCalendar) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The request model is sent exactly as given, with no checks in this repository, so any
     * validation of the booking must happen before this is called.
     */
    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: (BookingConfirmResponse) -> Unit, onFailed: (Int?, String?) -> Unit) {
        bookingApi.confirmBooking(bookingConfirmRequestModel)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Sends the coupon code together with the chosen service ids; an empty servicesIds list is
     * forwarded as is, and the result is a CouponModel.
     */
    fun applyBookingCoupon(couponCode: String, servicesIds: List<Int>,
                           coroutineContext: CoroutineContext, onSuccess: (CouponModel) -> Unit,
                           onFailed: (Int?, String?) -> Unit) {
        bookingApi.applyBookingCoupon(couponCode, servicesIds)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Uses runWithoutResultAsync, so onSuccess takes no arguments and only reports completion;
     * referenceNumber is passed through unchanged.
     */
    fun declineBooking(referenceNumber: String, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        bookingApi.declineBooking(referenceNumber)
                .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
