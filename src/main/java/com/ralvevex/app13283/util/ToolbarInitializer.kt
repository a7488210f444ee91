package com.ralvevex.app13283.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.Window
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.brandgradient.colors
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

/*
 * Each screen brings its own Toolbar: these make it the activity's action bar (so the screen's
 * options menu and the drawer/up button live in it) and set the status bar for the screen's style.
 */

private const val DEFAULT_STATUS_BAR_HEIGHT_DP = 24f
private const val DRAW_BEHIND_STATUS_BAR = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
private const val STATUS_BAR_FLAGS = DRAW_BEHIND_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

/** The toolbar becomes the support action bar, then the menu's drawer/up controller is attached to it. */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}

/**
 * Essential (Blueberry, Violet) screens: the window draws under a transparent status bar and the
 * screen's statusBar view takes its place, white with dark icons (in the brand colour before
 * Android 6, which has no dark icons).
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    initActionBar(menuController, toolbar)
    val window = menuController.activity.window
    window.statusBarColor = Color.TRANSPARENT
    val lightIcons = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and STATUS_BAR_FLAGS.inv() or
            DRAW_BEHIND_STATUS_BAR or (if (lightIcons) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    statusBar.setBackgroundColor(if (lightIcons) menuController.brandColor else Color.WHITE)
    statusBar.layoutParams = statusBar.layoutParams.apply { height = statusBarHeight(statusBar) }
}

@JvmName("initEssentialStyleToolbarAndStatusBarOf")
fun MenuController.initEssentialStyleToolbarAndStatusBar(toolbar: Toolbar, statusBar: View) =
        initEssentialStyleToolbarAndStatusBar(this, toolbar, statusBar)

/**
 * Substance screens: the title bar is filled with the brand gradient and shows the title itself
 * (white), so the toolbar shows none; the status bar takes the gradient's first colour.
 */
fun initSubstanceToolbar(menuController: MenuController, toolbarLayout: SubstanceToolbarLayout, toolbar: Toolbar) {
    initActionBar(menuController, toolbar)
    menuController.activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    val colors = menuController.brandGradient.colors()
    toolbarLayout.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    toolbarLayout.contentScrim = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    toolbarLayout.setExpandedTitleColor(Color.WHITE)
    toolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
    toolbar.overflowIcon?.mutate()?.setTint(Color.WHITE)
    setOpaqueStatusBar(menuController.activity.window, colors[0])
}

@JvmName("initSubstanceToolbarOf")
fun MenuController.initSubstanceToolbar(toolbarLayout: SubstanceToolbarLayout, toolbar: Toolbar) =
        initSubstanceToolbar(this, toolbarLayout, toolbar)

/**
 * Collapsing headers over a picture (Blueberry profile and about screens): the toolbar keeps its own
 * white title, and once collapsed the bar, like the status bar, is in the brand colour.
 */
fun initCollapsingToolbar(menuController: MenuController, toolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    initActionBar(menuController, toolbar)
    val brandColor = menuController.brandColor
    toolbarLayout.isTitleEnabled = false
    toolbarLayout.setContentScrimColor(brandColor)
    toolbarLayout.setStatusBarScrimColor(brandColor)
    toolbar.setTitleTextColor(Color.WHITE)
    toolbar.overflowIcon?.mutate()?.setTint(Color.WHITE)
    setOpaqueStatusBar(menuController.activity.window, brandColor)
}

/** The window stops drawing under the status bar, which gets color and light icons. */
private fun setOpaqueStatusBar(window: Window, color: Int) {
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and STATUS_BAR_FLAGS.inv()
    window.statusBarColor = color
}

private fun statusBarHeight(view: View): Int {
    val resources = view.resources
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else dp2px(resources, DEFAULT_STATUS_BAR_HEIGHT_DP)
}
