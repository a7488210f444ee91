/*
 * Tests the about-us page: its details, the open or closed status and the business terms PDF,
 * which PoliciesActivity downloads into the cache. The first test compares the status with the
 * wall clock, so either outcome is handled. The open-now test calls isOpenNow directly, with a
 * shop offset chosen so the shop clock reads noon. The last test checks that a missing PDF file
 * still stops the spinner, then shows the terms dialog in both modes.
 */
package com.ralvevex.app13283.jobs.gallery

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backendstub.int
import backendstub.o
import com.github.barteksc.pdfviewer.PDFView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.flow.about.policies.PoliciesActivity
import com.ralvevex.app13283.fragment.PdfViewFragment
import com.ralvevex.app13283.fragment.TermsAndConditionsFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.model.about.DailySchedule
import com.ralvevex.app13283.model.about.TimePeriod
import com.ralvevex.app13283.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13283.model.tool.isOpenNow
import java.io.File
import java.time.DayOfWeek
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** J31 about us (details, open now, business terms) and J33 the PDF screen and the terms dialog. */
@RunWith(RobolectricTestRunner::class)
class AboutAndPdfTest {

    /**
     * The PDF screen writes the file to this cache path; tests delete it first so a fresh download
     * must happen.
     */
    private fun pdfFile() = File(AppHarness.app.cacheDir, PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aboutShowsDetailsOpenNowAndBusinessTermsPdf() {
        pdfFile().delete()
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val about = chooseLower(menu, "About us").requireView()
        assertTrue(AppHarness.pumpUntil { AppHarness.visibleTexts(about).contains("Harbor Lane Studio") })
        assertTrue(AppHarness.visibleTexts(about).any { it.contains("+1 555 0100") })
        // the seed's hours, shop time = UTC: Mon-Fri 9-19, Sat 10-16, Sunday closed
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        // Ranges hold starting hours, so 9..18 covers 9:00 to 18:59 and 19:00 counts as closed.
        val hours = when (now.dayOfWeek) { DayOfWeek.SUNDAY -> null; DayOfWeek.SATURDAY -> 10..15; else -> 9..18 }
        val open = hours != null && now.hour in hours
        assertEquals(menu.getString(if (open) R.string.OPEN_NOW else R.string.CLOSED_NOW), about.findViewById<TextView>(R.id.status_tv).text.toString())

        val terms = about.findViewById<TextView>(R.id.business_terms_tv)
        terms.performClick()
        val pdf = AppHarness.followTo(PoliciesActivity::class.java)
        val progress = pdf.findViewById<View>(R.id.progressBar)
        // A hidden progress bar marks the end of loading, whether it worked or not.
        assertTrue(AppHarness.pumpUntil { progress.visibility == View.GONE })
        // Every PDF file starts with the "%PDF" header.
        assertTrue(pdfFile().readText().startsWith("%PDF"))
        val pdfView = pdf.findViewById<PDFView>(R.id.pdfView)
        assertEquals(1, (pdfView.getChildAt(0) as ViewGroup).childCount)   // the drawn pages
        AppHarness.pump(300)
        assertTrue(terms.text.toString() in AppHarness.visibleTexts(pdf))
        // the page's text (the stand-in's terms.pdf shows its name) drawn dark on the white page
        val shot = Bitmap.createBitmap(pdfView.width, pdfView.height, Bitmap.Config.ARGB_8888)
        pdfView.draw(Canvas(shot))
        val pixels = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        // Any fully opaque pixel with red below 100 counts as dark page text.
        assertTrue(pixels.any { Color.alpha(it) == 255 && Color.red(it) < 100 })
    }

    @Test
    fun openNowFollowsTheShopsOwnDayAndHours() {
        AppHarness.reset()
        val utcHour = ZonedDateTime.now(ZoneOffset.UTC).hour
        // With 20:xx UTC the offset is -8 and with 03:xx it is +9, so the shop clock always shows
        // 12:xx.
        val offset = 12 - utcHour                       // the shop's clock shows 12:xx
        // DayOfWeek.value runs from 1 (Monday) to 7 (Sunday), so % 7 turns Sunday into 0 and
        // leaves Monday at 1.
        val today = ZonedDateTime.now(ZoneOffset.UTC).plusHours(offset.toLong()).dayOfWeek.value % 7   // Sunday = 0
        fun h(x: Int) = x * 3_600_000L
        // Builds a schedule with one day and one period and checks it at the same offset, so "now"
        // is 12:xx on that day.
        fun open(day: Int, from: Int, to: Int) = ShopSchedule(offset, listOf(DailySchedule(day, listOf(TimePeriod(h(from), h(to)))))).isOpenNow(offset)
        assertTrue(open(today, 9, 18))
        assertFalse(open(today, 14, 18))                // not open yet
        assertFalse(open(today, 6, 11))                 // closed already
        // 11:00 to 02:00 wraps past midnight and includes noon.
        assertTrue(open(today, 11, 2))                  // open past midnight
        assertFalse(open((today + 1) % 7, 0, 23))       // hours of another day
        // A day listed with no periods counts as closed.
        assertFalse(ShopSchedule(offset, listOf(DailySchedule(today, emptyList()))).isOpenNow(offset))
        // Checking 8 hours later makes the shop clock read 20:xx, after the 18:00 close.
        assertFalse(ShopSchedule(offset, listOf(DailySchedule(today, listOf(TimePeriod(h(9), h(18)))))).isOpenNow(offset + 8))   // 20:xx there
    }

    @Test
    fun missingPdfStopsTheSpinnerAndTermsDialogShowsEitherText() {
        pdfFile().delete()
        // Points the app's terms of use at a file name the backend does not have.
        AppHarness.store.all("apps").first { it.int("_app_id") == 13283 }.o("terms_of_use")!!.addProperty("file_name", "no-such-file.pdf")
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        chooseLower(menu, "About us").requireView().findViewById<View>(R.id.business_terms_tv).performClick()
        val pdf = AppHarness.followTo(PoliciesActivity::class.java)
        assertTrue(AppHarness.pumpUntil { pdf.findViewById<View>(R.id.progressBar).visibility == View.GONE })
        // A failed download leaves no file in the cache.
        assertFalse(pdfFile().exists())

        // true selects the privacy policy text and false the terms and conditions text.
        for ((policy, text) in listOf(true to R.string.PRIVACY_POLICY_TEXT, false to R.string.TERMS_AND_CONDITIONS_TEXT)) {
            TermsAndConditionsFragment.newInstance(policy).show(menu.supportFragmentManager, TermsAndConditionsFragment.TAG)
            AppHarness.pump(300)
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(menu.getString(text), dialog.findViewById<TextView>(R.id.terms_text).text.toString())
            // Dismissed before the next round, so getLatestDialog returns the new dialog.
            dialog.dismiss(); AppHarness.pump(300)
        }
    }
}
