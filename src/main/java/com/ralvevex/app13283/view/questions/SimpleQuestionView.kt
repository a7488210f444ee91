/*
 * Puts a multi-line EditText into the question. Its trimmed text is the answer, and clearAnswer
 * empties it.
 */
package com.ralvevex.app13283.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * A question answered with free text.
 */
class SimpleQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    val editText = EditText(context).apply { minLines = MIN_LINES }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The text is trimmed, so input of only spaces or line breaks gives an empty answer.
     */
    override fun getAnswer(): String = editText.text.toString().trim()

    override fun clearAnswer() = editText.setText("")

    companion object {
        private const val MIN_LINES = 3
    }
}
