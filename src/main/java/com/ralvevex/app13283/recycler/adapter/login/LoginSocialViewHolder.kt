/*
 * Shows one social-login option as an icon. The image view is looked up once, when the holder is
 * constructed. Each bind does three things: it picks the background from the model's active flag,
 * loads the icon from its path through the contract's image downloader, and sends clicks with the
 * bound model to the callback the adapter passed in.
 */
package com.ralvevex.app13283.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.model.network.LoginTypeModel
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View, private val baseContract: BaseContract,
                            private val listener: (LoginTypeModel) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val socialLoginIv = itemView.findViewById<ImageView>(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)
        // The click listener is set whatever the active flag says, so inactive types still reach
        // the callback; the flag changes only the background.
        socialLoginIv.setOnClickListener {
            listener.invoke(loginTypesModel)
        }
    }

    // Inactive login types get a neutral background instead of the template one
    private fun loadBackground(active: Boolean) {
        if (active) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            socialLoginIv.colorizeBackgroundShape(ContextCompat.getColor(socialLoginIv.context,
                    R.color.social_icon_inactive_bg))
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        // The social placeholder drawable is passed along with the path for the downloader to use.
        baseContract.imageDownloader.downloadSimpleImage(iconPath,
                R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
