/*
 * Shows album files one per page, each inflated from item_gallery_pager. The zoom and image-loaded
 * callbacks are handed unchanged to every GalleryPagerViewHolder, so the owner of this adapter
 * gets them for whichever page reports. The contents only ever change through addAll, which
 * replaces the whole list.
 */
package com.ralvevex.app13283.recycler.adapter.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class GalleryPagerAdapter(
    private val menuController: MenuController,
    private val onImageZoomListener: (zoomedIn: Boolean) -> Unit,
    private val onImageLoadedListener: (isLoaded: Boolean) -> Unit
) : RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items = mutableListOf<AlbumFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder =
            GalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager), menuController, onImageZoomListener,
                    onImageLoadedListener)

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * The list is cleared before adding, so calling this twice with the same list leaves one copy,
     * and an empty list leaves the pager with no pages.
     */
    fun addAll(newItems: List<AlbumFile>) {
        with(this.items) {
            clear()
            addAll(newItems)
        }
        notifyDataSetChanged()
    }
}
