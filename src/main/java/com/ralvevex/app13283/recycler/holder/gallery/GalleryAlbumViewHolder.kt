/*
 * Binds one album row: it shows the album name, a photo count in the right plural form when the
 * layout has a count view, and a preview image loaded through the menu controller's image
 * downloader, and a tap on the row opens that album through the navigation controller.
 */
package com.ralvevex.app13283.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.util.extension.android.optionalView
import com.ralvevex.app13283.util.extension.android.view

class GalleryAlbumViewHolder(root: View,
                             private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title by view<TextView>(R.id.album_title)
    /**
     * Nullable, so layouts without this view simply skip the count in bind.
     */
    val photosCount by optionalView<TextView>(R.id.photos_count)

    val albumImage by view<ImageView>(R.id.album_preview)
    val root by view<View>(R.id.root)

    fun bind(album: Album) {
        title.text = album.name
        // itemsCount is passed twice: once to pick the locale's quantity form and once as the
        // number put into that form.
        photosCount?.text = root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)
        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        // Set again on each bind, so a recycled row opens the album it now shows.
        root.setOnClickListener {
            menuController.navigationController.goGalleryAlbum(album)
        }
    }
}
