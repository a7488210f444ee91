/*
 * A Robolectric test that follows a list row's location tap into MapActivity. Robolectric only
 * records the start intent. The test builds the activity from that intent itself and checks what
 * the map shows in show mode. It then confirms that the send button does not finish the activity,
 * and that back finishes it with a cancelled result.
 */
package com.ralvevex.app13283.jobs.booking

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.maps.MapActivity
import com.ralvevex.app13283.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.jobs.booking.Ui.await
import com.ralvevex.app13283.model.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapsJobTest {
    /**
     * An event's location opens the map in show mode with that place; without the map's callback
     * (none under Robolectric) it shows no pick controls, asks for no location, sends nothing, and
     * back closes it as cancelled.
     */
    @Test
    fun eventLocationOpensTheMap() {
        val menu = Ui.open("Events")
        val root = await<BaseEventsFragment>(menu).requireView()
        // Climbs from the title TextView to the RecyclerView's direct child, so container_location
        // is searched within this row only.
        var row: View = Ui.scrollTo(root.findViewById(R.id.recyclerview), "Harbour clean-up")
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.container_location).performClick()
        // Drains the recorded activity starts until the MapActivity intent appears. first() throws
        // if none was recorded.
        val intent = generateSequence { shadowOf(menu).nextStartedActivity }.first { it.component?.className == MapActivity::class.java.name }
        // setup() runs the activity through create, start and resume with the captured intent and
        // its extras.
        val map = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()
        // The place travels as a Parcelable Location under the "LOCATION_PREF" extra, taken from
        // the seeded event.
        val place = map.intent.getParcelableExtra<Location>("LOCATION_PREF")!!
        assertEquals("12 Harbor Lane, Port Example", place.address)
        // The delta of 1e-9 makes this an exact match for the seeded latitude.
        assertEquals(43.2965, place.coordinates.latitude, 1e-9)
        assertEquals(View.GONE, map.findViewById<View>(R.id.sendLocationButton).visibility)
        assertEquals(View.GONE, map.findViewById<View>(R.id.markerImageView).visibility)
        // A null value means the activity never requested a runtime permission.
        assertNull(shadowOf(map).lastRequestedPermission)
        // The button is GONE, but performClick still runs any listener, so this checks that
        // sending does nothing in show mode.
        map.findViewById<View>(R.id.sendLocationButton).performClick()
        assertFalse("sent a location never shown", map.isFinishing)
        map.findViewById<View>(R.id.backButton).performClick()
        assertTrue(map.isFinishing)
        // The back button must set RESULT_CANCELED before it finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(map).resultCode)
    }
}
