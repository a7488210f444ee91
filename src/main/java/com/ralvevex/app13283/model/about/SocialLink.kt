package com.ralvevex.app13283.model.about

/**
 * iconPath is a full image URL; an empty url means the link is not set up.
 */
data class SocialLink(
        val iconPath: String?,
        val url: String)
