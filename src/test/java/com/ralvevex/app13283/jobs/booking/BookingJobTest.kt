/*
 * Robolectric tests of the booking flow, from the Booking category list through services and the
 * calendar grid to the confirm screen, checked against the bookings and payments that end up in
 * the harness store. The calendar's presenter is reached by reflection through the p property, to
 * read which slot a grid click selected. freeSlots collects the selectable slots by clicking every
 * laid-out cell, and choose clicks cells again until the wanted slot is selected, then goes on to
 * confirmation. The seeded data ties names to ids: Massage 30 min is 513, Pottery taster 511,
 * Glazing 521, and the staff member shown as Theo is 532.
 */
package com.ralvevex.app13283.jobs.booking

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.obj
import com.google.gson.JsonObject
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13283.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app13283.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13283.fragment.shop.WebPaymentFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.harness.AppHarness.store
import com.ralvevex.app13283.jobs.booking.Ui.await
import com.ralvevex.app13283.jobs.booking.Ui.click
import com.ralvevex.app13283.model.booking.CalendarItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The calendar screen's presenter (protected in the fragment): which slot the user chose. */
private val BaseBookingCalendarFragment.p: BookingCalendarContract.Presenter
    get() = BaseBookingCalendarFragment::class.java.getDeclaredMethod("getPresenter").apply { isAccessible = true }.invoke(this) as BookingCalendarContract.Presenter

@RunWith(RobolectricTestRunner::class)
class BookingJobTest {
    /**
     * Granted before every test, so booking never stops at a calendar permission request.
     */
    @Before fun calendarAllowed() = shadowOf(AppHarness.app).grantPermissions(Manifest.permission.WRITE_CALENDAR)

    /**
     * Formats to second precision with no zone, the same form as the stored start_time strings
     * that the tests compare with.
     */
    private fun iso(t: org.joda.time.LocalDateTime) = t.toString("yyyy-MM-dd'T'HH:mm:ss")
    /**
     * Rows with no _user_id give null, which never equals uid, so they are left out.
     */
    private fun bookingsOf(uid: Int) = store.all("bookings").filter { it.get("_user_id")?.asInt == uid }
    private fun items(b: JsonObject) = b.getAsJsonArray("items").map { it.asJsonObject }

    /** Opens Booking, then [category] and [service]; with [extra], ticks it and goes on with the row's Next. */
    private fun calendar(menu: MenuActivity, category: String, service: String, extra: String? = null, viaNext: Boolean = false): BaseBookingCalendarFragment {
        // Clicks the category text on whatever screen is current, which after opening Booking is
        // the category list.
        click(AppHarness.currentFragment(menu)!!.requireView(), category)
        val services = await<BaseBookingServicesFragment>(menu)
        click(services.requireView(), service)
        // Without an extra or viaNext, clicking the service alone is expected to lead to the
        // calendar.
        if (extra != null || viaNext) {
            AppHarness.pump(500)
            extra?.let { click(services.requireView(), it) }
            var row: View = Ui.text(services.requireView(), service)
            // Climbs from the service's text to the row view that sits directly in the
            // RecyclerView, so next_button is taken from that row and not from another service's
            // row.
            while (row.parent !is RecyclerView) row = row.parent as View
            row.findViewById<View>(R.id.next_button).performClick()
        }
        val cal = await<BaseBookingCalendarFragment>(menu)
        // The grid fills in asynchronously; check throws IllegalStateException if no cell appears.
        check(AppHarness.pumpUntil { cal.requireView().findViewById<RecyclerView>(R.id.recycler_calendar).childCount > 0 }) { "no calendar cells" }
        return cal
    }

    /** Clicks every shown cell of the grid; the slots a click chose (taken cells choose nothing). */
    private fun freeSlots(cal: BaseBookingCalendarFragment): List<CalendarItem> {
        val grid = cal.requireView().findViewById<RecyclerView>(R.id.recycler_calendar)
        val out = LinkedHashSet<CalendarItem>()
        // Only laid-out children are visited, so cells scrolled out of view are never tried.
        for (i in 0 until grid.childCount) {
            // Cleared before each click, so a taken cell, which selects nothing, does not seem to
            // choose the previous cell's slot.
            cal.p.selectedCalendarItem = null
            grid.getChildAt(i).performClick()
            // The LinkedHashSet keeps the first-found order and drops slots equal to ones already
            // collected.
            cal.p.selectedCalendarItem?.let { out += it }
        }
        return out.toList()
    }

    private fun choose(cal: BaseBookingCalendarFragment, slot: CalendarItem): BaseBookingConfirmFragment {
        val grid = cal.requireView().findViewById<RecyclerView>(R.id.recycler_calendar)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.performClick(); cal.p.selectedCalendarItem == slot }
        click(cal, R.id.next_button)
        // The confirm fragment's type comes from the return type, and it is looked up on the
        // calendar's activity.
        return await(cal.requireActivity())
    }

    @Test
    fun bookingAServiceIsRecorded() {
        val menu = Ui.open("Booking")
        Ui.text(menu.window.decorView, "Wellbeing")
        assertTrue(AppHarness.visibleTexts(menu).contains("Workshops"))
        // A category marked hidden must not be listed even though it exists in the store.
        assertFalse("hidden category listed", AppHarness.visibleTexts(menu).contains("Private events"))
        val cal = calendar(menu, "Wellbeing", "Massage 30 min")
        val slot = freeSlots(cal).first()
        val before = bookingsOf(2).size
        val confirm = choose(cal, slot)
        click(confirm, R.id.confirm_button_booking)
        assertTrue(AppHarness.pumpUntil { bookingsOf(2).size > before })
        val item = items(bookingsOf(2).last()).single()
        assertEquals(513, item.get("service_id").asInt)
        assertEquals(534, item.get("staff_id").asInt)
        // Exactly one item, and its start must equal the chosen slot's first time as formatted by
        // iso.
        assertEquals(iso(slot.times[0]), item.get("start_time").asString)
        assertTrue(AppHarness.pumpUntil { AppHarness.currentFragment(menu) !is BaseBookingConfirmFragment })
        assertTrue(Ui.toast(), Ui.toast().contains(menu.getString(R.string.BOOKING_CONFIRMED)))
    }

    /** An extra is chained after the service (no staff choice); CLAY5 takes 5 off its one service, RELAX20 20% off all. */
    @Test
    fun extraServiceWithCoupons() {
        val menu = Ui.open("Booking")
        val cal = calendar(menu, "Workshops", "Pottery taster", extra = "Glazing")
        assertFalse("staff list shown with an extra", cal.requireView().findViewById<View>(R.id.recycler_staff).isShown)
        val slot = freeSlots(cal).first()
        // The extra is chained after the service in one slot, so the second time starts 60 minutes
        // after the first.
        assertEquals(listOf(511, 521), slot.services.map { it.id })
        assertEquals(slot.times[0].plusMinutes(60), slot.times[1])
        val confirm = choose(cal, slot)
        val total = confirm.requireView().findViewById<TextView>(R.id.total_time_price)
        // 55 is the two services together before any coupon.
        assertTrue(total.text.toString(), total.text.contains("55"))
        fun coupon(code: String, expect: String) {
            val view = confirm.requireView().findViewById<View>(R.id.coupon_view)
            // The coupon entry is opened only while the promo code field is hidden, so it is not
            // pressed again for the second code.
            view.findViewById<View>(R.id.enter_coupon).let { if (!view.findViewById<View>(R.id.promocode).isShown) it.performClick() }
            view.findViewById<EditText>(R.id.promocode).setText(code)
            view.findViewById<View>(R.id.confirm_button).performClick()
            AppHarness.pumpUntil { total.text.contains(expect) }
        }
        coupon("CLAY5", "50")
        assertTrue(total.text.toString(), total.text.contains("50"))
        // RELAX20 replaces CLAY5 rather than adding to it: 20% of 55 is 11, giving 44, not 50
        // minus 10.
        coupon("RELAX20", "44")
        assertTrue(total.text.toString(), total.text.contains("44"))
        val before = bookingsOf(2).size
        click(confirm, R.id.confirm_button_booking)
        assertTrue(AppHarness.pumpUntil { bookingsOf(2).size > before })
        val made = bookingsOf(2).last()
        assertEquals("RELAX20", made.get("coupon_code").asString)
        val its = items(made)
        assertEquals(listOf(511, 521), its.map { it.get("service_id").asInt })
        assertEquals(listOf(iso(slot.times[0]), iso(slot.times[1])), its.map { it.get("start_time").asString })
        // The 11 off is split by item: 20% of 40 is 8 and 20% of 15 is 3, and only the last coupon
        // code is stored.
        assertEquals(listOf(8.0, 3.0), its.map { it.get("discount").asDouble })
    }

    /** Card payment: the panel offers the deposit; paying it starts a web payment of the deposit only. */
    @Test
    fun cardPaymentOfTheDeposit() {
        val menu = Ui.open("Booking")
        val cal = calendar(menu, "Workshops", "Pottery taster", viaNext = true)
        val confirm = choose(cal, freeSlots(cal).first())
        click(confirm, R.id.credit_card)
        click(confirm, R.id.confirm_button_booking)
        // The cast fails the test if the payment panel was not shown after confirming with the
        // card option.
        val panel = menu.supportFragmentManager.findFragmentByTag(BasePaymentPanelFragment.TAG) as BasePaymentPanelFragment
        val deposit = panel.requireView().findViewById<RadioButton>(R.id.deposit_payment)
        assertTrue(deposit.isShown)
        deposit.isChecked = true
        val payments = store.all("payments").size
        click(panel, R.id.confirm_payment)
        assertTrue(AppHarness.pumpUntil { store.all("payments").size > payments })
        val payment = store.all("payments").last()
        assertEquals(10.0, payment.get("amount").asDouble, 0.001)
        // The payment carries the new booking's reference, so the booking is stored before the
        // payment starts; 10.0 is the deposit, not the whole price.
        assertEquals(bookingsOf(2).last().get("reference_number").asString, payment.get("ref").asString)
        assertTrue(AppHarness.pumpUntil { AppHarness.currentFragment(menu) is WebPaymentFragment })
    }

    /** The deposit is offered only when it is above 0 and below the whole price. */
    @Test
    fun depositOfferedOnlyBelowThePrice() {
        val menu = Ui.open("Booking")
        // Cases: a deposit of 0 is not offered, a deposit equal to the price is not offered, and
        // 10 out of 40 is offered.
        for ((price, deposit, shown) in listOf(Triple(30.0, 0.0, false), Triple(40.0, 40.0, false), Triple(40.0, 10.0, true))) {
            val panel = BlueberryPaymentPanelFragment.newInstance(price, deposit)
            // Each panel gets its own tag built from price and deposit, so one case's panel cannot
            // be found in place of another's.
            panel.show(menu.supportFragmentManager, "panel$price$deposit")
            AppHarness.pump(300)
            assertEquals("$price/$deposit", shown, panel.requireView().findViewById<View>(R.id.deposit_payment).visibility == View.VISIBLE)
            panel.dismiss()
        }
    }

    /** Choosing a staff member leaves only that member's slots; a slot taken meanwhile is refused and nothing is booked. */
    @Test
    fun staffChoiceAndSlotTakenMeanwhile() {
        val menu = Ui.open("Booking")
        val cal = calendar(menu, "Workshops", "Pottery taster", viaNext = true)
        val all = freeSlots(cal)
        // Before a staff member is chosen, slots of other staff such as 531 are listed too.
        assertTrue(all.any { s -> s.staffs.any { it.id == 531 } })
        click(cal.requireView(), "Theo")
        val theo = freeSlots(cal)
        assertTrue(theo.isNotEmpty())
        assertTrue(theo.all { s -> s.staffs.map { it.id } == listOf(532) })
        val slot = theo.first()
        val confirm = choose(cal, slot)
        assertEquals("Theo", confirm.requireView().findViewById<TextView>(R.id.staff_name).text.toString())
        // Another user now holds Theo's slot at the same start, so the booking request must be
        // refused.
        store.insert("bookings", obj("reference_number" to "TAKEN", "status" to 0, "_user_id" to 3, "items" to listOf(obj("service_id" to 511,
            "staff_id" to 532, "start_time" to iso(slot.times[0]), "end_time" to iso(slot.times[0].plusMinutes(60))))))
        val before = bookingsOf(2).size
        // Clearing earlier toasts makes any text seen afterwards belong to this refusal.
        ShadowToast.reset()
        click(confirm, R.id.confirm_button_booking)
        assertTrue("no error shown", AppHarness.pumpUntil { Ui.toast().isNotBlank() })
        assertEquals(before, bookingsOf(2).size)
        // The user stays on the confirm screen with its button, so the booking can be tried again.
        assertTrue(confirm.requireView().findViewById<View>(R.id.confirm_button_booking).isShown)
    }
}
