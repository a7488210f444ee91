package com.ralvevex.app13283.model.feedback.feedbackmodel

import android.os.Parcelable
import com.ralvevex.app13283.model.feedback.EmojiQuestion
import com.ralvevex.app13283.model.feedback.RadioQuestion
import com.ralvevex.app13283.model.feedback.SimpleQuestion
import kotlinx.android.parcel.Parcelize

/**
 * A questionnaire; only active ones are shown.
 */
@Parcelize
data class FeedbackModel(
        val isActive: Boolean,
        val typeOfShow: FeedbackShowPlace,
        val simpleQuestions: List<SimpleQuestion>,
        val radioQuestions: List<RadioQuestion>,
        val emojiQuestions: List<EmojiQuestion>) : Parcelable
