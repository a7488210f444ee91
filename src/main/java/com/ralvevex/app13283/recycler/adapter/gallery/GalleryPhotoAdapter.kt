/*
 * Shows album files with optional per-item layout params. Clicks are reported by item index
 * through onItemClickListener, which is passed to each holder. setItems replaces the files and the
 * sizes together after checking that their counts agree. Each bind then receives the size at the
 * same index, or null when no sizes were given.
 */
package com.ralvevex.app13283.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(
    private val menuController: MenuController,
    private val onItemClickListener: (itemIndex: Int) -> Unit
) : RecyclerView.Adapter<GalleryPhotoHolder>() {

    /**
     * When this is not null, its indices line up one-to-one with albumFiles, as enforced by
     * validateItemsSizes.
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null
    private val albumFiles = mutableListOf<AlbumFile>()

    override fun getItemCount(): Int = albumFiles.size

    /**
     * The item id is the file's own id, so two files with the same id report the same item id.
     */
    override fun getItemId(position: Int): Long = albumFiles[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder =
        GalleryPhotoHolder(
            LayoutInflater.from(parent.context)
                .inflate(menuController.galleryTemplate.getFileLayoutId(), parent, false),
            menuController.imageDownloader, onItemClickListener
        )

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        val albumFile = albumFiles.get(position)
        holder.bind(albumFile, itemSizes?.get(position))
    }

    @UiThread
    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        // The check runs before any assignment, so a mismatched pair throws without changing the
        // adapter's state.
        validateItemsSizes(albumFiles, itemSizes)
        this.itemSizes = itemSizes

        with(this.albumFiles) {
            // The old count is saved before clear because the removal notice needs the size from
            // before the replacement. For example, with 12 old and 8 new items, the adapter
            // reports removal of positions 0 to 11 and then insertion of 8 items at 0.
            val oldItemCount = size
            clear()
            addAll(albumFiles)

            notifyItemRangeRemoved(0, oldItemCount)
            notifyItemRangeInserted(0, albumFiles.size)
        }
    }

    private fun validateItemsSizes(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        // The sizes are checked only when present, so a null itemSizes is accepted for any number
        // of files.
        if (itemSizes != null && albumFiles.size != itemSizes.size) {
            throw IllegalArgumentException("itemSizes.size=${itemSizes.size} must be the same as albumFiles.size=${albumFiles.size}")
        }
    }
}
