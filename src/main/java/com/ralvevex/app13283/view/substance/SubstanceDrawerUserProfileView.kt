/*
 * Inflates the header layout, then fills its name and photo either from an Account or with the
 * signed-out state. setUserAccount reads the image downloader from the stored menu controller at
 * the moment it is called. It is the only method that can load a remote photo; every other case
 * shows the placeholder drawable.
 */
package com.ralvevex.app13283.view.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.account.acountmodel.userName

/**
 * Header of the Substance drawer: the signed-in user's photo and name, or a placeholder with a
 * sign-in prompt. Photos load through the menu controller's image downloader, so
 * setMenuController must come before setUserAccount for a photo to show.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val photoView: ImageView
    private val nameView: TextView
    /**
     * Stays null until setMenuController is called; while it is null, setUserAccount shows the
     * placeholder even for an account that has a photo.
     */
    private var menuController: MenuController? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_substance_drawer_user_profile, this)
        photoView = findViewById(R.id.user_photo)
        nameView = findViewById(R.id.user_name)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun setUserAccount(account: Account) {
        nameView.text = account.userName()
        val imageName = account.imageName
        val imageDownloader = menuController?.imageDownloader
        // A photo loads only when the image name is non-empty and a downloader exists; the
        // placeholder drawable is passed to the downloader as well.
        if (!imageName.isNullOrEmpty() && imageDownloader != null) {
            imageDownloader.downloadArtyGeekImage(photoView, imageName, R.drawable.placeholder_user_image)
        } else {
            photoView.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    /**
     * Replaces both the name and the photo, so the header does not keep the previous user's
     * picture.
     */
    fun setNoUserAccount() {
        nameView.setText(R.string.SIGN_IN)
        photoView.setImageResource(R.drawable.placeholder_user_image)
    }
}
