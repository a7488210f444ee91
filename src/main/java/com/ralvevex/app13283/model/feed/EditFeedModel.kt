package com.ralvevex.app13283.model.feed

import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.model.serverattachment.ServerAttachment

data class EditFeedModel(
        var id: Int = 0,
        var description: String? = null,
        var attachments: List<ServerAttachment>? = null,
        var openGraph: OpenGraph? = null
) {
    /**
     * The post's new text (the description sent in the edit).
     */
    val text: String?
        get() = description
}
