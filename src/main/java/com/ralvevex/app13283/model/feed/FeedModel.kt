package com.ralvevex.app13283.model.feed

import android.os.Parcelable
import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.model.account.usermodel.User
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.model.shop.coupon.CouponFeed
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import kotlinx.android.parcel.Parcelize

/**
 * feedType is the server's post type code (0 text, 1 image, 2 video, 3 collage, 4/5 product
 * image/video, 6 unavailable, 7 YouTube, 8 booking, 9 event, 10 coupon, 11 Youku).
 * isForRegisteredOnly posts are shown as unavailable to guests.
 */
@Parcelize
data class FeedModel(
        val id: Int,
        val feedType: Int = 0,
        var description: String? = null,
        var attachments: List<ServerAttachment>? = null,
        val openGraph: OpenGraph? = null,
        val createdOn: Long = 0,
        val isFixed: Boolean = false,
        val isForRegisteredOnly: Boolean = false,
        var likesCount: Int = 0,
        var commentsCount: Int = 0,
        var isLiked: Boolean = false,
        var isLikeBlocked: Boolean = false,
        val feedOwner: User? = null,
        val productModel: ProductModel? = null,
        val eventModel: Event? = null,
        val booking: NewsPostBooking? = null,
        val couponFeed: CouponFeed? = null
) : Parcelable
