/*
 * Runs the checkout screen for a cart. It collects the buyer's details, the delivery method and
 * provider, the payment method and provider, an optional coupon and agreement to the terms, shows
 * a price breakdown, and sends the purchase through FinalizePurchasePresenter. onCreate takes
 * settings and the account from the host MenuActivity. onViewCreated reads the cart from the
 * arguments, builds the presenter and dialogs, then sets up views, listeners and validators in
 * that order. Clicks and presenter callbacks change shared state (delivery type, payment type,
 * selected provider, shipping price, discount), and each price change redraws the totals through
 * initPrice. Subclasses supply the layout, button highlighting and progress states.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13283.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13283.model.account.AccountAddress
import com.ralvevex.app13283.model.eventbus.login.LogInEvent
import com.ralvevex.app13283.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app13283.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app13283.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13283.model.settings.AppSettings
import com.ralvevex.app13283.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13283.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13283.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.model.shop.coupon.CouponType
import com.ralvevex.app13283.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app13283.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13283.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app13283.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app13283.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13283.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13283.model.tool.isOpenNow
import com.ralvevex.app13283.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app13283.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app13283.util.formatDiscountedPrice
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.getCountryName
import com.ralvevex.app13283.util.getUserCountry
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.setTermsAndPrivacySpannable
import com.ralvevex.app13283.util.showFeedbackPopup
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.activity
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.optionalView
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.trimmedText
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.util.validation.CellPhoneValidator
import com.ralvevex.app13283.util.validation.EmailValidator
import com.ralvevex.app13283.util.validation.EmptyEditTextValidator
import com.ralvevex.app13283.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.ralvevex.app13283.view.coupon.BaseCouponView
import com.ralvevex.app13283.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Presenter callbacks arrive through FinalizePurchaseContract.View. EventBus events arrive on the
 * main thread, and only while the fragment is resumed.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val rootLayout: LinearLayout by view(R.id.root_view_container)
    protected val logInBtn: Button by view(R.id.log_in_btn)
    protected val dividerAfterLogInBtn: View? by optionalView(R.id.dividerAfterLogInBtn)
    protected val phoneTv: TextView by view(R.id.phoneLabelTv)
    protected val phoneTil: TextInputLayout by view(R.id.phone_input_layout)
    protected val phone: TextView by view(R.id.phoneLabelTv)
    protected val phoneEt: TextInputEditText by view(R.id.phone_et)
    protected val firstNameTv: TextView by view(R.id.firstNameLabelTv)
    protected val firstNameTil: TextInputLayout by view(R.id.first_name_input_layout)
    protected val firstNameEt: TextInputEditText by view(R.id.first_name_et)
    protected val lastNameTv: TextView by view(R.id.lastNameLabelTv)
    protected val lastNameTil: TextInputLayout by view(R.id.last_name_input_layout)
    protected val lastNameEt: TextInputEditText by view(R.id.last_name_et)
    protected val emailTv: TextView by view(R.id.emailLabelTv)
    protected val emailTil: TextInputLayout by view(R.id.email_input_layout)
    protected val emailEt: TextInputEditText by view(R.id.email_et)
    private val deliveryMethodContainer: View by view(R.id.delivery_method_container)
    private val pickFromStoreBtn: Button by view(R.id.pick_from_store_btn)
    private val deliverToHomeBtn: Button by view(R.id.deliver_to_home_btn)
    private val payCashBtn: Button by view(R.id.pay_cash_btn)
    private val payCardBtn: Button by view(R.id.pay_card_btn)
    protected val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val paymentTypeContainer: View by view(R.id.payment_type_container)
    private val commentEt: EditText by view(R.id.comment_et)
    private val subTotalPriceTv: TextView by view(R.id.subtotal_price_tv)
    private val deliveryTitleTv: TextView by view(R.id.delivery_title)
    private val deliveryPriceTv: TextView by view(R.id.deliveryPriceTv)
    private val discountTitleTv: TextView by view(R.id.discount_title_tv)
    private val discountPriceTv: TextView by view(R.id.discount_price_tv)
    private val discountedProductsRv: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val totalPriceTv: TextView by view(R.id.total_price_tv)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val deliveryAddressContainer: BaseDeliveryAddressContainer by view(R.id.delivery_address_container)
    protected val createAccountCb: AppCompatCheckBox by view(R.id.create_account)
    protected val tvWithErrorMsg: TextView by view(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb: AppCompatCheckBox by view(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv: TextView by view(R.id.agree_with_terms_tv)
    protected val confirmPurchaseBtn: View by view(R.id.confirm_purchase_btn)

    /**
     * Set in onViewCreated from the CART_EXTRA argument, or to an empty list when there are no
     * arguments. It feeds both the price sum and the purchase request.
     */
    private lateinit var cart: List<ProductModel>
    private lateinit var presenter: FinalizePurchasePresenter

    protected lateinit var menuController: MenuController
    private lateinit var appSettings: AppSettings
    private lateinit var accountManager: AccountManager

    protected var isAccountExist = false
    /**
     * Stays -1 until onCreate copies the brand color from the menu controller.
     */
    protected var brandColor = -1

    private lateinit var logInDialogFragment: BaseLoginDialogFragment

    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    private lateinit var response: PurchaseResponse
    /**
     * Feedback forms from the presenter: the BEFORE one is shown when it loads, and the AFTER one
     * is held back until a purchase succeeds.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null
    /**
     * Both finishPurchase and the purchase-error path run their UI work through this single
     * executor.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * Holds the selected payment provider's type value. -1 means none; confirmPurchase refuses a
     * card payment while it is below zero.
     */
    private var paymentProvider = -1
    /**
     * Total coupon discount from the presenter. It is subtracted from the displayed total only
     * when it is non-zero.
     */
    private var valueDiscount = 0.0
    private var deliveryType = DeliveryType.NOT_SELECTED

    /**
     * Shipping cost from the selected provider in the current currency. It is 0 when no provider
     * is selected or a free-shipping coupon is active.
     */
    private var shippingPrice = 0.0
    /**
     * Remembered so that choosing another provider later still yields zero shipping.
     */
    private var hasFreeShippingCoupon = false
    private var isMinimumPriceEnabled = false
    private var minPriceForFreeShipping = 0.0

    /**
     * Delivery providers from app config. The delivery option is offered only when this list is
     * non-empty.
     */
    protected lateinit var providers: List<DeliveryProvider>
    private var selectedDeliveryProvider: DeliveryProvider? = null
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment

    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator

    private lateinit var userInfoValidator: ValidationHelper

    /**
     * Layout inflated in onCreateView. It must contain every view id bound above.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int

    /**
     * Color applied to the terms and privacy links in agreeWithTermsTv.
     */
    protected abstract val termsAndPrivacyTextColor: Int

    /**
     * Only reads shared state from the host. The cast requires the fragment to be hosted by a
     * MenuActivity; any other host throws a ClassCastException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        toolbar.title = getString(R.string.CHECK_OUT)
        cart = arguments?.getParcelableArrayList<ProductModel>(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are fetched only for signed-in users whose settings enable purchase
        // feedback. The result comes back through onRequestFeedbackQuestionsSuccess or
        // onRequestFeedbackQuestionsError.
        if (isAccountExist && appSettings.hasPurchaseFeedback) {
            presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
        }

        providers = menuController.appConfigStorage.deliveryProviders
        // A sheet restored with this screen has lost its listener, so it is closed as initViews
        // closes the sheet anyway.
        childFragmentManager.findFragmentByTag(DeliveryProviderDialogFragment.TAG)?.let {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(
                providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)

        // Created once and reused, so onLoginClicked can test whether it is already shown.
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        // initViews comes first because its delivery and payment setup calls the subclass's
        // selectButton and unSelectButton and computes prices from the cart loaded above.
        initViews()
        initOnClickListeners()
        initValidators()
    }

    /**
     * initButtonsBackground runs before the delivery and payment setup, which highlight buttons.
     * The delivery setup ends in initPrice, so the price rows are filled before the user touches
     * anything.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        setTermsAndPrivacySpannable(agreeWithTermsTv, fragmentManager!!, termsAndPrivacyTextColor)
        // getLayoutTransition returns null unless the root layout has a transition, for example
        // through animateLayoutChanges, so the layout must provide one.
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * The log-in button, its divider and the "create account" checkbox are shown only to users
     * without an account. onLogInSuccessEvent runs this again after a log-in.
     */
    private fun initViewsVisibility() {
        logInBtn.setVisible(!isAccountExist)
        dividerAfterLogInBtn?.setVisible(!isAccountExist)
        createAccountCb.setVisible(!isAccountExist)
    }

    /**
     * Picks the default delivery type: pick-up from store wins, then home delivery, then nothing.
     * For example, if pick-up is off and delivery payment is on with two providers, the type
     * becomes DELIVERY, the address form animates in, and the first provider is preselected.
     */
    private fun initDeliveryOptionsView() {
        val pickFromStoreVisible = isPickFromStoreAvailable
        val deliveryVisible = appSettings.isDeliveryPaymentAvailable && providers.isNotEmpty()

        deliveryType = if (pickFromStoreVisible) {
            DeliveryType.PICK_FROM_STORE
        } else if (deliveryVisible) {
            DeliveryType.DELIVERY
        } else {
            DeliveryType.NOT_SELECTED
        }

        // The whole delivery-method block is hidden when neither option is available.
        deliveryMethodContainer.setVisible(pickFromStoreVisible || deliveryVisible)
        animateDeliveryAddressVisibility()
        deliverToHomeBtn.setVisible(deliveryVisible)
        pickFromStoreBtn.setVisible(pickFromStoreVisible)

        if (deliveryVisible) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            // Prefills the address form only when home delivery is offered at all.
            initDeliveryAddressContainer()
        }

        initDeliveryMethods()
    }

    /**
     * Showing makes the container visible before it scales up to full size. Hiding scales it to
     * zero and only then marks it hidden, so the shrink stays visible during the animation.
     */
    private fun animateDeliveryAddressVisibility() {
        val container = deliveryAddressContainer

        if (isDeliverySelected()) {
            container.animate()
                    .withStartAction { container.setVisible(true) }
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
        } else {
            container.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .withEndAction { container.setVisible(false) }
                    .start()
        }
    }

    /**
     * Shared by the initial setup and both delivery buttons. In delivery mode it resets the
     * provider to the first one and opens the provider sheet, then recomputes shipping and totals.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected()) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener()
        }
        initShippingPrice()
    }

    /**
     * Subclasses that override this must call super, which installs the adapter and the default
     * provider.
     */
    @CallSuper
    protected open fun initPaymentProviderRecycler() {
        with(rvPaymentTypes) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)

            // The adapter's callback keeps paymentProvider in step with the row the user taps.
            val adapter = ShopPaymentTypeAdapter(menuController) { selected ->
                paymentProvider = selected
            }
            // Preselects the first configured provider. With no providers configured,
            // paymentProvider stays -1.
            appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let {
                adapter.addAll(it)
                paymentProvider = it.first().type.value()
            }
            this.adapter = adapter
        }
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * restoreAccount is asserted non-null whenever isAccountExist is true. Fields are overwritten
     * only for signed-in users.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist) {
            val account = accountManager.restoreAccount()!!

            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Cash wins when it is available and collapses the card-provider list. Card is chosen only if
     * cash was not. If neither is available, paymentType stays NOT_SELECTED.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.setVisible(true)
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.setVisible(true)
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * The minimum-price flag and threshold are refreshed only while a provider is selected and
     * delivery is chosen. Without a provider, shipping falls back to 0. Either way the totals are
     * redrawn.
     */
    private fun initShippingPrice() {
        selectedDeliveryProvider?.let { provider ->
            if (isDeliverySelected()) {
                val currencyId = menuController.currency.id
                isMinimumPriceEnabled = provider.isMinimumPriceEnabled
                minPriceForFreeShipping = provider.minPriceForFreeShipping(currencyId)
                shippingPrice = if (hasFreeShippingCoupon) 0.0 else provider.shippingPrice(currencyId)
                // Shows the chosen provider's name in the address form's delivery field.
                deliveryAddressContainer.delivery = provider.name
            }
        } ?: run {
            shippingPrice = 0.0
        }
        initPrice(shippingPrice)
    }

    private fun initDeliveryAddressContainer() {
        // A signed-in user's saved address fills the form, with the country code turned into a
        // display name. Guests get only the country resolved from the device context.
        if (isAccountExist) {
            val account = accountManager.restoreAccount()
            account?.accountAddress?.let { accountAddress ->
                deliveryAddressContainer.address = accountAddress.address
                deliveryAddressContainer.city = accountAddress.city
                deliveryAddressContainer.country = getCountryName(accountAddress.country)
                deliveryAddressContainer.zipCode = accountAddress.zipCode
            }
        } else {
            deliveryAddressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * Example: subtotal 40, minimum-price rule on with threshold 50, shipping 5. The total is then
     * 45, or 35 with a discount of 10. With a subtotal of 60, shipping becomes 0 and the total is
     * 60. The free-shipping threshold is compared with the subtotal before any discount.
     */
    private fun initPrice(shippingCost: Double) {
        val subTotalPrice = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = formatPrice(currency, subTotalPrice)

        val shipping = if (isMinimumPriceEnabled && subTotalPrice >= minPriceForFreeShipping) 0.0 else shippingCost
        // The delivery price rows appear only in home-delivery mode. Their text is still set in
        // other modes.
        deliveryTitleTv.setVisible(isDeliverySelected())
        deliveryPriceTv.setVisible(isDeliverySelected())
        deliveryPriceTv.text = formatPrice(currency, shipping)

        val totalPrice = subTotalPrice + shipping
        val formattedTotalPrice = formatPrice(currency, totalPrice)
        if (valueDiscount != 0.0) {
            discountTitleTv.setVisible(true)
            discountPriceTv.setVisible(true)
            discountPriceTv.text = formatDiscountedPrice(currency, valueDiscount)
            totalPriceTv.text = formatPrice(currency, totalPrice - valueDiscount)
        } else {
            discountTitleTv.setVisible(false)
            discountPriceTv.setVisible(false)
            totalPriceTv.text = formattedTotalPrice
        }
    }

    /**
     * Sums each cart item's totalPrice in the current currency. An empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        for (model in cart) {
            totalPrice += model.totalPrice(menuController.currency.id)
        }
        return totalPrice
    }

    /**
     * Registration is paired with the unregister in onPause. Registering twice would throw, and
     * non-sticky events posted while paused never reach this screen.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun getPresenter(): FinalizePurchasePresenter = presenter

    override fun isDrawerEnabled() = false

    /**
     * The isAdded check stops a second show of the same dialog instance while it is already
     * attached.
     */
    private fun onLoginClicked() {
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    /**
     * Visibility is set before scaling back to 1, because hideCardPayments leaves the container
     * scaled to zero.
     */
    private fun showCardPayments() {
        paymentTypeContainer.setVisible(true)
        paymentTypeContainer.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hideCardPayments() {
        val container = paymentTypeContainer
        container.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { container.setVisible(false) }
                .start()
    }

    /**
     * Runs initDeliveryMethods, which resets the provider to the first one and reopens the
     * provider sheet on every tap.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Clearing the provider makes initShippingPrice fall back to zero shipping before the totals
     * are redrawn.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Collects the buyer's details, delivery data, comment, coupon code and the create-account
     * flag. These go into a PurchaseRequestBuilder kept in a field. Payment type and provider are
     * added later in requestMakePurchase, so they reflect the selection at send time.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        animateDeliveryAddressVisibility()

        if (areAllFieldsValid) {
            val delivery = PurchaseDelivery()

            // Anything other than DELIVERY, including NOT_SELECTED, is sent as pick-up from store.
            delivery.deliveryType = if (isDeliverySelected()) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
            if (isDeliverySelected() && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(delivery)
            }
            initDeliveryInfo(delivery)
            activity?.hideKeyboard()

            purchaseRequestBuilder = PurchaseRequestBuilder()
                    .setProducts(cart)
                    .setDelivery(delivery)
                    .setComment(commentEt.text.toString())
                    .setCouponCode(couponView.couponCode)
                    .setCreateAsNewClient(createAccountCb.isChecked)

            confirmPurchase()
        }
    }

    /**
     * Copies the address form into a new AccountAddress. It requires a selected provider; delivery
     * mode always sets one in initDeliveryMethods.
     */
    private fun initPurchaseDelivery(delivery: PurchaseDelivery) {
        val address = AccountAddress()
        address.country = deliveryAddressContainer.country
        address.city = deliveryAddressContainer.city
        address.address = deliveryAddressContainer.address
        address.zipCode = deliveryAddressContainer.zipCode
        delivery.address = address

        delivery.shipmentProviderId = selectedDeliveryProvider!!.id
    }

    /**
     * Fields are trimmed before sending. Their formats were already checked by userInfoValidator
     * in areAllFieldsValid.
     */
    private fun initDeliveryInfo(delivery: PurchaseDelivery) {
        delivery.deliveryInfo = DeliveryInfo(
                firstNameEt.trimmedText(),
                lastNameEt.trimmedText(),
                phoneEt.trimmedText(),
                emailEt.trimmedText()
        )
    }

    /**
     * If the shop is not open around the clock, the schedule is checked using the configured time
     * offset. A missing schedule counts as closed. A card payment with no provider is refused
     * before anything is sent.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        if (!appSettings.isShopAvailableAllTime) {
            val isOpen = menuController.appConfigStorage.shopSchedule
                    ?.isOpenNow(menuController.appConfigStorage.timeOffset) ?: false
            if (!isOpen) {
                showToast(context!!, R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }

        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }

        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Starts the subclass's progress state, then completes the stored builder. It needs
     * purchaseRequestBuilder from a confirm click; before that, reading the lateinit field throws.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    protected fun isDeliverySelected() = deliveryType == DeliveryType.DELIVERY

    /**
     * Hides the host activity's own menu group while checkout is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Keeps only active forms. If several share a show place, the last one wins. The BEFORE form
     * is shown right away, and the AFTER form waits for onRequestMakePurchaseSuccess.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        for (model in feedbackResponse.filter { it.isActive }) {
            when (model.typeOfShow) {
                FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = model
                FeedbackShowPlace.AFTER -> afterFeedbackQuestions = model
                else -> {
                }
            }
        }

        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Called by the presenter once a coupon code has been accepted.
     */
    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * A free-shipping coupon zeroes shipping at once. Any other type asks the presenter for the
     * discounted items, whose result arrives in onGetDiscountedProductsSuccess. A later
     * non-free-shipping coupon clears the flag.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        hasFreeShippingCoupon = couponModel.type == CouponType.FREE_SHIPPING
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * Stores the discount and redraws the totals with the current shipping price, so the discount
     * is subtracted from subtotal plus shipping.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>,
                                                totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * Builds a fresh adapter on every call, so a newly applied coupon replaces the previous list
     * instead of adding to it.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        discountedProductsRv.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * The response is kept for finishPurchase. When an AFTER feedback form exists, finishing waits
     * until onDismissDialogEvent reports that form closed; otherwise it finishes at once.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()

        val afterFeedbackQuestions = afterFeedbackQuestions
        if (afterFeedbackQuestions != null) {
            showFeedbackPopup(childFragmentManager, afterFeedbackQuestions)
        } else {
            finishPurchase()
        }
    }

    /**
     * Uses the same executor as finishPurchase before switching the subclass into its error state
     * and showing the message.
     */
    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        afterMorphingExecutor.runPending {
            setProgressError()
            showErrorToast(activity!!, errorId, errorMsg)
        }
    }

    /**
     * Reads the response stored by onRequestMakePurchaseSuccess. It completes the purchase
     * directly or hands the response to the presenter for the external payment step.
     */
    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            // Without a redirect URL and parameters no external payment step is needed
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    /**
     * An empty code is refused here without contacting the presenter. Text is sent as given,
     * without trimming.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.requestCouponDiscount(couponText, cart)
        }
    }

    /**
     * Subclass hook for marking required fields. initViews calls it after the delivery options are
     * set up.
     */
    protected abstract fun setMandatoryFields()

    /**
     * Subclass highlight for the chosen button in a pair. The update methods below call it.
     */
    protected abstract fun selectButton(button: Button)

    protected abstract fun unSelectButton(button: Button)

    protected abstract fun initButtonsBackground()

    /**
     * These three hooks mark a request as started, succeeded or failed. Success and error come
     * from the presenter callbacks.
     */
    protected abstract fun setProgressStart()

    protected abstract fun setProgressSuccess()

    protected abstract fun setProgressError()

    /**
     * Keeps exactly one payment button highlighted. Any type other than CREDIT_CARD, including
     * NOT_SELECTED, highlights cash.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Any type other than PICK_FROM_STORE, including NOT_SELECTED, highlights home delivery.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    /**
     * Callback for the provider sheet. It is initialized at construction, so it exists before
     * onViewCreated passes it to the sheet. It stores the choice, recomputes shipping and totals,
     * and closes the sheet.
     */
    protected val onDeliveryChangedListener: (DeliveryProvider) -> Unit = { chosenProvider ->
        selectedDeliveryProvider = chosenProvider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    /**
     * Opens the provider sheet unless it is already attached. It is used both by the address
     * form's click and by initDeliveryMethods.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    /**
     * Read once on first use. A later appSettings swap in onLogInSuccessEvent does not change it.
     */
    private val isPickFromStoreAvailable: Boolean by lazy { appSettings.isPickFromStoreAvailable }

    /**
     * Must run after the views exist, because each validator takes the inputs that it checks and
     * marks.
     */
    private fun initValidators() {
        agreeTermsValidator = NotSelectedCheckboxValidator(
                agreeWithTermsCb, tvWithErrorMsg, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED
        )

        userInfoValidator = ValidationHelper()
                .add(CellPhoneValidator(phoneTil, phoneEt))
                .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmailValidator(emailEt, emailTil,
                        defaultStrokeColor = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                        errorStrokeColor = ContextCompat.getColor(emailEt.context, R.color.violet_red)))
    }

    /**
     * Address validation applies only to home delivery. Because of &&, once a check fails the
     * later checks are not evaluated.
     */
    private val areAllFieldsValid: Boolean
        get() {
            return if (isDeliverySelected()) {
                userInfoValidator.isValid() &&
                        deliveryAddressContainer.areInputsValid() &&
                        agreeTermsValidator.isValid()
            } else {
                userInfoValidator.isValid() &&
                        agreeTermsValidator.isValid()
            }
        }

    /**
     * Sends the stored request again. It skips the shop-hours and provider checks in
     * confirmPurchase and needs a request already built by a confirm click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Only the closing of the AFTER form continues to finishing. Dismissing the BEFORE form has no
     * effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * Refreshes settings and account from the host after a log-in, then refills the profile fields
     * and hides the guest-only controls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist
        initProfileData()
        initViewsVisibility()
    }

    companion object {
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName
        /**
         * Argument key shared by getArgumentsBundle and onViewCreated.
         */
        private const val CART_EXTRA = "CART_EXTRA"
    }

    /**
     * Copies the cart into an ArrayList under CART_EXTRA so that onViewCreated can read it back as
     * parcelables.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        return bundle
    }
}
