/*
 * Builds a RadioGroup holding one RadioButton per RadioButtonModel and reads back the checked
 * button's text as the answer. setAnswers rebuilds the options from scratch, and clearAnswer
 * unchecks whatever is checked.
 */
package com.ralvevex.app13283.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup

import com.ralvevex.app13283.model.feedback.RadioButtonModel

/**
 * A question answered by picking one of its options; the answer is the picked option's text.
 */
class RadioButtonsQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val radioGroup = RadioGroup(context)

    init {
        addView(radioGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setAnswers(answers: List<RadioButtonModel>) {
        radioGroup.removeAllViews()
        answers.forEach { answer ->
            radioGroup.addView(RadioButton(context).apply {
                // Each button needs its own id, because RadioGroup keeps a single button checked
                // by id and getAnswer looks the checked one up by it.
                id = generateViewId()
                text = answer.text
            })
        }
    }

    /**
     * With nothing checked, checkedRadioButtonId is View.NO_ID, findViewById finds no view and the
     * answer is null.
     */
    override fun getAnswer(): String? =
            radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)?.text?.toString()

    override fun clearAnswer() = radioGroup.clearCheck()
}
