package com.ralvevex.app13283.util.extension.android

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/*
 * Property delegates for child views: `val title: TextView by view(R.id.title)`. A view is looked
 * up on first read and kept while its parent layout stays the same (a fragment's recreated layout
 * is looked up again). view() throws when the layout has no such view; optionalView() gives null.
 */

fun <V : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, V> =
    ViewBinding(id, true) { it.window?.decorView }

fun <V : View> Activity.optionalView(@IdRes id: Int): ReadOnlyProperty<Activity, V?> =
    ViewBinding(id, false) { it.window?.decorView }

fun <V : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = ViewBinding(id, true) { it.view }

fun <V : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, V?> = ViewBinding(id, false) { it.view }

fun <V : View> RecyclerView.ViewHolder.view(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    ViewBinding(id, true) { it.itemView }

fun <V : View> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V?> =
    ViewBinding(id, false) { it.itemView }

fun <V : View> View.view(@IdRes id: Int): ReadOnlyProperty<View, V> = ViewBinding(id, true) { it }

fun <V : View> View.optionalView(@IdRes id: Int): ReadOnlyProperty<View, V?> = ViewBinding(id, false) { it }

private class ViewBinding<in T, out V : View?>(
    private val id: Int,
    private val required: Boolean,
    private val parentOf: (T) -> View?
) : ReadOnlyProperty<T, V> {

    private var parent: View? = null
    private var found: View? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val currentParent = parentOf(thisRef)
        if (found == null || currentParent !== parent) {
            parent = currentParent
            found = currentParent?.findViewById(id)
        }
        if (found == null && required) {
            throw IllegalStateException("no view for ${property.name} (id $id)")
        }
        @Suppress("UNCHECKED_CAST")
        return found as V
    }
}
