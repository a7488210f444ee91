/*
 * Builds the first chat message about a product, whose text is the product name and the given
 * formatted price, then a line separator, then the simple description or the localized
 * no-description string. If the product has a first file, it becomes the message attachment
 * according to its type. An image uses imageName, a video uses videoName with imageName as
 * thumbnail, and YouTube uses url plus mediaSize. Any other type throws IllegalArgumentException.
 * A product with no file gives a text-only message.
 */
package com.ralvevex.app13283.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.chat.ChatInitialMessage
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.firstFile
import com.ralvevex.app13283.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage = product.run {
        val title = name
        val price = currentFormattedPrice
        // For example, name "Mug" and price "$5" give "Mug $5", the system line separator, then
        // the description.
        val descriptionText = "$title $price${System.getProperty("line.separator")}" + (simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))
        val initialMessage = ChatInitialMessage(descriptionText)
        firstFile()?.apply file@{
            when (typeOfAttachment()) {
                ServerAttachmentType.IMAGE -> {
                    initialMessage.attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.IMAGE
                        fileName = imageName
                        displayName = "$title.jpg"
                    }
                }
                ServerAttachmentType.VIDEO -> {
                    initialMessage.attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.VIDEO
                        displayName = "$title.mp4"
                        thumbnail = imageName
                        fileName = videoName
                    }
                }
                ServerAttachmentType.YOUTUBE -> {
                    initialMessage.attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.YOUTUBE
                        displayName = videoName
                        fileName = url
                        thumbnail = imageName
                        // The file@ label is needed because a plain mediaSize inside
                        // ServerAttachment().apply would mean the attachment's own property, not
                        // the file's.
                        mediaSize = this@file.mediaSize
                    }
                }
                else -> throw IllegalArgumentException()
            }
        }
        initialMessage
    }

}
