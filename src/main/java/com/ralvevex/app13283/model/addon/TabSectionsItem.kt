package com.ralvevex.app13283.model.addon

import com.ralvevex.app13283.model.serverattachment.ServerAttachment

/**
 * imagePreview is the picture a multi-section list shows for the section.
 */
data class TabSectionsItem(
        val id: Int,
        val title: String?,
        val description: String?,
        val imagePreview: String?,
        val attachments: List<ServerAttachment>,
        val buttons: List<ButtonsItem>,
        val displayButtonsAsLink: Boolean)
