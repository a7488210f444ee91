/*
 * setAnswers rebuilds the row with one ImageView per variant, loads each picture through the
 * ImageDownloader and clears the selection. A tap passes that picture's index to select, which
 * stores it and sets the alpha of every picture. getAnswer maps the stored index back to the
 * variant list, and clearAnswer, run by BaseQuestionView.setQuestion, selects nothing again.
 */
package com.ralvevex.app13283.view.questions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.component.network.ImageDownloader
import com.ralvevex.app13283.model.feedback.RadioButtonModel
import com.ralvevex.app13283.util.dp2px

/**
 * A question answered by tapping one of a row of emoji pictures; the picked one is shown opaque,
 * the others faded, and the answer is the picked variant's text.
 */
class EmojiQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val emojiRow = android.widget.LinearLayout(context).apply { gravity = Gravity.CENTER }
    private var variants: List<RadioButtonModel> = emptyList()
    private var selectedPosition = NOTHING_SELECTED

    init {
        addView(emojiRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setAnswers(variants: List<RadioButtonModel>, imageDownloader: ImageDownloader) {
        this.variants = variants
        emojiRow.removeAllViews()
        val size = dp2px(resources, EMOJI_SIZE_DP)
        val margin = dp2px(resources, EMOJI_MARGIN_DP)
        variants.forEachIndexed { index, variant ->
            val imageView = ImageView(context).apply {
                contentDescription = variant.text
                // The index is captured per picture, so each click selects its own position.
                setOnClickListener { select(index) }
            }
            emojiRow.addView(imageView, LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
            imageDownloader.downloadArtyGeekImage(imageView, variant.image, R.drawable.image_placeholder_transparent)
        }
        // Any old selection is dropped, so a stale index can't point into the new list.
        select(NOTHING_SELECTED)
    }

    private fun select(position: Int) {
        selectedPosition = position
        for (i in 0 until emojiRow.childCount) {
            // With nothing selected, all pictures are opaque; once one is tapped, e.g. index 1 of
            // 3, pictures 0 and 2 drop to 0.4 alpha.
            emojiRow.getChildAt(i).alpha = if (position == NOTHING_SELECTED || i == position) 1f else FADED_ALPHA
        }
    }

    /**
     * getOrNull turns NOTHING_SELECTED (-1) into a null answer, which counts as unanswered.
     */
    override fun getAnswer(): String? = variants.getOrNull(selectedPosition)?.text

    override fun clearAnswer() = select(NOTHING_SELECTED)

    companion object {
        private const val NOTHING_SELECTED = -1
        private const val FADED_ALPHA = 0.4f
        private const val EMOJI_SIZE_DP = 48f
        private const val EMOJI_MARGIN_DP = 6f
    }
}
