/*
 * Second login variant: it uses activity_login_two, a brandColor button with white text and
 * default validators. It also resizes the window for the keyboard and shows a horizontal row of
 * the configured social links. Links with an empty url are left out.
 */
package com.ralvevex.app13283.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.SocialLink
import com.ralvevex.app13283.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.EmailValidator
import com.ralvevex.app13283.util.validation.PasswordValidator
import com.ralvevex.app13283.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)

    override fun getLayoutRes(): Int = R.layout.activity_login_two

    /**
     * Only the input fields are passed, so both validators keep their default error display.
     */
    override fun getValidationHelper(): BaseValidator = ValidationHelper()
                .add(EmailValidator(emailEt))
                .add(PasswordValidator(passwordEt))

    /**
     * The button fill follows the app's brandColor instead of a fixed color.
     */
    override fun getLoginButtonFilledColor(): Int = brandColor

    override fun getLoginButtonTextColor(): Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window resizes when the keyboard opens, so the fields and button stay reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The row is horizontal and fixed-size, and it does not take part in nested scrolling with
        // its parent.
        socialLinksRv.setHasFixedSize(true)
        socialLinksRv.layoutManager = LinearLayoutManager(socialLinksRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLinksRv.isNestedScrollingEnabled = false
        val adapter = SocialLinkRecyclerAdapter(this)
        val socialLinks = appConfigStorage.getSocialLinks()

        // Only links with a non-empty url are kept; for example, three configured links with one
        // empty url give the adapter two items.
        val availableLinks = mutableListOf<SocialLink>()
        socialLinks.forEach { socialLink ->
            if (socialLink.url.isNotEmpty()) {
                availableLinks.add(socialLink)
            }
        }

        // The items are added before the adapter is attached, so the first layout already contains
        // them.
        adapter.addAll(availableLinks)
        socialLinksRv.adapter = adapter
    }

    companion object {
        /**
         * Starts the screen with a plain intent and no extras.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginTwoActivity::class.java))
        }
    }
}
