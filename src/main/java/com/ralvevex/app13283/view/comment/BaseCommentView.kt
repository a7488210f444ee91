/*
 * A base for comment rows. The subclass picks a layout id, init inflates it into a vertical
 * LinearLayout, and setData fills the avatar, name, date and text from a CommentModel. The image
 * downloader and the menu controller are supplied through setters. Subclasses that override
 * setData must call super.
 */
package com.ralvevex.app13283.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.ImageDownloader
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.comment.commentmodel.isClient
import com.ralvevex.app13283.util.getFullSpaceDateTime
import com.ralvevex.app13283.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13283.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ViewConstructor")
open class BaseCommentView(
    @LayoutRes val layoutId: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {
    protected val userLogoView by view<CircleImageView>(R.id.user_logo)
    protected val userNameView by view<TextView>(R.id.user_name)
    protected val dateView by view<TextView>(R.id.date)
    protected val commentView by view<TextView>(R.id.user_comment)

    /**
     * Both fields stay null until their setter runs. If the downloader is null, the avatar
     * download is skipped.
     */
    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    init {
        orientation = VERTICAL
        View.inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    @CallSuper
    open fun setData(model: CommentModel) = with(model) {
        // A null owner, or an owner whose image name is null or empty, gets the user placeholder.
        // Otherwise the image loads with the generic placeholder.
        if (commentOwner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(
                userLogoView, commentOwner?.imageName,
                placeholderId = R.drawable.image_placeholder
            )
        }
        // The listener runs only on click, so menuController and the owner id must be non-null at
        // that point. If setMenuView was never called, or the owner or its id is null, the !!
        // throws.
        if (isClient()) {
            val listener = OnClickListener {
                menuController!!.navigationController.goProfile(commentOwner?.id!!)
            }
            userNameView.setOnClickListener(listener)
            userLogoView.setOnClickListener(listener)
        }
        // If the owner or its userName is null, the UNKNOWN string is shown instead.
        userNameView.text = commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = createdOn.getFullSpaceDateTime()
        commentView.text = text
        commentView.makeTextViewWithHyperlink()
    }
}
