package com.ralvevex.app13283.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of the emoji variants.
 */
@Parcelize
data class EmojiQuestion(
        val emojiQuestionId: Int,
        override val text: String,
        val variants: List<RadioButtonModel>) : BaseQuestion
