/*
 * Lists the user's notifications in a RecyclerView. setNotification swaps in a new list and
 * redraws every row. Each row inflates item_my_notification and gets a holder that shares the
 * adapter's menuController, which then binds the notification at that position.
 */
package com.ralvevex.app13283.recycler.adapter.notification

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13283.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class ProfileNotificationAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<ProfileNotificationViewHolder>() {

    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(
            parent.inflate(R.layout.item_my_notification),
            menuController
        )
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) =
        holder.bind(notifications[position])

    override fun getItemCount() = notifications.size

    /**
     * The list is cleared before adding, so each call replaces the rows rather than appending to
     * them. notifyDataSetChanged then rebinds every visible row, because no per-item change is
     * tracked.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}
