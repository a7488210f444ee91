/*
 * Defines the feedback screen's contract: the presenter sends one answer model, and the view is
 * told either of success or of an error given as a resource id or as text.
 */
package com.ralvevex.app13283.fragment.questions

import androidx.annotation.StringRes
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.feedback.AnswerModel

interface FeedbackContract {

    interface View {
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
        fun onSendFeedbackSuccess()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun sendFeedback(answerModel: AnswerModel)
    }

}
