/*
 * Shared behavior for viewing another user's profile. It reads the user id from arguments, builds
 * the presenter from the menu controller's account repository, asks it for that user's profile,
 * and wires a send-message button. Subclasses draw the profile in onUserProfileReceived and must
 * pass it to getUserModel. The button's click handler reads that stored profile to choose between
 * an existing conversation and a new chat.
 */
package com.ralvevex.app13283.fragment.profile.userprofile

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.profile.BaseProfileFragment
import com.ralvevex.app13283.model.account.usermodel.fromUserProfile
import com.ralvevex.app13283.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13283.util.extension.android.view
import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    private val sendMessageBtn: Button by view(R.id.send_message_button)

    private lateinit var presenter: BaseUserProfileContract.Presenter
    /**
     * Set only by getUserModel, and reading it before then throws, so the click listener depends
     * on a subclass having stored the received profile.
     */
    private lateinit var userProfile: UserProfile

    /**
     * Stays 0 until getBundleData reads the argument.
     */
    private var userId: Int = 0

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BaseUserProfileContract.Presenter = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        with(sendMessageBtn) {
            // Styles the button through the current main template before the click listener is
            // attached.
            menuController.mainTemplate.initButton(this, menuController)
            setOnClickListener {
                val navigationController = menuController.navigationController
                val conversation = userProfile.conversation
                // If the profile has a conversation, that chat room opens; otherwise a new chat
                // starts from a user model built from the profile.
                if (conversation != null) {
                    navigationController.goExistedChatRoom(conversation)
                } else {
                    navigationController.goInitialChatRoom(userProfile.fromUserProfile())
                }
            }
        }
    }

    override fun getBundleData() {
        // Expects arguments made by getArgumentsBundle: if there are no arguments the !! throws,
        // and if the key is missing getInt returns 0.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun getTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    /**
     * Despite its name, this stores the profile instead of returning anything.
     */
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    companion object {

        val TAG: String = BaseUserProfileFragment::class.java.simpleName
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        fun getArgumentsBundle(userId: Int): Bundle {
            return Bundle().apply { putInt(BaseUserProfileFragment.USER_ID_EXTRA, userId) }
        }

    }

}
