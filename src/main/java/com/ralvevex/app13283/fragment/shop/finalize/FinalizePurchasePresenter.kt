/*
 * Backs the purchase-finalizing screen. It works out coupon savings locally, and sends coupon,
 * feedback-question and purchase requests to repositories. Each repository call gets the
 * presenter's coroutineContext plus a success and an error callback, and each result goes to the
 * matching view method.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.FeedbackRepository
import com.ralvevex.app13283.component.network.repository.ShopRepository
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.model.shop.coupon.Discount
import com.ralvevex.app13283.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13283.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13283.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter constructor(private val view: FinalizePurchaseContract.View,
                                            menuController: MenuController)
    : FinalizePurchaseContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository
    /**
     * Read once at construction, so every later discount calculation uses this currency even if
     * the controller's currency changes.
     */
    private val currencyId: Int = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // The listed provider types open redirectUrl in a web payment screen, and the `!!` throws
        // if it is null for them; any other type does nothing.
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD, PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE, PaymentProviderType.VISA, PaymentProviderType.LIQ_PAY ->
                menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
            else -> {
            }
        }
    }

    /**
     * Each coupon applicant id is matched to the first product with that id. Unmatched ids are
     * skipped, and a repeated id is discounted and counted again. A null product list yields an
     * empty list and 0.0 savings.
     */
    override fun getDiscountedProducts(productModels: List<ProductModel>?,
                                       couponModel: CouponModel) {
        val discountedProducts = mutableListOf<DiscountedProductModel>()
        var financeEconomy = 0.0
        couponModel.applicantIds.forEach { productId ->
            productModels?.firstOrNull { it.id == productId }?.let {
                val discountedProductModel = getDiscountedProduct(it, couponModel)
                discountedProducts.add(discountedProductModel)
                // Total savings add up each product's old price minus its new price, for example
                // (200 − 170) + (50 − 40) = 40.
                financeEconomy += discountedProductModel.oldPrice - discountedProductModel.newPrice
            }
        }

        view.onGetDiscountedProductsSuccess(discountedProducts, financeEconomy)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val totalPrice = productModel.totalPrice(currencyId)
        // A percent discount takes priority over per-currency discounts, for example 200 − 15 ×
        // 200 / 100 = 170.
        val newPrice = couponModel.percentDiscountAmount?.let {
            totalPrice - it * totalPrice / 100
        } ?: getDiscountedPrice(couponModel.discounts, totalPrice, currencyId)
        return DiscountedProductModel(productModel.name, newPrice, totalPrice)
    }

    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        // Only the first discount whose currency matches is used. With no match, the old price is
        // kept.
        val discount = discounts.firstOrNull { currencyId == it.currencyId }
        return discount?.let {
            val discountedPrice = oldPrice - discount.value
            // This return leaves the whole function. The result is clamped at zero, so old 30
            // minus value 50 gives 0.0.
            return if (discountedPrice > 0) discountedPrice else 0.0
        } ?: oldPrice
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(feedbackType, coroutineContext,
                { view.onRequestFeedbackQuestionsSuccess(it) },
                { errorCode, errorMessage -> view.onRequestFeedbackQuestionsError(errorCode, errorMessage) })
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        shopRepository.getCouponDiscount(couponText, getProductIds(products), coroutineContext,
                { view.onRequestCouponDiscountSuccess(it) },
                { errorCode, errorMessage -> view.onRequestCouponDiscountError(errorCode, errorMessage) })
    }

    /**
     * Ids keep the products' order, duplicates included, and go to the coupon request.
     */
    private fun getProductIds(products: List<ProductModel>): List<Int> {
        val productIds = mutableListOf<Int>()
        products.forEach {
            productIds.add(it.id)
        }

        return productIds
    }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel, coroutineContext,
                { view.onRequestMakePurchaseSuccess(it) },
                { errorCode, errorMessage -> view.onRequestMakePurchaseError(errorCode, errorMessage) })
    }
}
