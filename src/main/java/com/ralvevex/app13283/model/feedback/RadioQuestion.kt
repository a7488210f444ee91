package com.ralvevex.app13283.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of radioButtons.
 */
@Parcelize
data class RadioQuestion(
        val radioQuestionId: Int,
        override val text: String,
        val radioButtons: List<RadioButtonModel>) : BaseQuestion
