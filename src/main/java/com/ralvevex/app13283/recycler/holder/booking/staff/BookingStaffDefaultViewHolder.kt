/*
 * Binds one staff member row: the photo, the name, and the inherited selection indicator.
 */
package com.ralvevex.app13283.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.Staff
import com.ralvevex.app13283.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(
    root: View,
    private val menuController: MenuController
) : BaseBookingStaffViewHolder(root) {
    
    private val imageView by view<CircleImageView>(R.id.image)
    private val nameView by view<TextView>(R.id.name)
    
    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)
        val selectedUserPhotoUrl = staff.image
        // A non-empty URL is downloaded with the generic placeholder. A null or empty URL falls
        // back to the user placeholder, so a recycled row does not keep the last member's photo.
        if (selectedUserPhotoUrl.isNullOrEmpty().not()) {
            val placeholder = R.drawable.image_placeholder
            // The !! cannot throw, because the check above rules out null.
            menuController.imageDownloader.downloadArtyGeekImage(imageView, selectedUserPhotoUrl!!, placeholder)
        } else {
            imageView.setImageResource(R.drawable.placeholder_user_image)
        }
        nameView.text = staff.name
    }
}
