package com.ralvevex.app13283.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13283.R

/*
 * Required fields are marked with an asterisk after their hint or label; marking twice adds none.
 */

private const val MANDATORY_MARK = " *"

/** Marks the hints of the layouts (null ones, absent from a screen's layout, are skipped). */
fun showInputsLayoutAsMandatory(vararg layouts: TextInputLayout?) {
    layouts.filterNotNull().forEach { layout ->
        val hint = layout.hint ?: return@forEach
        if (!hint.endsWith(MANDATORY_MARK)) layout.hint = "$hint$MANDATORY_MARK"
    }
}

/** Marks the labels with a black asterisk. */
fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) {
    markMandatory(textViews, R.color.black)
}

/** Marks this label and the others with a black asterisk. */
fun TextView.showTextViewsAsMandatoryBlack(vararg others: TextView) {
    markMandatory(arrayOf(this, *others), R.color.black)
}

/** Marks the labels with a red asterisk. */
fun showTextViewsAsMandatoryRed(vararg textViews: TextView) {
    markMandatory(textViews, R.color.blueberry_red)
}

private fun markMandatory(textViews: Array<out TextView>, colorId: Int) = textViews.forEach { textView: TextView ->
    val text = textView.text ?: ""
    if (text.endsWith(MANDATORY_MARK)) return@forEach
    val color = ContextCompat.getColor(textView.context, colorId)
    textView.text = SpannableStringBuilder(text).append(MANDATORY_MARK, ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
