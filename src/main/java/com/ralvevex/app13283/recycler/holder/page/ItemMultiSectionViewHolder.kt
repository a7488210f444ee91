/*
 * Section holder whose photo area is a single preview image with an optional video badge. When the
 * section has a preview image name, its attachments are converted to gallery files, and the badge
 * is set from the first one. The image is then downloaded, and a click opens the full-screen
 * gallery. Otherwise only the card is hidden.
 */
package com.ralvevex.app13283.recycler.holder.page

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.adapter.ToGeekFileConverter
import com.ralvevex.app13283.model.addon.TabSectionsItem
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View,
                                 menuController: MenuController
) : BaseSectionViewHolder(itemView, menuController) {

    private val multiSectionIv: ImageView = itemView.findViewById(R.id.multi_section_iv)
    private val multiSectionImageCv: PlaceholderCardView = itemView.findViewById(R.id.multi_section_image_cv)
    private val videoIcon = itemView.findViewById<View>(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        with(itemView) {
            val previewImage = sectionItem.imagePreview
            if (!previewImage.isNullOrEmpty()) {
                // The attachments are converted only when a preview exists, and the same list
                // feeds both the badge check and the gallery.
                val pagePreviewImages = ToGeekFileConverter().convert(sectionItem.attachments)

                // The first attachment decides whether the video badge is shown
                when (pagePreviewImages.firstOrNull()?.type) {
                    ServerAttachmentType.VIDEO,
                    ServerAttachmentType.YOUTUBE -> {
                        videoIcon.setVisible(true)
                    }
                    else -> {
                        videoIcon.setVisible(false)
                    }
                }

                multiSectionImageCv.setVisible(true)
                multiSectionIv.setVisible(true)
                // Opens the gallery at index 0, the item whose type chose the badge.
                multiSectionIv.setOnClickListener {
                    menuController.navigationController.goFullScreenGallery(multiSectionIv,
                            pagePreviewImages,
                            0
                    )
                }
                menuController.imageDownloader.downloadArtyGeekImage(multiSectionIv, previewImage)
            } else {
                multiSectionImageCv.setVisible(false)
            }
        }
    }
}
