/*
 * Drives the shop through its screens as a user would: categories, product details, the cart,
 * checkout with coupons, the delivery choice, shop hours, card payment in a WebView and feedback
 * questions. The tests check the backend stub's purchases, wishes, payments and answers tables and
 * the activity's cart manager. Frames are paused so that time only moves when the harness pumps,
 * and every activity the tests launch is paused after each test. The helpers at the end find
 * screens by fragment type and rows by id and text, and they wait for text with WAIT as the
 * timeout.
 */
package com.ralvevex.app13283.jobs.shop

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import backendstub.dbl
import backendstub.int
import backendstub.o
import backendstub.obj
import backendstub.str
import com.google.gson.JsonObject
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13283.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13283.fragment.shop.WebPaymentFragment
import com.ralvevex.app13283.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13283.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.view.questions.RadioButtonsQuestionView
import com.ralvevex.app13283.view.questions.SimpleQuestionView
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/**
 * Timeout passed to each long h.pumpUntil wait in this file.
 */
internal const val WAIT = 40_000L

@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    private val h = AppHarness
    private val purchases get() = h.store.all("purchases")
    private val answers get() = h.store.all("answers")

    /** Frames only as the harness moves the clock: the shop's spinners animate without end otherwise. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Holds every MenuActivity that launchMenu starts, so pauseScreens can pause each one after
     * the test.
     */
    private val launched = mutableListOf<MenuActivity>()

    private fun launchMenu(app: Int = 13283) = h.launchTo(MenuActivity::class.java, app).also { launched += it }

    /** Pauses this test's screens, so their finalize screens leave the shared EventBus as on a device. */
    @After
    fun pauseScreens() = launched.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnPause(it) }

    @Test
    fun j10_categoriesLeadThroughSubCategoryToProductListAndBackFromDetails() {
        // Runs the same walk for three app ids, each launched fresh, so each app's shop must offer
        // the same categories and products.
        for (app in listOf(13283, 13284, 13285)) {
            val menu = launchMenu(app)
            val top = h.chooseDrawerItem(menu, "Shop") as BaseShopCategoriesFragment
            clickRow(menu, R.id.category_item_root, "Ceramics")
            // The sub-category screen has the same fragment type as the top one, so it is told
            // apart by identity.
            val sub = screen<BaseShopCategoriesFragment>(menu) { it !== top }
            waitText(sub.requireView(), "Mugs")
            // The Ceramics level must list Plates beside Mugs and must not list Coffee.
            assertTrue("Plates" in h.visibleTexts(sub.requireView()) && "Coffee" !in h.visibleTexts(sub.requireView()))
            clickRow(menu, R.id.category_item_root, "Mugs")
            val list = screen<BaseProductListFragment>(menu)
            waitText(list.requireView(), "Harbour mug")
            assertFalse("Dinner plate" in h.visibleTexts(list.requireView()))
            clickRow(menu, R.id.productRoot, "Harbour mug")
            waitText(screen<BaseProductDetailsFragment>(menu).requireView(), "Hand-thrown stoneware mug, 350 ml.")
            // Back from the details screen must land on the product list again.
            menu.onBackPressed()
            waitText(screen<BaseProductListFragment>(menu).requireView(), "Harbour mug")
        }
    }

    @Test
    fun j11_detailsToggleWishAndAddPickedVariantToCart() {
        h.signIn()
        val menu = launchMenu()
        // Cart content can outlive an activity, as the Realm test shows, so it is emptied first.
        menu.productCartManager.clear()
        val details = openProduct(menu, 421)
        val wish = details.requireView().findViewById<View>(R.id.product_details_wish_btn)
        wish.performClick()
        assertTrue(h.pumpUntil(WAIT) { wished(421) })
        h.pump(1200)
        wish.performClick()
        assertTrue(h.pumpUntil(WAIT) { !wished(421) })
        addToCart(menu, details, toCart = true)
        waitText(screen<BaseCartFragment>(menu).requireView(), "Harbour mug")
        val line = menu.productCartManager.cart().single()
        // The single cart line must hold product 421 with variant 4211 and quantity 1.
        assertEquals(4211, line.pickedDimension?.id)
        assertEquals(1, line.quantityInCart)
    }

    @Test
    fun j12_cartMergesSameLinesTotalsAndIsRestoredFromRealm() {
        val menu = launchMenu()
        menu.productCartManager.clear()
        addToCart(menu, openProduct(menu, 421), toCart = false)
        // Adding 421 twice merges into one line of quantity 2, and 425 makes a second line; only
        // the last add goes on to the cart screen.
        addToCart(menu, openProduct(menu, 421), toCart = false)
        addToCart(menu, openProduct(menu, 425), toCart = true)
        val cart = screen<BaseCartFragment>(menu)
        assertEquals(listOf(421 to 2, 425 to 1), lines(menu))
        waitText(cart.requireView(), "$38.5")
        // Saves the activity's state and then clears the manager; the second launch must bring the
        // lines back from storage, with the picked variant included.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(menu, Bundle())
        menu.productCartManager.clear()
        val again = launchMenu()
        assertEquals(listOf(421 to 2, 425 to 1), lines(again))
        assertEquals(4211, again.productCartManager.cart()[0].pickedDimension?.id)
    }

    @Test
    fun j13_couponsPriceTheOrderAndPurchaseIsRecorded() {
        h.signIn()
        val menu = launchMenu()
        val fin = toFinalize(menu, 421, 425)
        // The checkout opens with a feedback popup, which is skipped before anything else is
        // tapped.
        skipFeedback(fin)
        // Takes the toast count first, so an older toast with the same text cannot pass the check.
        val toasts = shadowOf(h.app).shownToasts.size
        applyCoupon(fin, "OLD2020")
        assertTrue(h.pumpUntil(WAIT) { shadowOf(h.app).shownToasts.size > toasts &&
            ShadowToast.getTextOfLatestToast() == h.app.getString(R.string.ERROR_COUPON_CODE_IS_INVALID) })
        // A refused coupon leaves the discounted price hidden.
        assertFalse(fin.requireView().findViewById<View>(R.id.discount_price_tv).isShown)
        applyCoupon(fin, "SPRING10")
        // The totals fit a 20.5 subtotal for 421 plus 425: SPRING10 takes 10%, and 20.5 × 0.9 =
        // 18.45.
        waitText(fin.requireView(), "$18.45")
        applyCoupon(fin, "MUG5")
        // MUG5 replaces SPRING10 instead of adding to it: 20.5 − 5 = 15.5, while both together
        // would give 18.45 − 5 = 13.45.
        waitText(fin.requireView(), "$15.5")
        val before = purchases.size
        confirm(fin)
        assertTrue(h.pumpUntil(WAIT) { purchases.size == before + 1 })
        val p = purchases.last()
        // The purchase row keeps the last coupon, its discount of 5.0 and the price after it.
        assertEquals("MUG5", p.str("_coupon_code"))
        assertEquals(5.0, p.dbl("discount")!!, 0.001)
        assertEquals(15.5, p.dbl("price")!!, 0.001)
        assertEquals(1, p.int("_payment_type"))
        // Confirming brings the feedback popup back, and skipping it lets the order finish and the
        // cart empty.
        skipFeedback(fin)
        assertTrue(h.pumpUntil(WAIT) { menu.productCartManager.cart().isEmpty() })
    }

    @Test
    fun j13_deliverySheetOpenWhenTheScreenIsRebuilt() {
        h.signIn()
        val menu = launchMenu()
        val fin = toFinalize(menu, 425)
        skipFeedback(fin)
        fin.requireView().findViewById<View>(R.id.deliver_to_home_btn).performClick()
        // Waits until the delivery sheet is resumed inside the checkout's child fragment manager.
        assertTrue(h.pumpUntil(WAIT) { fin.childFragmentManager.findFragmentByTag(DeliveryProviderDialogFragment.TAG)?.isResumed == true })
        // The system rebuilds the checkout from its saved state, as after a rotation.
        val fm = menu.supportFragmentManager
        // saveFragmentInstanceState captures the checkout with its sheet open; commitNow runs the
        // swap in the same container before the next line.
        val again = fin.javaClass.newInstance().apply { arguments = fin.arguments; setInitialSavedState(fm.saveFragmentInstanceState(fin)) }
        fm.beginTransaction().replace(fin.id, again).commitNow()
        h.pump(500)
        // The rebuilt screen must still answer the delivery button with a sheet whose list offers
        // Parcel locker.
        again.requireView().findViewById<View>(R.id.deliver_to_home_btn).performClick()
        var sheet: View? = null
        assertTrue(h.pumpUntil(WAIT) {
            sheet = (again.childFragmentManager.findFragmentByTag(DeliveryProviderDialogFragment.TAG) as? DeliveryProviderDialogFragment)?.dialog?.window?.decorView
            sheet?.let { "Parcel locker" in h.visibleTexts(it) } == true
        })
        // Taps the row that holds Parcel locker as a direct child of the sheet's RecyclerView; the
        // checkout must then show that choice.
        views(sheet!!).first { it.parent is RecyclerView && "Parcel locker" in h.visibleTexts(it) }.performClick()
        waitText(again.requireView(), "Parcel locker")
    }

    @Test
    fun j13_shopHoursRefusePurchaseUnlessOpenNow() {
        // The app record in the backend store is changed in place, so the finally block puts back
        // all-time availability, the schedule and the offset for later tests.
        val app = h.store.all("apps").first { it.int("_app_id") == 13283 }
        val settings = app.o("app_settings")!!
        val schedule = app.get("shop_schedule")
        // Builds a week where every day from 0 to 6 is either closed or open from 0 to 86_399_000
        // ms, which ends one second before midnight.
        fun week(open: Boolean) = obj("time_offset_in_hours" to 0, "daily_schedules" to (0..6).map {
            obj("day_of_week" to it, "work_times" to if (open) listOf(obj("start" to 0, "end" to 86_399_000)) else emptyList())
        })
        try {
            // With all-time availability off, the schedule decides whether a purchase is allowed.
            settings.addProperty("is_shop_available_all_time", false)
            app.add("shop_schedule", week(open = false))
            h.signIn()
            var fin = toFinalize(launchMenu(), 425)
            skipFeedback(fin)
            val before = purchases.size
            confirm(fin)
            // A closed week must refuse the purchase with this toast and add no row.
            assertTrue(h.pumpUntil(WAIT) { lastToast() == fin.getString(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME) })
            h.pump(1000)
            assertEquals(before, purchases.size)
            // With every day open, the next checkout must record a purchase.
            app.add("shop_schedule", week(open = true))
            fin = toFinalize(launchMenu(), 425)
            skipFeedback(fin)
            confirm(fin)
            assertTrue(h.pumpUntil(WAIT) { purchases.size == before + 1 })
            // At 01:xx shop time, with no hours today, yesterday's 22:00-03:00 shift is still running.
            val utc = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)
            // Picks the offset that puts shop time at 01:xx; at 14:xx UTC, for example, the offset
            // is −13.
            val offset = 1 - utc.hour
            // ISO day numbers run from Monday 1 to Sunday 7, so (value + 6) % 7 gives yesterday in
            // a week where 0 is Sunday; a shop-time Monday (1) gives 0.
            val yesterday = (utc.plusHours(offset.toLong()).dayOfWeek.value + 6) % 7   // 0 is Sunday
            app.addProperty("time_offset_in_hours", offset)
            app.add("shop_schedule", obj("time_offset_in_hours" to offset, "daily_schedules" to (0..6).map {
                // Only yesterday gets a shift, and its end is below its start, which is how it
                // reaches past midnight into today.
                obj("day_of_week" to it, "work_times" to if (it == yesterday) listOf(obj("start" to 79_200_000, "end" to 10_800_000)) else emptyList())
            }))
            fin = toFinalize(launchMenu(), 425)
            skipFeedback(fin)
            confirm(fin)
            // The overnight shift must count as open, so a second purchase is recorded.
            assertTrue(h.pumpUntil(WAIT) { purchases.size == before + 2 })
        } finally {
            settings.addProperty("is_shop_available_all_time", true)
            app.add("shop_schedule", schedule)
            app.addProperty("time_offset_in_hours", 0)
        }
    }

    @Test
    fun j14_webPaymentCancelStaysSuccessClearsCart() {
        h.signIn()
        val menu = launchMenu()
        var web = toWebPayment(menu)
        // Cancel must keep the payment screen, mark the payment cancelled and leave the cart as it
        // was.
        browse(web, "cancel")
        assertTrue(h.currentFragment(menu) is WebPaymentFragment)
        assertEquals("cancelled", h.store.all("payments").last().str("status"))
        assertFalse(menu.productCartManager.cart().isEmpty())
        // Back leads to the checkout, and the cart is reused instead of being filled again.
        menu.onBackPressed()
        web = toWebPayment(menu, reuseCart = true)
        browse(web, "pay")
        val approved = screen<WebPaymentApprovedFragment>(menu)
        approved.requireView().findViewById<View>(R.id.thanksBtn).performClick()
        // The thanks button must empty the cart and pop the whole back stack.
        assertTrue(h.pumpUntil(WAIT) { menu.productCartManager.cart().isEmpty() && menu.supportFragmentManager.backStackEntryCount == 0 })
        assertTrue(purchases.last().get("_is_paid").asBoolean)
    }

    @Test
    fun j15_feedbackAnswersSentAndEmptyDoneSendsNothing() {
        h.signIn()
        val menu = launchMenu()
        val fin = toFinalize(menu, 425)
        val before = answers.size
        val root = feedbackRoot(fin)
        // Answers the first question with text, moves on and picks Friends in the radio question
        // before Done.
        root.findViewById<SimpleQuestionView>(R.id.simple_question_view).editText.setText("Yes, a gift")
        root.findViewById<View>(R.id.next_question_btn).performClick()
        val radio = root.findViewById<RadioButtonsQuestionView>(R.id.radio_button_question_view)
        views(radio).filterIsInstance<RadioButton>().first { it.text == "Friends" }.performClick()
        root.findViewById<View>(R.id.done_btn).performClick()
        assertTrue(h.pumpUntil(WAIT) { answers.size == before + 2 })
        // Done must send both answers, in order, under question ids 801 and 802.
        assertEquals(listOf(801 to "Yes, a gift", 802 to "Friends"), answers.takeLast(2).map { it.int("question_id") to it.str("answer") })
        assertTrue(h.pumpUntil(WAIT) { fin.childFragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null })
        // Confirm brings a second feedback round; paging through it without answers and pressing
        // Done must add no answer rows.
        confirm(fin)
        val after = feedbackRoot(fin)
        after.findViewById<View>(R.id.next_question_btn).performClick()
        after.findViewById<View>(R.id.done_btn).performClick()
        assertTrue(h.pumpUntil(WAIT) { menu.productCartManager.cart().isEmpty() })
        assertEquals(before + 2, answers.size)
    }

    // ---- helpers: act on the app's own screens ----

    private inline fun <reified T : Fragment> screen(menu: MenuActivity, crossinline ok: (T) -> Boolean = { true }): T {
        // Polls for a resumed fragment of type T that also passes ok, then pumps 300 ms so its
        // content can settle; on failure the message names the fragment actually shown.
        var f: T? = null
        assertTrue("no ${T::class.simpleName} (is ${h.currentFragment(menu)})",
            h.pumpUntil(WAIT) { (h.currentFragment(menu) as? T)?.takeIf { it.isResumed && ok(it) }.also { f = it } != null })
        h.pump(300)
        return f!!
    }

    /**
     * Returns the view and all its descendants, depth first with the root first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun waitText(root: View, text: String) =
        assertTrue("no '$text' in ${h.visibleTexts(root)}", h.pumpUntil(WAIT) { h.visibleTexts(root).any { it.contains(text) } })

    private fun clickRow(menu: MenuActivity, rowId: Int, text: String) {
        var row: View? = null
        // Rescans the current fragment's views on each poll, because a list can fill or the screen
        // can change during the wait; a fragment with no view yet just counts as a miss.
        assertTrue("no row $text", h.pumpUntil(WAIT) { row = views(h.currentFragment(menu)?.view ?: return@pumpUntil false).firstOrNull { it.id == rowId && text in h.visibleTexts(it) }; row != null })
        row!!.performClick()
    }

    private fun wished(id: Int) = h.store.all("wishes").any { it.int("product_id") == id }

    private fun lines(menu: MenuActivity) = menu.productCartManager.cart().map { it.id to it.quantityInCart }

    /**
     * Joins the text of the latest toast's TextViews, or returns "" when there is no toast or it
     * has no view.
     */
    private fun lastToast(): String =
        ShadowToast.getLatestToast()?.view?.let { v -> views(v).filterIsInstance<TextView>().joinToString { it.text } } ?: ""

    /** Opens the product from the shop's categories, as a user does (from the drawer's Shop unless they are shown). */
    private fun openProduct(menu: MenuActivity, id: Int): BaseProductDetailsFragment {
        if (h.currentFragment(menu) !is BaseShopCategoriesFragment) h.chooseDrawerItem(menu, "Shop")
        // Only products 421 and 425 have a known category path; getValue throws for any other id.
        val path = mapOf(421 to listOf("Ceramics", "Mugs"), 425 to listOf("Extras")).getValue(id)
        path.forEach { clickRow(menu, R.id.category_item_root, it) }
        // Finds the product in its list by the name the store holds for it.
        clickRow(menu, R.id.productRoot, h.store.all("products").first { it.int("id") == id }.str("name")!!)
        val d = screen<BaseProductDetailsFragment>(menu)
        // The details screen counts as ready once the add-to-cart button is shown.
        assertTrue(h.pumpUntil(WAIT) { d.requireView().findViewById<View>(R.id.add_to_car_button).isShown })
        h.pump(500)
        return d
    }

    private fun addToCart(menu: MenuActivity, details: BaseProductDetailsFragment, toCart: Boolean) {
        details.requireView().findViewById<View>(R.id.add_to_car_button).performClick()
        var dialog: View? = null
        // Takes the add-to-cart dialog to be the first child fragment of the details screen that
        // has a view.
        assertTrue(h.pumpUntil(WAIT) { dialog = details.childFragmentManager.fragments.firstOrNull()?.view; dialog != null })
        dialog!!.findViewById<View>(if (toCart) R.id.go_to_cart_btn else R.id.continue_shopping_btn).performClick()
        // Either choice leaves the details screen; the wait is capped at 3 s and its result is not
        // checked.
        h.pumpUntil(3000) { h.currentFragment(menu) !== details }
        h.pump(300)
    }

    /** Adds the products from their details screens, opens the cart and checks out. */
    private fun toFinalize(menu: MenuActivity, vararg ids: Int, reuseCart: Boolean = false): BaseFinalizePurchaseFragment {
        if (!reuseCart) {
            menu.productCartManager.clear()
            // Only the last product's dialog goes to the cart, so toFinalize(menu, 421, 425)
            // continues shopping after 421 and opens the cart after 425.
            ids.forEachIndexed { i, id -> addToCart(menu, openProduct(menu, id), toCart = i == ids.size - 1) }
            screen<BaseCartFragment>(menu).requireView().findViewById<View>(R.id.checkout).performClick()
        }
        return screen<BaseFinalizePurchaseFragment>(menu)
    }

    private fun feedbackRoot(fin: BaseFinalizePurchaseFragment): View {
        var d: FeedbackDialogFragment? = null
        // The popup counts as found once its dialog is showing.
        assertTrue("no feedback popup", h.pumpUntil(WAIT) { d = fin.childFragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) as? FeedbackDialogFragment; d?.dialog?.isShowing == true })
        h.pump(300)
        return d!!.dialog!!.window!!.decorView
    }

    private fun skipFeedback(fin: BaseFinalizePurchaseFragment) {
        feedbackRoot(fin).findViewById<View>(R.id.skip_tv).performClick()
        // Waits for the popup fragment to be removed; the result of the wait is not checked.
        h.pumpUntil(WAIT) { fin.childFragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null }
    }

    private fun applyCoupon(fin: BaseFinalizePurchaseFragment, code: String) {
        val v = fin.requireView()
        // Taps enter_coupon only while the field is hidden, so a second code reuses the field that
        // is already open.
        if (!v.findViewById<View>(R.id.promocode).isShown) v.findViewById<View>(R.id.enter_coupon).performClick()
        v.findViewById<TextView>(R.id.promocode).text = code
        v.findViewById<View>(R.id.confirm_button).performClick()
        // Pumps a fixed 1 s for the coupon request; the callers check the outcome.
        h.pump(1000)
    }

    private fun confirm(fin: BaseFinalizePurchaseFragment) {
        val v = fin.requireView()
        (v.findViewById<android.widget.CompoundButton>(R.id.agree_with_terms_cb)).isChecked = true
        v.findViewById<View>(R.id.confirm_purchase_btn).performClick()
    }

    /** Pays by card: the purchase answers with the payment page, which the app opens after the AFTER questions. */
    private fun toWebPayment(menu: MenuActivity, reuseCart: Boolean = false): WebPaymentFragment {
        val fin = toFinalize(menu, 425, reuseCart = reuseCart)
        skipFeedback(fin)
        // Chooses card payment before confirming; the purchase then shows the feedback questions
        // again before the payment page appears.
        fin.requireView().findViewById<View>(R.id.pay_card_btn).performClick()
        h.pump(500)
        confirm(fin)
        skipFeedback(fin)
        return screen<WebPaymentFragment>(menu)
    }

    /** Follows the payment page's [action] link as the browser would and hands the WebView's client the page it lands on. */
    private fun browse(web: WebPaymentFragment, action: String) {
        val webView = web.requireView().findViewById<WebView>(R.id.webView)
        val page = shadowOf(webView).lastLoadedUrl
        // The stub's payment page has one route per action; redirects are not followed, so the
        // Location header can be read as the page the browser would land on.
        val c = URL("$page/$action").openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        val landing = c.getHeaderField("Location")
        c.disconnect()
        // Hands the landing URL to the WebView's client as a real navigation would, letting the
        // app react to the payment's success or cancellation.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, landing)
        h.pump(500)
    }
}
