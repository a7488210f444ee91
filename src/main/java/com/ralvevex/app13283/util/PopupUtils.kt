package com.ralvevex.app13283.util

import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.annotation.MenuRes

/*
 * Three-dot menus. Their items come as Triples (item id, visible, action); absent ids are skipped.
 */

/**
 * A popup menu of menuRes at anchor, showing only the visible items; clicks go to listener (the
 * Triples' actions are not used).
 */
fun showPopup(@MenuRes menuRes: Int, anchor: View, listener: PopupMenu.OnMenuItemClickListener,
              items: List<Triple<Int, Boolean, *>>) {
    PopupMenu(anchor.context, anchor).apply {
        inflate(menuRes)
        items.forEach { (id, visible, _) -> menu.findItem(id)?.isVisible = visible }
        setOnMenuItemClickListener(listener)
        show()
    }
}

/**
 * popupView (holding the item views) dropped down from anchor, showing only the visible items; a
 * click closes it and runs the item's action.
 */
fun showPopupWindow(anchor: View, popupView: View, items: List<Triple<Int, Boolean, () -> Unit>>) {
    // Focusable, so the back key and a tap outside close it.
    val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
    items.forEach { (id, visible, action) ->
        popupView.findViewById<View>(id)?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
            setOnClickListener {
                popupWindow.dismiss()
                action()
            }
        }
    }
    popupWindow.showAsDropDown(anchor)
}
