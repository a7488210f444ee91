/*
 * Drives the app 13283 news feed under Robolectric through AppHarness and checks what the screens
 * show against the in-memory backend store. Each feed test first calls open, which can sign a user
 * in, lands on the feed fragment and waits for its first page. Rows are reached through row, which
 * scrolls and pumps until the view holder is bound. Screen changes are awaited with screen. Tests
 * read the store before and after each UI action, and feedIds().indexOf(id) turns a post id into
 * the adapter position the tests expect it at.
 */
package com.ralvevex.app13283.jobs.feed

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.FeedRoutes
import com.google.gson.JsonObject
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.account.MyAccountFragment
import com.ralvevex.app13283.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13283.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13283.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13283.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13283.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.harness.AppHarness.pump
import com.ralvevex.app13283.harness.AppHarness.pumpUntil
import com.ralvevex.app13283.harness.AppHarness.store
import com.ralvevex.app13283.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J03–J07 on app 13283 (Blueberry feed, ESSENTIAL menu), whose first menu item is the news feed. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    /**
     * Every helper that touches the UI reads this field, so open or a test loop must assign it
     * first; the loops reassign it for each launched app.
     */
    private lateinit var menu: MenuActivity

    private fun open(user: String? = null) {
        user?.let { AppHarness.signIn(it, it.substringBefore('@') + "123") }
        menu = AppHarness.launchTo(MenuActivity::class.java, 13283)
        assertTrue(AppHarness.currentFragment(menu) is BlueberryNewsFeedFragment)
        assertTrue("feed loaded", pumpUntil { (rv.adapter?.itemCount ?: 0) > 0 })
    }

    /**
     * Resolved again on every read, so after leaving the feed and coming back it finds the new
     * fragment's list; it throws a ClassCastException if the current fragment is not the news
     * feed.
     */
    private val rv: RecyclerView get() = (AppHarness.currentFragment(menu) as BlueberryNewsFeedFragment).requireView().findViewById(R.id.recycler_view)

    /**
     * First waits until the adapter has more than pos items so the position is valid, then scrolls
     * and waits until a holder is bound there. Holders are recycled, so callers call it again
     * after each change instead of keeping the view.
     */
    private fun row(rv: RecyclerView, pos: Int): View {
        assertTrue(pumpUntil { rv.adapter!!.itemCount > pos })
        rv.scrollToPosition(pos); pump(200)
        assertTrue("row $pos not laid out", pumpUntil { rv.findViewHolderForAdapterPosition(pos) != null })
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Gives post ids in the backend's sorted order, which the tests use as list positions, so
     * indexOf(101) is post 101's row.
     */
    private fun feedIds() = FeedRoutes.sortedFeed(store).map { it.int("id") }
    /**
     * Yields null for a missing or JSON-null field, so comparisons like == 2 just fail rather than
     * throw.
     */
    private fun JsonObject.int(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asInt
    private fun likedBy(feed: Int, uid: Int) = store.all("feed_likes").any { it.int("feed_id") == feed && it.int("_user_id") == uid }
    private fun comments(feed: Int) = store.all("comments").filter { it.int("feed_id") == feed }
    /**
     * The type is reified so the check can test the fragment class. Requiring isResumed skips a
     * fragment still inside its transaction, and the extra 300 ms lets its first posted work run.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> screen(): T {
        assertTrue(T::class.java.simpleName, pumpUntil { AppHarness.currentFragment(menu).let { it is T && it.isResumed } })
        pump(300)
        return AppHarness.currentFragment(menu) as T
    }

    @Test
    fun j03_feedListsPostsAndLoadsNextPageAtTheEnd() {
        open()
        val total = store.all("feed").size
        // The first page holds at most 10 posts, so a store with 4 posts expects 4 and one with 25
        // expects 10.
        assertEquals(minOf(10, total), rv.adapter!!.itemCount)
        assertTrue(AppHarness.visibleTexts(rv).contains("Fresh pastries every morning from 8."))
        // A 1280x960 photo fills the width, so its container is three quarters of the width tall.
        val media = row(rv, feedIds().indexOf(101)).findViewById<View>(R.id.media_container)
        // Integer math matches the layout: a 480 px wide screen gives 480 * 3 / 4 = 360 px.
        assertEquals(menu.resources.displayMetrics.widthPixels * 3 / 4, media.layoutParams.height)
        // Each attempt scrolls 3000 px to reach the end and trigger the next load; it passes at 20
        // items, or at the store size if that is smaller, e.g. 15.
        assertTrue("second page", pumpUntil { rv.scrollBy(0, 3000); rv.adapter!!.itemCount == minOf(20, total) })
        assertTrue(AppHarness.visibleTexts(row(rv, feedIds().indexOf(112))).contains("Open-graph link: our summer menu."))
    }

    @Test
    fun j03_refreshAfterPagingShowsTheFirstPageAgain() {
        open()
        assertTrue("second page", pumpUntil { rv.scrollBy(0, 3000); rv.adapter!!.itemCount > 10 })
        rv.scrollToPosition(0)
        (AppHarness.currentFragment(menu) as BlueberryNewsFeedFragment).onRefresh() // as the pulled refresh layout does
        // The refresh must replace the pages rather than append, so the count drops back to 10 and
        // row 0 again shows the newest post's text.
        assertTrue(pumpUntil { rv.adapter!!.itemCount == 10 && AppHarness.visibleTexts(row(rv, 0)).contains("Fresh pastries every morning from 8.") })
    }

    @Test
    fun j04_newPostReachesBackendAndFeedThenIsEdited() {
        open("anna@example.com")
        shadowOf(menu).clickMenuItem(R.id.menu_item_add_feed)
        var form = screen<BaseNewPostFragment>()
        form.requireView().findViewById<EditText>(R.id.commentText).setText("Fresh figs today")
        form.requireView().findViewById<View>(R.id.sendImage).performClick()
        // Waits for the backend to store a post with the typed description.
        assertTrue("posted", pumpUntil { store.all("feed").any { it.get("description")?.asString == "Fresh figs today" } })
        // Takes the last stored post as the new one; anna is user 2 here, the same id used in the
        // like and report tests.
        val post = store.all("feed").last()
        assertEquals(2, post.int("_owner_id"))
        screen<BlueberryNewsFeedFragment>()
        // The position is computed from the backend order after the post was added.
        val pos = feedIds().indexOf(post.int("id"))
        assertTrue(pumpUntil { AppHarness.visibleTexts(row(rv, pos)).contains("Fresh figs today") })

        // The left swipe button of anna's own post opens the form again, as a new fragment
        // instance, so screen is called again.
        row(rv, pos).findViewById<View>(R.id.swipe_btn_left).performClick()
        form = screen()
        val field = form.requireView().findViewById<EditText>(R.id.commentText)
        assertEquals("Fresh figs today", field.text.toString())
        field.setText("Fresh figs and plums today")
        form.requireView().findViewById<View>(R.id.sendImage).performClick()
        // Polls the same post object read at the start until its description shows the edit.
        assertTrue("edited", pumpUntil { post.get("description").asString == "Fresh figs and plums today" })
        screen<BlueberryNewsFeedFragment>()
        assertTrue(pumpUntil { AppHarness.visibleTexts(row(rv, pos)).contains("Fresh figs and plums today") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form previews the photo through ImageDecoder, which decodes files only there
    fun j04_photoPickedFromGalleryIsPostedWithIt() {
        open("anna@example.com")
        // Granted up front so the pick button goes straight to the picker instead of asking for
        // permission.
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(menu).clickMenuItem(R.id.menu_item_add_feed)
        val v = screen<BaseNewPostFragment>().requireView()
        v.findViewById<View>(R.id.pickPhotos).performClick()
        // A 40x30 PNG built in memory.
        val photo = backendstub.Media.png(40, 30, 0x7a3e8c)
        AppHarness.answerPicker(menu, "figs.png", photo)
        v.findViewById<EditText>(R.id.commentText).setText("Figs, with a photo")
        v.findViewById<View>(R.id.sendImage).performClick()
        assertTrue("posted", pumpUntil { store.all("feed").any { it.get("description")?.asString == "Figs, with a photo" } })
        // single fails if there is no upload named figs.png or more than one, and the size check
        // proves all bytes arrived.
        val upload = store.all("uploads").single { it.get("display_name").asString == "figs.png" }
        assertEquals(photo.size, upload.int("size"))
        // The post's first attachment must name the same stored file as the upload.
        assertEquals(upload.get("file_name"), store.all("feed").last().getAsJsonArray("attachments")[0].asJsonObject.get("file_name"))
    }

    @Test
    fun j04_linkTypedInPostShowsPreviewAndIsPostedWithIt() {
        open("anna@example.com")
        shadowOf(menu).clickMenuItem(R.id.menu_item_add_feed)
        val v = screen<BaseNewPostFragment>().requireView()
        // The link is built from the harness base URL, so the preview is fetched from the local
        // backend.
        v.findViewById<EditText>(R.id.commentText).setText("Menu: ${AppHarness.baseUrl}web/summer-menu ")
        val og = v.findViewById<FrameLayout>(R.id.ogContainer)
        assertTrue("preview", pumpUntil { AppHarness.visibleTexts(og).contains("Summer menu") })
        v.findViewById<View>(R.id.sendImage).performClick()
        // takeIf skips an open_graph field that is missing, null or not an object, so the check
        // waits instead of throwing.
        assertTrue(pumpUntil { store.all("feed").last().get("open_graph")?.takeIf { it.isJsonObject }?.asJsonObject?.get("title")?.asString == "Summer menu" })
    }

    @Test
    fun j05_commentPostedEditedDeletedAndCountBackInFeed() {
        // Carla is user 4, which the owner check below expects.
        open("carla@example.com")
        val before = comments(101).size
        // Row 0 is taken to be post 101, the first post in the backend order.
        row(rv, 0).findViewById<View>(R.id.commentsLayout).performClick()
        val v = screen<BaseCommentsFragment>().requireView()
        val list = v.findViewById<RecyclerView>(R.id.recycler)
        // The comments list must first show exactly the stored comment count.
        assertTrue(pumpUntil { list.adapter!!.itemCount == before })
        val field = v.findViewById<EditText>(R.id.commentText)
        field.setText("Lovely!")
        v.findViewById<View>(R.id.post_comment).performClick()
        assertTrue("posted", pumpUntil { comments(101).any { it.get("text").asString == "Lovely!" && it.int("_owner_id") == 4 } })
        assertTrue(pumpUntil { list.adapter!!.itemCount == before + 1 })
        pump(300)
        // Searches only the child views currently attached, so it returns null until the row is
        // laid out.
        fun mine(t: String = "Lovely!"): View? = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text(it, R.id.user_comment) == t }
        assertTrue("in the list at once", pumpUntil { mine() != null })
        // The left button enters edit mode and copies the comment into the input field.
        mine()!!.findViewById<View>(R.id.leftButton).performClick()
        pump(200)
        assertEquals("Lovely!", field.text.toString())
        field.setText("Lovely, really!")
        v.findViewById<View>(R.id.save).performClick()
        assertTrue("edited", pumpUntil { comments(101).any { it.get("text").asString == "Lovely, really!" } })
        assertTrue(pumpUntil { mine("Lovely, really!") != null })
        // The right button deletes the comment.
        mine("Lovely, really!")!!.findViewById<View>(R.id.rightButton).performClick()
        // Both the store and the list must be back to the starting count.
        assertTrue("deleted", pumpUntil { comments(101).size == before && list.adapter!!.itemCount == before })

        menu.onBackPressed()
        screen<BlueberryNewsFeedFragment>()
        // The feed row's count text must match the plural resource for the restored count.
        assertEquals(menu.resources.getQuantityString(R.plurals.COMMENT, before, before), text(row(rv, 0), R.id.commentsCount))
    }

    @Test
    fun avatarOpensTheAuthorsProfileInBothUserInfoLayouts() {
        // The same check runs on apps 13283 and 13285.
        for (app in listOf(13283, 13285)) {
            menu = AppHarness.launchTo(MenuActivity::class.java, app)
            val list = AppHarness.currentFragment(menu)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // No open() is called here; row itself waits for the list to load before the avatar of
            // post 103 is tapped.
            row(list, feedIds().indexOf(103)).findViewById<View>(R.id.user_logo).performClick()
            val profile = screen<BaseUserProfileFragment>().requireView()
            assertTrue("$app", pumpUntil { AppHarness.visibleTexts(profile).contains("Anna Berg") })
        }
    }

    /** In the Substance and Violet feeds, for a guest and a signed-in user, every post type's row is as wide as the list. */
    @Test
    fun feedRowsFillTheListInEveryTheme() {
        // Four runs: each of the two apps as a guest and signed in as anna.
        for (user in listOf(null, "anna@example.com")) for (app in listOf(13284, 13285)) {
            user?.let { AppHarness.signIn(it, "anna123", app) }
            menu = AppHarness.launchTo(MenuActivity::class.java, app)
            val list = AppHarness.currentFragment(menu)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // Waits until the first page is complete: all posts, or 10 if the store has more.
            assertTrue(pumpUntil { (list.adapter?.itemCount ?: 0) == store.all("feed").size.coerceAtMost(10) })
            // Each row is laid out in turn and compared with the list width minus its padding.
            // Offenders are kept as class name and width, so a failure names them.
            val narrow = (0 until list.adapter!!.itemCount).map { row(list, it) }
                .filter { it.width != list.width - list.paddingLeft - list.paddingRight }.map { "${it.javaClass.simpleName} ${it.width}" }
            assertEquals("$app $user: rows narrower than ${list.width}", emptyList<String>(), narrow)
        }
    }

    @Test
    fun j06_likesCounterOpensLikersList() {
        open()
        // Row 0 is post 101, whose likes are counted below.
        row(rv, 0).findViewById<View>(R.id.likesCount).performClick()
        val v = screen<FeedLikesFragment>().requireView()
        val likers = store.all("feed_likes").count { it.int("feed_id") == 101 }
        val list = v.findViewById<RecyclerView>(R.id.recycler_view)
        // The likers list must hold one entry per stored like of post 101.
        assertTrue(pumpUntil { list.adapter!!.itemCount == likers })
        pump(300)
        assertTrue(AppHarness.visibleTexts(list).contains("Ben Ortiz"))
    }

    @Test
    fun j07_reportWithTokenIsStoredWithChosenOption() {
        // Ben is user 3.
        open("ben@example.com")
        // The second post in order, the one shown in row 1.
        val feedId = feedIds()[1]
        row(rv, 1).findViewById<View>(R.id.swipe_btn_right).performClick()
        val v = screen<ReportFeedFragment>().requireView()
        // Pressed before any option is chosen, so nothing must be stored.
        v.findViewById<View>(R.id.reportButton).performClick()
        pump(300)
        assertTrue(store.all("feed_reports").none { it.int("feed_id") == feedId && it.int("user_id") == 3 })
        v.findViewById<View>(R.id.reportOption2).performClick()
        v.findViewById<View>(R.id.reportButton).performClick()
        // The test expects the second option to be stored as report_type 1.
        assertTrue(pumpUntil { store.all("feed_reports").any { it.int("feed_id") == feedId && it.int("user_id") == 3 && it.int("report_type") == 1 } })
        screen<BlueberryNewsFeedFragment>()
    }

    @Test
    fun j07_reportWithoutTokenGoesToSignIn() {
        // As a guest, pressing report must lead to the sign-in screen and store nothing.
        open()
        val reports = store.all("feed_reports").size
        row(rv, 0).findViewById<View>(R.id.swipe_btn_right).performClick()
        val v = screen<ReportFeedFragment>().requireView()
        v.findViewById<View>(R.id.reportOption1).performClick()
        v.findViewById<View>(R.id.reportButton).performClick()
        val acc = screen<MyAccountFragment>().requireView()
        assertEquals(reports, store.all("feed_reports").size)
        // Signed in, the user is back on the report screen, built anew, and changes the choice.
        fun shown(id: Int) = AppHarness.views(acc).first { it.id == id && it.isShown }
        // Each lookup takes the first shown view with the id, which skips hidden copies in the
        // account layouts.
        shown(R.id.goToSignInBtn).performClick(); pump(300)
        (shown(R.id.email_edit) as EditText).setText("anna@example.com")
        (shown(R.id.password_edit) as EditText).setText("anna123")
        shown(R.id.loginBtn).performClick()
        val again = screen<ReportFeedFragment>().requireView()
        again.findViewById<View>(R.id.reportOption3).performClick()
        again.findViewById<View>(R.id.reportButton).performClick()
        // Anna is user 2, and the third option must be stored as report_type 2.
        assertTrue(pumpUntil { store.all("feed_reports").any { it.int("feed_id") == feedIds()[0] && it.int("user_id") == 2 && it.int("report_type") == 2 } })
        // Leaving before the success step has run
        assertTrue(pumpUntil { again.findViewById<CircularProgressButton>(R.id.reportButton).progress == CircularProgressButton.SUCCESS_STATE_PROGRESS })
        menu.onBackPressed()
        // Gives any delayed step after success 1.5 s to run; the feed must still be the current
        // screen afterwards.
        pump(1500)
        assertTrue(AppHarness.currentFragment(menu) is BlueberryNewsFeedFragment)
    }

    @Test
    fun like_togglesOnBackendAndFailedLikeIsReverted() {
        open("anna@example.com")
        // Reading the starting state lets the toggle check pass whether or not anna already likes
        // post 101.
        val was = likedBy(101, 2)
        row(rv, 0).findViewById<View>(R.id.likeButton).performClick()
        assertTrue("toggled", pumpUntil { likedBy(101, 2) != was })
        pump(1000)
        val count = store.all("feed_likes").count { it.int("feed_id") == 101 }
        // The count text must match the plural resource for the stored number of likes.
        assertEquals(menu.resources.getQuantityString(R.plurals.LIKE, count, count), text(row(rv, 0), R.id.likesCount))

        val post = FeedRoutes.sortedFeed(store)[0]
        // Removes the first post from the store by identity, so the next like of that post fails
        // on the backend.
        store.remove("feed") { it === post }
        try {
            val r = row(rv, 0)
            val shown = text(r, R.id.likesCount)
            r.findViewById<View>(R.id.likeButton).performClick()
            // The count must change at once, before the failed reply comes back.
            assertNotEquals(shown, text(r, R.id.likesCount))
            assertTrue("reverted", pumpUntil { text(row(rv, 0), R.id.likesCount) == shown })
        } finally {
            // Puts the post back even if an assertion above throws.
            store.insert("feed", post)
        }
    }
}
