package com.ralvevex.app13283.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered with free text.
 */
@Parcelize
data class SimpleQuestion(
        val simpleQuestionId: Int,
        override val text: String) : BaseQuestion
