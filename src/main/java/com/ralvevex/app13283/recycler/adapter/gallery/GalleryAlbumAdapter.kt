/*
 * Holds a growing or replaceable list of albums that is filled through updateList. Every change
 * redraws the whole list with notifyDataSetChanged. Item views come from the gallery template's
 * item layout and are bound by GalleryAlbumViewHolder.
 */
package com.ralvevex.app13283.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13283.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items = mutableListOf<Album>()
    /**
     * The template is captured once at construction, so a later change to
     * menuController.galleryTemplate does not reach this adapter.
     */
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder =
            GalleryAlbumViewHolder(LayoutInflater.from(parent.context).inflate(galleryTemplate.getGalleryItemRes(),
                    parent, false), menuController)

    fun isEmpty() = items.isEmptyOrNullCollection()

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * With pagination the albums are appended, otherwise they replace the list. For example, 20
     * items plus a page of 10 gives 30 with pagination and 10 without. The return value is the
     * adapter's own items list, not a copy.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        if (!pagination) {
            items.clear()
        }
        items.addAll(albums)
        notifyDataSetChanged()
        return items
    }
}
