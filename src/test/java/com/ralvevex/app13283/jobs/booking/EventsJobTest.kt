package com.ralvevex.app13283.jobs.booking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backendstub.Dates
import backendstub.obj
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13283.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13283.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.harness.AppHarness.store
import com.ralvevex.app13283.jobs.booking.Ui.await
import com.ralvevex.app13283.jobs.booking.Ui.click
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EventsJobTest {
    /**
     * Reads the event's "_subscribers" array from the store as user ids. The !! turns an unknown
     * event id into a test failure.
     */
    private fun subscribers(id: Int) = store.find("events", id)!!.getAsJsonArray("_subscribers").map { it.asInt }
    /**
     * scrollTo returns the title TextView, and the loop climbs to the RecyclerView's direct child,
     * which is the whole row. Lookups such as container_attend therefore search only that row.
     * Tests call this again after each change, because a rebind can put the title in a different
     * row view.
     */
    private fun row(root: View, name: String): View { var v: View = Ui.scrollTo(root.findViewById(R.id.recyclerview), name); while (v.parent !is RecyclerView) v = v.parent as View; return v }
    /**
     * Waits until BaseEventsFragment is the current fragment and resumed, then returns it.
     */
    private fun list(menu: MenuActivity) = await<BaseEventsFragment>(menu)
    /**
     * Inserts an event open for subscriptions, with no subscribers, a fixed location and an end
     * one hour after start. A null capacity is passed through as given. The inserted object is
     * returned, and refusedAttendKeepsTheEvent later edits its subscriber array.
     */
    private fun addEvent(name: String, start: java.time.LocalDateTime, capacity: Int? = null) = store.insert("events", obj("name" to name, "description" to "x",
        "start_date" to Dates.iso(start), "end_date" to Dates.iso(start.plusHours(1)), "_subscriptions_open" to true, "_capacity" to capacity,
        "_subscribers" to emptyList<Int>(), "location" to obj("address" to "Pier 2", "coordinates" to obj("latitude" to 43.3, "longitude" to 5.37))))

    /** In each theme, Anna attends an event from the list, then withdraws on the same row without a reload; the server records both. */
    @Test
    fun attendThenWithdrawFromTheList() {
        // Each pass must end with user 2 withdrawn, because the next pass starts by asserting that
        // user 2 is not subscribed to event 601.
        for (app in listOf(13283, 13284, 13285)) {
            val menu = Ui.open("Events", app)
            val root = list(menu).requireView()
            // The default sign-in is user 2, and event 601 is the one the "Harbour clean-up" row
            // stands for in these assertions.
            val attend = row(root, "Harbour clean-up").findViewById<View>(R.id.container_attend)
            assertFalse(2 in subscribers(601))
            attend.performClick()
            // Passes only once the store has user 2 and the re-fetched row shows the ATTENDING
            // label. The row reflects the store without a reload.
            assertTrue("$app: attend", AppHarness.pumpUntil { 2 in subscribers(601) && menu.getString(R.string.ATTENDING) in AppHarness.visibleTexts(row(root, "Harbour clean-up")) })
            // Withdrawing is done by clicking the ATTENDING text, or its nearest clickable
            // ancestor, on the same row.
            click(row(root, "Harbour clean-up"), menu.getString(R.string.ATTENDING))
            assertTrue("$app: withdraw", AppHarness.pumpUntil { 2 !in subscribers(601) })
            // The full event's row keeps its attend container hidden.
            assertFalse("a full event offers attending", row(root, "Latte art evening").findViewById<View>(R.id.container_attend).isShown)
        }
    }

    /** Ben withdraws from a full event on its details screen, then attends again. */
    @Test
    fun withdrawAndAttendOnDetails() {
        // Ben's account is user 3, who starts out subscribed to event 602, "Latte art evening".
        val menu = Ui.open("Events", email = "ben@example.com", password = "ben123")
        row(list(menu).requireView(), "Latte art evening").performClick()
        val details = await<BaseEventDetailsFragment>(menu)
        val attend = details.requireView().findViewById<View>(R.id.container_attend)
        // Ui.text waits up to 5 s and throws if the label is missing, so this asserts that details
        // open in the attending state.
        Ui.text(attend, menu.getString(R.string.ATTENDING))
        attend.performClick()
        // A click while attending withdraws, and the label flips back to ATTEND before the store
        // is checked.
        assertTrue(AppHarness.pumpUntil { AppHarness.visibleTexts(attend).contains(menu.getString(R.string.ATTEND)) })
        assertFalse(3 in subscribers(602))
        attend.performClick()
        assertTrue(AppHarness.pumpUntil { AppHarness.visibleTexts(attend).contains(menu.getString(R.string.ATTENDING)) })
        assertTrue(3 in subscribers(602))
    }

    /** Ben withdraws in the list from an event he attends that still takes attendees. */
    @Test
    fun withdrawFromAnOpenEventInTheList() {
        val menu = Ui.open("Events", email = "ben@example.com", password = "ben123")
        // No details screen is involved: the withdraw happens on the list row, and only the store
        // is checked.
        click(row(list(menu).requireView(), "Harbour clean-up"), menu.getString(R.string.ATTENDING))
        assertTrue(AppHarness.pumpUntil { 3 !in subscribers(601) })
    }

    /** An attend the server refuses shows its message and leaves the event unattended. */
    @Test
    fun refusedAttendKeepsTheEvent() {
        // Starts two days ahead at 09:00 UTC, with a capacity of 1, so a single subscriber fills
        // it.
        val e = addEvent("Kayak trip", LocalDate.now(ZoneOffset.UTC).plusDays(2).atTime(9, 0), capacity = 1)
        val menu = Ui.open("Events", email = "carla@example.com", password = "carla123")
        val root = list(menu).requireView()
        row(root, "Kayak trip").performClick()
        val details = await<BaseEventDetailsFragment>(menu)
        val attend = details.requireView().findViewById<View>(R.id.container_attend)
        // The details screen loaded while the event still had its one place free, so it offers
        // ATTEND.
        Ui.text(attend, menu.getString(R.string.ATTEND))
        // Filling the only place after the screen has rendered means the click reaches the backend
        // for an event that is already full.
        e.getAsJsonArray("_subscribers").add(3)
        // Clears earlier toasts so that Ui.toast only sees a toast raised by this click.
        ShadowToast.reset()
        attend.performClick()
        assertTrue("no error shown", AppHarness.pumpUntil { Ui.toast().isNotBlank() })
        // User 4 is Carla's account, the one signed in here.
        assertFalse(4 in e.getAsJsonArray("_subscribers").map { it.asInt })
        assertTrue(AppHarness.visibleTexts(attend).contains(menu.getString(R.string.ATTEND)))
    }

    /** The list pages on from the last event's id until the server says it was the last page. */
    @Test
    fun loadMorePagesByLastId() {
        // Twelve talks, one per day, starting 41 days from today UTC.
        val start = LocalDate.now(ZoneOffset.UTC).plusDays(40).atTime(10, 0)
        for (i in 1..12) addEvent("Talk $i", start.plusDays(i.toLong()))
        val menu = Ui.open("Events")
        val recycler = list(menu).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // Waits for the first page before counting, so that the assertion below sees the page
        // size.
        AppHarness.pumpUntil { recycler.adapter!!.itemCount > 0 }
        // The total includes the seeded events as well as the twelve talks.
        val total = store.all("events").size
        assertEquals(10, recycler.adapter!!.itemCount)
        // The predicate scrolls 5000 px on every poll, which keeps asking for the next page. Up to
        // three rounds of 3000 ms each are allowed before the count must match.
        repeat(3) { AppHarness.pumpUntil(3000) { recycler.scrollBy(0, 5000); recycler.adapter!!.itemCount == total } }
        assertEquals(total, recycler.adapter!!.itemCount)
        // Jumping to the last adapter position makes the final rows bind, so their texts become
        // visible.
        recycler.scrollToPosition(total - 1)
        AppHarness.pump(300)
        assertTrue(AppHarness.visibleTexts(recycler).contains("Talk 12"))
    }

    /** The toolbar's calendar marks the days with events and lists today's; a row opens the event. */
    @Test
    fun calendarOfEvents() {
        // 23:00 UTC today keeps the event on today's date, which the calendar lists when it opens.
        addEvent("Night swim", LocalDate.now(ZoneOffset.UTC).atTime(23, 0))
        val menu = Ui.open("Events")
        list(menu)
        // The calendar is reached through the toolbar's menu item, not the drawer.
        shadowOf(menu).clickMenuItem(R.id.menu_item_calendar)
        val cal = await<BaseEventCalendarFragment>(menu)
        AppHarness.pumpUntil { AppHarness.visibleTexts(cal.requireView()).contains("Night swim") }
        val calendarView = cal.requireView().findViewById<com.prolificinteractive.materialcalendarview.MaterialCalendarView>(R.id.calendar)
        // Only the day of the month is compared. The failure message prints the selected dates.
        assertTrue(calendarView.selectedDates.toString(), calendarView.selectedDates.any { it.day == LocalDate.now(ZoneOffset.UTC).dayOfMonth })
        click(cal.requireView(), "Night swim")
        val details = await<BaseEventDetailsFragment>(menu)
        // "Pier 2" is the address that addEvent stores, so it shows that the details belong to the
        // tapped event.
        assertTrue(AppHarness.visibleTexts(details.requireView()).contains("Pier 2"))
    }
}
