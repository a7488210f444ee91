package com.ralvevex.app13283.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * The context (an activity) as the interface it must implement, e.g. MenuController; a host that
 * does not implement it is a programming error.
 */
fun <T> Context?.castActivity(type: Class<T>): T {
    val activity = this?.findActivity()
    return if (type.isInstance(activity)) type.cast(activity)!!
    else throw IllegalStateException("${activity?.javaClass?.name} must implement ${type.name}")
}

@JvmName("castActivityOf")
fun <T> castActivity(context: Context?, type: Class<T>): T = context.castActivity(type)

fun <T> Fragment.castFragment(type: Class<T>): T =
    if (type.isInstance(this)) type.cast(this)!!
    else throw IllegalStateException("${javaClass.name} must implement ${type.name}")

/**
 * The activity that shows this view (its context, unwrapped).
 */
val View.activity: Activity
    get() = context.findActivity() ?: throw IllegalStateException("view is not shown in an activity")

@JvmName("activityOf")
fun View.getActivity(): Activity = activity

private fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity?) {
    activity?.hideKeyboard()
}

fun Activity.getScreenWidth(): Int {
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.widthPixels
}

/**
 * Whether the app's language is written right to left.
 */
fun Activity.isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * The keyboard shrinks the window instead of covering it.
 */
fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/**
 * The keyboard stays hidden until asked for and pans the window when it opens.
 */
fun Activity.setInputHiddenAdjustPan() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @Suppress("DEPRECATION")
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
