/*
 * Binds one thumbnail in a gallery grid. It loads the file's preview image, either resized to a
 * given item size or without resizing, and shows a play badge for video and URL items. Taps are
 * reported with the holder's adapter position, and the preview name becomes the transition name
 * shared with the pager page.
 */
package com.ralvevex.app13283.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.component.network.ImageDownloader
import com.ralvevex.app13283.model.gallery.AlbumFileType
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.gallery.albumfile.previewImage
import com.ralvevex.app13283.util.extension.android.setVisible

class GalleryPhotoHolder(val root: View,
                         private val imageDownloader: ImageDownloader,
                         private val onItemClickListener: (Int) -> Unit) : RecyclerView.ViewHolder(root) {

    private val imageView = root.findViewById<ImageView>(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    /**
     * A non-null itemSize forces the row height to its height and requests the image at its width
     * and height. With null, the layout params stay as they are.
     */
    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        if (itemSize != null) {
            root.layoutParams.height = itemSize.height
            imageDownloader.downloadResizedArtyGeekImage(album.previewImage(), R.drawable.image_placeholder,
                    itemSize.width, itemSize.height, imageView)
        } else {
            imageDownloader.downloadArtyGeekImage(imageView, album.previewImage(),
                    R.drawable.image_placeholder)
        }

        play.setVisible(album.type == AlbumFileType.VIDEO || album.type == AlbumFileType.URL)
        // adapterPosition is read at click time, so it reflects moves made after binding. It can
        // be RecyclerView.NO_POSITION while the item is being removed.
        imageView.setOnClickListener { onItemClickListener(adapterPosition) }
        imageView.transitionName = album.previewImage()
    }
}
