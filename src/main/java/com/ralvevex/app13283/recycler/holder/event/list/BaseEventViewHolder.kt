/*
 * Base for event list rows. bind sets the title, switches between image and placeholder, starts
 * the image download and then calls initListeners, which subclasses extend to attach their own
 * click handlers. MenuController supplies the image downloader and the activity that opens the
 * fullscreen image. The share and location listeners and the location and finished-container views
 * are kept for subclasses.
 */
package com.ralvevex.app13283.recycler.holder.event.list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.FullscreenImageActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13283.util.extension.android.setVisible

import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View,
                                   protected val menuController: MenuController,
                                   protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                   protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) : RecyclerView.ViewHolder(itemView) {

    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val imageView: ImageView = itemView.findViewById(com.ralvevex.app13283.R.id.image)
    protected val locationView: TextView = itemView.findViewById(com.ralvevex.app13283.R.id.location)
    protected val containerFinished: LinearLayout = itemView.findViewById(com.ralvevex.app13283.R.id.container_finished)
    private val placeholderView: View = itemView.findViewById(com.ralvevex.app13283.R.id.placeholder)

    @CallSuper
    open fun bind(event: Event) {
        titleView.text = event.name
        // Exactly one of placeholder and image is visible: a null or empty image shows the
        // placeholder, and any other value shows the image view.
        placeholderView.setVisible(event.image.isNullOrEmpty())
        imageView.setVisible(event.image.isNullOrEmpty().not())
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
        // Runs last and on every bind, so the listeners capture the event that a recycled holder
        // now shows.
        initListeners(event)
    }

    @CallSuper
    open fun initListeners(event: Event) {
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            // Requires menuController.activity to be an Activity and image to be non-null; the
            // image view is shown only when the image is non-empty.
            FullscreenImageActivity.start(menuController.activity as Activity, imageView, event.image!!)
        }
    }
}
