/*
 * Shows up to four attachments in fixed image views. Videos and YouTube items load their
 * thumbnail, and other items load the file itself. Each filled view opens the full-screen gallery
 * with the whole list, starting at that view's index, and unused views are hidden.
 * setMenuController must be called before setAttachments gets any items, because menuController is
 * lateinit and reading it earlier throws.
 */
package com.ralvevex.app13283.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.adapter.ToGeekFileConverter
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.util.extension.android.inflateAndAttach
import com.ralvevex.app13283.util.extension.android.setVisible

class VioletCollageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {
    private lateinit var menuController: MenuController

    /**
     * This init block must stay above imageViews. Kotlin runs initializers in declaration order,
     * so the layout has to be inflated before findViewById looks up the four views.
     */
    init {
        inflateAndAttach(R.layout.violet_collage_view)
    }

    private val imageViews: Array<ImageView> = arrayOf(
        findViewById(R.id.imageView0),
        findViewById(R.id.imageView1),
        findViewById(R.id.imageView2),
        findViewById(R.id.imageView3)
    )

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Any size from 0 to 8 passes this check. Items past index 3 get no view but are still
        // part of the list handed to the gallery.
        if (attachments.size !in 0..8)
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported.")

        imageViews.forEachIndexed { index, imageView ->
            val attachment = attachments.getOrNull(index)
            if (attachment != null) {
                imageView.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(
                    imageView,
                    getRelevantImage(attachment),
                    placeholderId = R.drawable.image_placeholder
                )
                imageView.setOnClickListener {
                    menuController.navigationController.goFullScreenGallery(
                        imageView,
                        ToGeekFileConverter().convert(attachments),
                        index
                    )
                }
            } else
                imageView.setVisible(false)
        }
    }

    /**
     * VIDEO and YOUTUBE items show their thumbnail, and every other type loads by fileName.
     */
    private fun getRelevantImage(attachment: ServerAttachment) = when (attachment.type) {
        ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> attachment.thumbnail
        else -> attachment.fileName
    }
}
