/*
 * Holds the text, server attachments and Open Graph data of a new post; every field may stay null.
 */
package com.ralvevex.app13283.model.feed

import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.model.serverattachment.ServerAttachment

data class NewFeedModel(
        var description: String? = null,
        var attachments: List<ServerAttachment>? = null,
        var openGraph: OpenGraph? = null
)
