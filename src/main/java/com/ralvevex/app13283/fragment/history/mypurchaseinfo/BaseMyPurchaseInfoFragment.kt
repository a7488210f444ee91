/*
 * Base screen for one purchase's details: id, date, product list, shipping, discount and total
 * price. Subclasses supply the layout, the divider drawable, the label strings, the toolbar setup
 * and the shipping and discount text. onViewCreated reads the purchase id from the arguments and
 * prepares the toolbar and list. It then creates the presenter from the host's account repository
 * and requests that purchase. The reply arrives as onPurchaseReceived or showErrorToast, and both
 * switch the ViewFlipper to its content child before acting.
 */
package com.ralvevex.app13283.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.getDefaultDate
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    private val purchaseId: TextView by view(R.id.purchase_id)
    private val purchaseDate: TextView by view(R.id.purchase_date)
    private val recycler: RecyclerView by view(R.id.purchase_recycler)
    private val totalPrice: TextView by view(R.id.purchase_total_price)
    private val shippingPrice: TextView by view(R.id.shipping_price)
    private val discountAmount: TextView by view(R.id.discount_amount)
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    protected val toolbar: Toolbar by view(R.id.toolbar)

    /**
     * Holds the host activity, which must implement MenuController; it is protected so subclasses
     * can use it.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter

    companion object {

        val TAG: String = BaseMyPurchaseInfoFragment::class.java.simpleName

        /**
         * Key under which getArgumentsBundle stores the id and onViewCreated reads it back.
         */
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        /**
         * For example, getArgumentsBundle(42) yields a bundle whose id is later read back as 42
         * and passed to requestPurchaseProduct.
         */
        fun getArgumentsBundle(purchaseId: Int): Bundle {
            return Bundle().apply {
                putInt(PURCHASE_ID_EXTRA, purchaseId)
            }
        }

        /**
         * Index of the ViewFlipper child that holds the content, that is, its second child.
         */
        private const val CONTENT_CHILD = 1

    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    @StringRes
    protected abstract fun getOrderIdStringRes(): Int

    @StringRes
    protected abstract fun getOrderDateStringRes(): Int


    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutId(), container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Arguments must be set, or this throws; a bundle without the key yields 0 from getInt.
        val purchaseId = arguments!!.getInt(PURCHASE_ID_EXTRA)
        initToolbar()
        initRecycler()
        // Created here rather than earlier because it needs menuController from onAttach; calling
        // getPresenter before this point throws for the uninitialized lateinit.
        presenter = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        presenter.requestPurchaseProduct(purchaseId)
    }

    private fun initRecycler(): RecyclerView {
        recycler.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, getDrawableDividerId())))
            recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
            adapter = recyclerAdapter
        }
        return recycler
    }

    /**
     * Subclasses that override this must call super, which fills the shared fields. The purchase
     * id and date are formatted into the subclass's string resources, and all prices use the
     * purchase's own currency.
     */
    @CallSuper
    protected open fun initContent(model: PurchaseModel) {
        recycler.setVisible(true)
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), model.orderedDate.getDefaultDate())
        recyclerAdapter.setModelList(model.products)
        val currency = model.currency
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = currency.formatPrice(model.price)
    }

    protected abstract fun initToolbar()

    /**
     * The title is set again on every resume, through the subclass's setToolbarTitle.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    protected abstract fun setToolbarTitle(title: String?)

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter {
        return presenter
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // An error also switches to the content child before the toast, the same as a successful
        // reply does.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

}
