package com.ralvevex.app13283.util.extension.model.feed

import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.file.MediaSize
import com.ralvevex.app13283.model.serverattachment.ServerAttachment

private const val TYPE_PRODUCT_IMAGE = 4
private const val TYPE_PRODUCT_VIDEO = 5
private const val TYPE_UNAVAILABLE = 6
private const val TYPE_BOOKING = 8
private const val TYPE_EVENT = 9
private const val TYPE_COUPON = 10

/**
 * The type code the post is shown as: its feedType, or unavailable (6) for a registered-only post
 * while nobody is logged in.
 */
fun FeedModel.type(isAccountExist: Boolean): Int =
        if (isForRegisteredOnly && !isAccountExist) TYPE_UNAVAILABLE else feedType

/**
 * The text that stands for the post (e.g. when shared): the product's name, the booked service's,
 * event's or coupon's description, else the post's own; "" when there is none.
 */
fun FeedModel.descriptionByType(): String = when (feedType) {
    TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO -> productModel?.name
    TYPE_BOOKING -> booking?.description
    TYPE_EVENT -> eventModel?.name
    TYPE_COUPON -> couponFeed?.description
    else -> description
} ?: description ?: ""

fun FeedModel.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

/** The first attachment's file; for an event post without attachments, the event's picture. */
fun FeedModel.firstFileName(): String? = getFirstAttachment()?.fileName ?: eventModel?.image

@JvmName("firstFileNameOf")
fun firstFileName(feedModel: FeedModel): String? = feedModel.firstFileName()

fun FeedModel.firstThumbnail(): String? = getFirstAttachment()?.thumbnail

fun FeedModel.firstMediaSize(): MediaSize? = getFirstAttachment()?.mediaSize

/** Posts by clients (not by the business) lead to their author's profile. */
val FeedModel.isClient: Boolean get() = feedOwner?.isClient == true

fun FeedModel.userId(): Int? = feedOwner?.id

fun FeedModel.userName(): String? = feedOwner?.userName

fun FeedModel.userImageName(): String? = feedOwner?.imageName
