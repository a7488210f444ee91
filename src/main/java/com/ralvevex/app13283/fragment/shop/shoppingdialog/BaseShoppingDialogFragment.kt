/*
 * Base dialog for the shop that offers two buttons: continue shopping or go to the cart. In
 * onCreate, the host activity is stored as a MenuController. Once the view exists, the subclass
 * styles the buttons through initButton and then click listeners are set. Each click dismisses the
 * dialog and posts a navigation event on the default EventBus, so only its subscribers move the
 * user on.
 */
package com.ralvevex.app13283.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13283.model.shop.GoToCartEvent
import com.ralvevex.app13283.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)
    protected lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity or this cast fails; subclasses read brand styling from
        // it later, in initButton, so this must run first.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initButton()

        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    private fun onContinueShoppingClicked() {
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }

    /**
     * Each subclass names the layout to inflate; it must hold views with ids continue_shopping_btn
     * and go_to_cart_btn, which the button properties refer to.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int
    protected abstract fun initButton()

    companion object {
        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }
}
