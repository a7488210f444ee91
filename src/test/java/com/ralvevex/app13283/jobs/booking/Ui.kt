package com.ralvevex.app13283.jobs.booking

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import com.ralvevex.app13283.harness.AppHarness
import org.robolectric.shadows.ShadowToast

/** Small steps a user takes, on top of the shared harness. */
internal object Ui {
    /** Signs [email] in, starts the app as [appId] and opens the drawer item [item]. */
    fun open(item: String, appId: Int = 13283, email: String = "anna@example.com", password: String = "anna123"): MenuActivity {
        AppHarness.signIn(email, password, appId)
        val menu = AppHarness.launchTo(MenuActivity::class.java, appId)
        // The app navigates once the open side menu has closed, as after a user's swipe.
        (find(menu.window.decorView) { it is SlidingRootNavLayout } as? SlidingRootNavLayout)?.openMenu()
        AppHarness.pump(800)
        AppHarness.chooseDrawerItem(menu, item)
        return menu
    }

    fun find(root: View, pred: (View) -> Boolean): View? {
        if (!root.isShown) return null
        if (pred(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), pred)?.let { return it }
        return null
    }

    /** The shown TextView reading [text], waited for. */
    fun text(root: View, text: String): TextView {
        val pred = { v: View -> v is TextView && v.text?.toString()?.trim() == text }
        AppHarness.pumpUntil(5_000) { find(root, pred) != null }
        return find(root, pred) as? TextView ?: throw AssertionError("no '$text' in ${AppHarness.visibleTexts(root)}")
    }

    /** Clicks the shown text [text] (or the row holding it) and lets the app answer. */
    fun click(root: View, text: String) {
        var v: View = text(root, text)
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: throw AssertionError("'$text' is not clickable")
        v.performClick()
        AppHarness.pump(300)
    }

    /** Scrolls [list] down, as a user would, until a row reading [text] is shown. */
    fun scrollTo(list: RecyclerView, text: String): TextView {
        AppHarness.pumpUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val pred = { v: View -> v is TextView && v.text?.toString()?.trim() == text }
        repeat(40) { if (find(list, pred) != null) return text(list, text); list.scrollBy(0, 300); AppHarness.pump(100) }
        return text(list, text)
    }

    fun click(f: Fragment, id: Int) { f.requireView().findViewById<View>(id).performClick(); AppHarness.pump(300) }

    inline fun <reified T : Fragment> await(menu: FragmentActivity): T {
        check(AppHarness.pumpUntil { AppHarness.currentFragment(menu).let { it is T && it.isResumed } }) { "${T::class.simpleName} not shown: ${AppHarness.currentFragment(menu)}" }
        AppHarness.pump(500)
        return AppHarness.currentFragment(menu) as T
    }

    /** The texts of the latest toast (the app's toasts carry their text in a custom view). */
    fun toast(): String {
        val out = StringBuilder()
        fun walk(v: View) { if (v is TextView) out.append(v.text).append(' '); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        ShadowToast.getLatestToast()?.let { t -> t.view?.let { walk(it) } ?: out.append(ShadowToast.getTextOfLatestToast()) }
        return out.toString()
    }
}
