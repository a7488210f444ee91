/*
 * Draws another user's profile in the substance style, where one title layout holds both the name
 * and the avatar, under a substance toolbar. Unlike the substance my-profile screen, it sets no
 * location and builds no lists or pager once the profile arrives.
 */
package com.ralvevex.app13283.fragment.profile.userprofile

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13283.model.account.userprofilemodel.fullName
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceTitleLayout
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        // Stores the profile before any view work, so the send-message handler has it even if a
        // later view call throws.
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        with(substanceTitleLayout) {
            setTitle(userProfile.fullName())
            initUserAvatar(imageView, userProfile.imageName)
        }
    }

    companion object {
        /**
         * userId goes into the base class's bundle, and getBundleData reads it back from there.
         */
        fun newInstance(userId: Int): SubstanceUserProfileFragment {
            return SubstanceUserProfileFragment().apply {
                arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            }
        }
    }

}
