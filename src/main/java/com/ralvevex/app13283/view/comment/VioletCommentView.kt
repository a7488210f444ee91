package com.ralvevex.app13283.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/**
 * Shows a comment with a reformatted date and a custom popup window for edit and delete. setData
 * lets the base class bind the model first, then overwrites dateView and rebinds the menu button.
 * formatDate splits createdOn into year, short month name and day, and fills them into a string
 * resource pattern. showPopupMenu inflates a new window on each click, and its two buttons post
 * the matching EventBus event and close it.
 */
class VioletCommentView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView by view<View>(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The formatted string is parsed as HTML, so tags in the pattern resource become styling.
        // The result replaces whatever the base setData wrote into dateView.
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        threeDotsMenuView.setOnClickListener { showPopupMenu(model) }
    }

    private fun formatDate(time: Long): String {
        // Joda reads the long as epoch milliseconds in the default time zone. The short month text
        // follows the default locale, so a timestamp on the fifth of March gives day 5 and a month
        // such as "Mar".
        val time = DateTime(time)
        val year = time.year
        val monthName = time.monthOfYear().asShortText
        return extractDateString(year, monthName, time.dayOfMonth)
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        // Arguments go in the order year, month, day, and the pattern decides how they are
        // arranged in the output.
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val popupView = LayoutInflater
                .from(threeDotsMenuView.context)
                .inflate(R.layout.comment_popup_menu_violet, null)
        // The final true makes the window focusable, so it takes key input while it is shown.
        val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupView.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            popupWindow.dismiss()
        }
        popupView.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            popupWindow.dismiss()
        }
        // The vertical offset of -56dp, converted to pixels, lifts the window up from its default
        // spot just below the anchor.
        popupWindow.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }

}
