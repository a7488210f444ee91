package com.ralvevex.app13283.util.extension.model.feed

import com.ralvevex.app13283.model.feed.LikeModel

/** Only called for clients' likes, which always carry their owner. */
fun LikeModel.ownerId(): Int = owner!!.id

fun LikeModel.ownerName(): String? = owner?.userName

fun LikeModel.ownerImageName(): String? = owner?.imageName

/** Likes by clients (not by the business) lead to their owner's profile. */
val LikeModel.isClient: Boolean get() = owner?.isClient == true
