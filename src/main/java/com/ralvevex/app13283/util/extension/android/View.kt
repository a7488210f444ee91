package com.ralvevex.app13283.util.extension.android

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.model.settings.brandgradient.colors

/**
 * Shown, or gone (taking no space).
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

val View.isVisible: Boolean
    @JvmName("isVisibleValue") get() = visibility == View.VISIBLE

var View.visible: Boolean
    @JvmName("getVisibleValue") get() = visibility == View.VISIBLE
    @JvmName("setVisibleValue") set(value) = setVisible(value)

/**
 * A layout inflated for this parent, not attached to it (as a list item is).
 */
infix fun ViewGroup.inflate(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

fun ViewGroup.inflateAndAttach(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, true)

fun View.showKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * Fills the background shape (a GradientDrawable) with color.
 */
fun View.colorizeBackgroundShape(color: Int) {
    (background?.mutate() as? GradientDrawable)?.setColor(color)
}

/**
 * Draws the background shape's border in color.
 */
fun View.colorizeBackgroundStroke(color: Int) {
    background?.colorizeBackgroundDrawableStroke(color)
}

/**
 * Fills the background shape with the brand gradient, in the shape's own orientation.
 */
fun View.colorizeBackgroundGradientView(brandGradient: BrandGradient) {
    (background?.mutate() as? GradientDrawable)?.colors = brandGradient.colors()
}

/**
 * Replaces the background with the brand gradient.
 */
fun View.colorizeGradientView(brandGradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    background = GradientDrawable(orientation, brandGradient.colors())
}

/**
 * Runs action once, just before the view is next drawn (its size is known then).
 */
fun View.doOnPreDraw(action: (View) -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            action(this@doOnPreDraw)
            return true
        }
    })
}

/**
 * Web addresses, e-mail addresses and phone numbers in the text become tappable links.
 */
fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
    movementMethod = LinkMovementMethod.getInstance()
}

