package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel

/**
 * Stands in for a post that only registered users may see: its author and a button to sign in.
 */
abstract class BaseFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
    }

    /**
     * Styles the sign-in button; the default keeps the layout's look.
     */
    protected open fun initLoginButton(loginButton: TextView) {}
}
