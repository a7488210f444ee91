package com.ralvevex.app13283.model.feedback.feedbackmodel

/**
 * value is the questionnaire type the server path takes.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0)
}
