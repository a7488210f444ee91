/*
 * Sets the view-presenter contract for finalizing a purchase. The presenter loads feedback
 * questions, checks a coupon against the cart, computes discounted products, submits the purchase
 * and starts payment. The view gets each outcome through a matching success or error callback.
 * Error callbacks carry a string resource id or a raw message, and either one may be null.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import android.app.Activity

import androidx.annotation.StringRes

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13283.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13283.view.coupon.BaseCouponView

interface FinalizePurchaseContract {
    /**
     * The view also acts as the coupon view's button listener and as a drawer-option target.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {
        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(@StringRes errorId: Int?, errorMsg: String?)
        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        fun onRequestMakePurchaseError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        
        /**
         * Reports through onGetDiscountedProductsSuccess, which has no matching error callback,
         * and productModels may be null.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)

        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)

        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)

        internal abstract fun requestCouponDiscount(couponText: String,
                                                   products: List<ProductModel>)

        /**
         * Needs the PurchaseResponse from onRequestMakePurchaseSuccess, so payment can only follow
         * a successful purchase request.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController,
                                         response: PurchaseResponse)
    }
}
