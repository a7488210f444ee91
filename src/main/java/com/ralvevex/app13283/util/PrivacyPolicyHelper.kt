package com.ralvevex.app13283.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.NavigationController
import com.ralvevex.app13283.flow.about.policies.PoliciesActivity
import com.ralvevex.app13283.fragment.TermsAndConditionsFragment

/**
 * Appends to the text already shown (SUBMIT_AGREE when there is none) links to the terms and
 * conditions, the privacy policy and, when the app has a business terms file, that PDF under
 * its title (text, else BUSINESS_TERMS_OF_USE). Without a navigation controller the PDF screen
 * is started directly.
 */
fun TextView.setPrivacySpannable(fragmentManager: FragmentManager,
                                 @ColorInt color: Int,
                                 fileName: String?,
                                 text: String?,
                                 navigationController: NavigationController?) {
    val links = termsAndPrivacyLinks(context.getString(R.string.TERMS_AND_CONDITIONS),
            context.getString(R.string.PRIVACY_POLICY), fragmentManager)
    if (!fileName.isNullOrEmpty()) {
        val title = if (text.isNullOrEmpty()) context.getString(R.string.BUSINESS_TERMS_OF_USE) else text
        links[title] = {
            if (navigationController != null) navigationController.goPdfView(fileName, title)
            else PoliciesActivity.start(context, fileName, title)
        }
    }
    setLinks(this, R.string.SUBMIT_AGREE, links, color)
}

/**
 * The same links without the business terms, after the text already shown (AGREE_WITH when there
 * is none), e.g. beside a purchase's terms checkbox.
 */
fun setTermsAndPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, @ColorInt color: Int) {
    val context = textView.context
    val links = termsAndPrivacyLinks(context.getString(R.string.TERMS_AND_CONDITIONS),
            context.getString(R.string.PRIVACY_POLICY), fragmentManager)
    setLinks(textView, R.string.AGREE_WITH, links, color)
}

private fun termsAndPrivacyLinks(terms: String, privacy: String, fragmentManager: FragmentManager) =
        linkedMapOf<String, () -> Unit>(
                terms to { showTermsDialog(fragmentManager, false) },
                privacy to { showTermsDialog(fragmentManager, true) })

private fun showTermsDialog(fragmentManager: FragmentManager, isPrivacyPolicy: Boolean) {
    TermsAndConditionsFragment.newInstance(isPrivacyPolicy).show(fragmentManager, TermsAndConditionsFragment.TAG)
}

/**
 * Writes the lead-in, then the link titles separated by commas, each clickable and drawn
 * underlined in color.
 */
private fun setLinks(textView: TextView, @StringRes defaultLeadIn: Int, links: Map<String, () -> Unit>, @ColorInt color: Int) {
    val leadIn = textView.text?.toString().orEmpty().ifEmpty { textView.context.getString(defaultLeadIn) }
    val builder = SpannableStringBuilder(leadIn)
    links.entries.forEachIndexed { index, (title, onClick) ->
        builder.append(if (index == 0) " " else ", ")
        val start = builder.length
        builder.append(title)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = true
            }
        }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = builder
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.highlightColor = Color.TRANSPARENT
}
