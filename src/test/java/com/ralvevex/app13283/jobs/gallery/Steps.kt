package com.ralvevex.app13283.jobs.gallery

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.harness.AppHarness

/** The first view of type [T] under this one (depth first), or null. */
inline fun <reified T : View> View.firstOf(): T? = firstOf(this, T::class.java)

fun <T : View> firstOf(v: View, cls: Class<T>): T? {
    if (cls.isInstance(v)) return cls.cast(v)
    if (v is ViewGroup) for (i in 0 until v.childCount) firstOf(v.getChildAt(i), cls)?.let { return it }
    return null
}

/** Waits until the menu's container shows a resumed screen other than [before]. */
fun nextScreen(menu: MenuActivity, before: Fragment?): Fragment {
    check(AppHarness.pumpUntil(8_000) { AppHarness.currentFragment(menu).let { it != null && it !== before && it.isResumed } }) { "no new screen after $before" }
    AppHarness.pump(500)
    return AppHarness.currentFragment(menu)!!
}

/** Row [index] of [list], scrolled into view, once the list holds it. */
fun row(list: RecyclerView, index: Int): View {
    check(AppHarness.pumpUntil(8_000) { (list.adapter?.itemCount ?: 0) > index }) { "list has ${list.adapter?.itemCount} rows" }
    list.scrollToPosition(index)
    check(AppHarness.pumpUntil(3_000) { list.findViewHolderForAdapterPosition(index) != null }) { "row $index not laid out" }
    return list.findViewHolderForAdapterPosition(index)!!.itemView
}

/** Gallery drawer item → album [album] → file [file]: the pager screen, as a user taps through. */
fun openPager(menu: MenuActivity, album: Int, file: Int): Fragment {
    val albums = AppHarness.chooseDrawerItem(menu, "Gallery")!!
    row(albums.requireView().findViewById(R.id.recyclerView), album).findViewById<View>(R.id.root).performClick()
    val files = nextScreen(menu, albums)
    row(files.requireView().findViewById(R.id.recycler), file).findViewById<View>(R.id.imageView).performClick()
    return nextScreen(menu, files)
}

/** Chooses drawer item [name], scrolling the drawer's list to its end first for items below the fold. */
fun chooseLower(menu: MenuActivity, name: String): Fragment {
    val rows = AppHarness.drawerRows(menu)
    rows.scrollToPosition(rows.adapter!!.itemCount - 1)
    AppHarness.pump(300)
    return AppHarness.chooseDrawerItem(menu, name)!!
}

/** The sections list of the addon page's first tab, once loaded. */
fun sections(page: View): RecyclerView {
    check(AppHarness.pumpUntil(8_000) { page.findViewById<RecyclerView>(R.id.sections_recycler_view) != null }) { "no sections: ${AppHarness.visibleTexts(page)}" }
    return page.findViewById(R.id.sections_recycler_view)
}
