/*
 * Holds one FeedbackShowPlace value in a read-only property of a data class.
 */
package com.ralvevex.app13283.model.eventbus.shop

import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
