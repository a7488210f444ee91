/*
 * Sends feedback answers through the menu controller's feedback repository and passes the outcome
 * back to the dialog: success goes to onSendFeedbackSuccess and failure to showErrorMessage.
 */
package com.ralvevex.app13283.fragment.questions

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment,
                        menuController: MenuController) : FeedbackContract.Presenter() {

    private val view: FeedbackContract.View = view
    private val feedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        // The repository call runs on the presenter's coroutine context, and the error lambda
        // passes its id and message through unchanged.
        feedbackRepository.sendAnswers(answerModel, coroutineContext,
                {
                    view.onSendFeedbackSuccess()
                },
                { msgId, msg ->
                    view.showErrorMessage(msgId, msg)
                }
        )
    }
}
