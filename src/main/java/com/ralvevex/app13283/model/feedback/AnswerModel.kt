/*
 * Wraps the answers to a questionnaire's questions in one list.
 */
package com.ralvevex.app13283.model.feedback

data class AnswerModel(
        val answers: List<QuestionAnswerBody>)
