package com.ralvevex.app13283.view.questions

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13283.util.dp2px

/**
 * A question of the feedback survey: its text on top, the way to answer it below. The answer is
 * what gets sent for it; null or empty means it was not answered.
 */
abstract class BaseQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val questionTv = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, QUESTION_TEXT_SIZE_SP)
        setPadding(0, 0, 0, dp2px(resources, QUESTION_PADDING_DP))
    }

    init {
        orientation = VERTICAL
        addView(questionTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows a new question and forgets the answer given to the previous one.
     */
    fun setQuestion(question: String?) {
        questionTv.text = question
        clearAnswer()
    }

    abstract fun getAnswer(): String?

    protected abstract fun clearAnswer()

    companion object {
        private const val QUESTION_TEXT_SIZE_SP = 16f
        private const val QUESTION_PADDING_DP = 12f
    }
}
