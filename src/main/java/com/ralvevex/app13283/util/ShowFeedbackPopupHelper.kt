/*
 * Opens the feedback dialog only when questions exist and no dialog with the same tag is already
 * in the fragment manager, so repeated calls don't stack dialogs.
 */
package com.ralvevex.app13283.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13283.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    val dialog = fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG)
    if (dialog == null && feedbackQuestions != null) {
        val feedbackFragment = FeedbackDialogFragment.newInstance(feedbackQuestions)
        feedbackFragment.show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}
