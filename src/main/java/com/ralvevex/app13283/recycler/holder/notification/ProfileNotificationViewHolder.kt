/*
 * Shows one notification row. The views are looked up once when the holder is created, and bind
 * fills them from a MyNotificationModel. The avatar comes from menuController's image downloader
 * when the model names one, and a local placeholder is set otherwise. The name, the action text
 * and a relative time string are then written as text.
 */
package com.ralvevex.app13283.recycler.holder.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13283.model.account.mynotoficationmodel.fullName
import com.ralvevex.app13283.util.getRelativeTime
import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View,
                                    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val userAvatarView: CircleImageView = root.findViewById(R.id.profile_user_avatar)
    private val userFullNameView: TextView = root.findViewById(R.id.profile_user_full_name)

    private val actionDescriptionView: TextView = root.findViewById(R.id.profile_action_description)
    private val actionTimeView: TextView = root.findViewById(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        val name = model.userAvatarName
        // Null and empty names both take the placeholder branch, so a recycled row without an
        // avatar name does not keep the previous user's picture.
        if (!name.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userAvatarView,
                    name,
                    R.drawable.image_placeholder
            )
        } else {
            userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        }
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        actionTimeView.text = getRelativeTime(model.actionTime)
    }
}
