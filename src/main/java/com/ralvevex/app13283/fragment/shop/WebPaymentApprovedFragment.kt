/*
 * Shows the confirmation screen after a web payment succeeds, and finishes the flow when the user
 * taps the thanks button. newInstance stores the fromShop flag in the arguments. The tap handler
 * reads that flag to choose between the purchase and booking completion paths of
 * PaymentCompletionHelper. The host activity, cast to MenuController in onCreate, supplies the
 * toolbar styling and the brand colour.
 */
package com.ralvevex.app13283.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.stylefactory.filledRoundedButtonBg
import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName

        fun newInstance(fromShop: Boolean) = WebPaymentApprovedFragment()
                .apply {
                    arguments = Bundle().apply {
                        putBoolean(EXTRA_FROM_SHOP, fromShop)
                    }
                }
    }

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast throws ClassCastException if the host is not a MenuActivity. onCreate runs
        // before onViewCreated, so the lateinit field is set before it is used.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val thanksBtn = requireView().findViewById<TextView>(R.id.thanksBtn)
        thanksBtn.background = thanksBtn.resources.filledRoundedButtonBg(menuController.brandColor)
        thanksBtn.setOnClickListener { onThanksClicked() }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title is set on every resume rather than once, so it is applied again each time the
        // fragment comes back to the foreground.
        toolbar.title = getString(R.string.PAYMENT)
    }

    /**
     * Reports the drawer as disabled for this screen.
     */
    override fun isDrawerEnabled() = false

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")

        // Missing arguments give null and a missing key gives false, so both cases take the
        // booking path. Only an explicit true from newInstance(true) takes the purchase path.
        if (arguments?.getBoolean(EXTRA_FROM_SHOP) == true) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }
}
