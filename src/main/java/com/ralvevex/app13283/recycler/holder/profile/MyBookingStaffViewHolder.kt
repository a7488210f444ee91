/*
 * Shows one staff member of a booking. Views are found once in init. bindModel loads the photo
 * through MenuController's image downloader and sets the name and comment text.
 */
package com.ralvevex.app13283.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View,
                               private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val staffImage: CircleImageView
    private val staffUserName: TextView
    private val staffComment: TextView

    init {
        with(root) {
            staffImage = findViewById(R.id.staff_image)
            staffUserName = findViewById(R.id.staff_user_name)
            staffComment = findViewById(R.id.staff_comment)
        }
    }

    fun bindModel(model: AppointmentStaff) {
        val imageDownloader = menuController.imageDownloader
        // Image loading goes to downloadArtyGeekImage with a fixed placeholder drawable, while the
        // ingredient row takes its placeholder from the main template.
        imageDownloader.downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}
