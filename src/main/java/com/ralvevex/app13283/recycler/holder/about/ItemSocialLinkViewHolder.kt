/*
 * Shows one social link as a tappable icon. The BaseContract's image downloader loads the icon
 * path, using a placeholder drawable, and the icon background is tinted with the contract's brand
 * color. A tap opens the link's URL through the context's openUrl extension.
 */
package com.ralvevex.app13283.recycler.holder.about

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.model.about.SocialLink
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.openUrl

class ItemSocialLinkViewHolder(itemView: View,
                               private val baseContract: BaseContract) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv: ImageView = itemView.findViewById(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        val linkIv = socialLinkIv
        baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath, R.drawable.ic_social_placeholder, linkIv)
        linkIv.colorizeBackgroundShape(baseContract.brandColor)
        // The listener is set again on each bind, so a recycled view opens the link of its current
        // item.
        linkIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                linkIv.context.openUrl(socialAccount.url)
            }
        })
    }
}
