/*
 * Draws a user's profile under a collapsing toolbar, with a background image, a round photo and a
 * name line. When the profile arrives it switches the flipper to content and sets the fixed
 * background drawable. It then stores the profile for the inherited send-message button and loads
 * the avatar and full name.
 */
package com.ralvevex.app13283.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13283.model.account.userprofilemodel.fullName
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun getLayoutId() = R.layout.fragment_user_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        displayViewFlipperContentChild()
        // The drawable is set as the view's background, not as its image content.
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        // Has to run so the inherited send-message handler has a profile to read.
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }

    companion object {
        fun newInstance(userId: Int): BlueberryUserProfileFragment {
            return BlueberryUserProfileFragment().apply {
                arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            }
        }
    }

}
