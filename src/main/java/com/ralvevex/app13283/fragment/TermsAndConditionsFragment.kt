/*
 * Shows a dialog with a single Cancel button and either the privacy policy or the terms and
 * conditions text. newInstance stores which text to show in the arguments, and onCreateDialog
 * reads that flag when it builds the AlertDialog.
 */
package com.ralvevex.app13283.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13283.R
import kotlinx.android.synthetic.main.fragment_terms_and_conditions.view.*
import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        val alertBuilder = AlertDialog.Builder(activity!!)
        // Cancel only dismisses the dialog; no result is delivered to the caller.
        alertBuilder.setNegativeButton(R.string.CANCEL) { d, _ -> d.dismiss() }

        val terms = activity?.layoutInflater?.inflate(R.layout.fragment_terms_and_conditions, null)
        val termsText: TextView? = terms?.terms_text

        val arguments = this.arguments

        // With no arguments, or with the flag false, the terms and conditions text is shown.
        if (arguments != null && arguments.getBoolean(IS_POLICY_EXTRA)) {
            termsText?.setText(R.string.PRIVACY_POLICY_TEXT)
        } else {
            termsText?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)
        }

        alertBuilder.setView(terms)
        val dialog = alertBuilder.create()
        // The no-title feature must be requested before the dialog's content is installed, which
        // happens when the dialog is first shown.
        dialog.window?.requestFeature((Window.FEATURE_NO_TITLE))
        return dialog
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // super.onStart shows the dialog, which creates its buttons; before that, getButton would
        // return null.
        val d = dialog as AlertDialog
        // Set color scheme
        val negativeButton = d.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton.setTextColor(Color.parseColor("#999999"))
    }

    companion object {

        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"

        val TAG: String = TermsAndConditionsFragment::class.java.simpleName

        fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
            val fragment = TermsAndConditionsFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
            fragment.arguments = bundle
            return fragment
        }
    }
}
