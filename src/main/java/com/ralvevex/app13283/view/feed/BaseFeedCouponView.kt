/*
 * Shows a coupon feed item as an optional image, optional details text, a headline built from the
 * discount and the coupon's scope, and a button that copies the coupon code to the clipboard. The
 * child views come through the view delegate by id. When the model has no couponFeed, bindModel
 * does nothing beyond the base binding. Free-shipping coupons get a fixed headline. Other coupons
 * combine getDiscountValue with a label for the target.
 */
package com.ralvevex.app13283.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.shop.coupon.CouponFeed
import com.ralvevex.app13283.model.shop.coupon.CouponTarget
import com.ralvevex.app13283.model.shop.coupon.CouponType
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.currentCurrency
import com.ralvevex.app13283.util.formatDiscountedPrice
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showToast

abstract class BaseFeedCouponView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {

    // Each of these four views is taken through the view delegate from the id it names.
    val image: ImageView by view(R.id.image)
    val discountAndType: TextView by view(R.id.discountAndType)
    val detailsText: TextView by view(R.id.detailsText)
    val copyBtn: TextView by view(R.id.copyButton)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        val couponFeed = model.couponFeed
        if (couponFeed != null) {
            val context = detailsText.context
            // TextUtils.isEmpty treats null the same as an empty string. Each branch sets
            // visibility explicitly, so binding the view again never keeps the state from the last
            // coupon.
            if (TextUtils.isEmpty(couponFeed.imageName))
                image.setVisible(false)
            else {
                image.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(image, couponFeed.imageName, R.drawable.image_placeholder)
            }
            if (TextUtils.isEmpty(couponFeed.description))
                detailsText.setVisible(false)
            else {
                detailsText.setVisible(true)
                detailsText.text = couponFeed.description
            }
            if (couponFeed.type == CouponType.FREE_SHIPPING.type()) {
                discountAndType.text = context.getString(R.string.FREE_SHIPPING)
            } else {
                // The target stays empty for any target other than all services or whole shop. In
                // that case only the discount and a space are shown. For example, percent "10"
                // with the whole-shop target gives "10%" followed by the whole-shop string.
                var target = ""
                if (couponFeed.target == CouponTarget.ALL_SERVICES.type())
                    target = context.getString(R.string.BOOKING_ALL_SERVICES)
                else if (couponFeed.target == CouponTarget.WHOLE_SHOP.type())
                    target = context.getString(R.string.WHOLE_SHOP)
                discountAndType.text = "${getDiscountValue(couponFeed)} $target"
            }
            // The listener captures this bind's couponFeed, and each new bind replaces it with one
            // for the new coupon.
            copyBtn.setOnClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "text" is only the clip's label. The copied content is couponCode as plain text.
                val clip = ClipData.newPlainText("text", couponFeed.couponCode)
                clipboard.setPrimaryClip(clip)

                showToast(context, context.getString(R.string.COUPON_COPIED), ToastType.INFO)
            }
        }
    }

    // A non-empty percent amount always wins, as in "15" giving "15%". Only without it does this
    // look for a fixed discount entry whose currencyId matches the current currency and format its
    // value with that currency.
    private fun getDiscountValue(couponFeed: CouponFeed) =
            if (!TextUtils.isEmpty(couponFeed.percentDiscountAmount)) {
                "${couponFeed.percentDiscountAmount}%"
            } else {
                val currency = currentCurrency(menuController)
                // Gives an empty string when no discount matches the current currency id.
                couponFeed.discounts.firstOrNull { it.currencyId == currency.id }?.let {
                    formatDiscountedPrice(currency, it.value)
                } ?: ""
            }
}
