/*
 * Supplies product photo files to an ArrayAdapter-backed widget. Each row shows a center-cropped
 * image loaded through the menu controller's image downloader, plus a play overlay that is visible
 * only for video files. A new row is inflated once and its holder is stored in the view tag, so a
 * reused view is rebound from its tag instead of being inflated again.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.file.geekFile.isVideoFile
import com.ralvevex.app13283.util.extension.android.inflate
import com.ralvevex.app13283.util.extension.android.setVisible

class VioletProductPhotoAdapter(
    context: Context,
    val menuController: MenuController
) : ArrayAdapter<GeekFile>(context, 0) {

    /**
     * Filled only when a row is newly inflated, and keyed by the position it was created for; the
     * getView(position) overload reads from it.
     */
    private val viewHolders = mutableMapOf<Int, ViewHolder>()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        if (contentView != null) {
            val holder = contentView.tag as ViewHolder
            holder.bind(item)
            return holder.itemView
        }

        val view = parent.inflate(R.layout.item_violet_product_photo)
        val holder = ViewHolder(view, menuController)
        view.tag = holder
        viewHolders[position] = holder
        holder.bind(item)
        return holder.itemView
    }

    /**
     * Returns null when no row was ever inflated for this position.
     */
    fun getView(position: Int) = viewHolders[position]?.itemView

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        fun bind(geekFile: GeekFile) {
            itemView.findViewById<ImageView>(R.id.playOverlayView).setVisible(geekFile.isVideoFile())
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                geekFile.imageName, R.drawable.ic_violet_big_placeholder, itemView.findViewById(R.id.violetProductPhotoIv))
        }
    }

}
