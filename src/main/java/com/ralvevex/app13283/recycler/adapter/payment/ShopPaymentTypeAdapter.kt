/*
 * Payment-type list for the shop. It inherits selection and the click callback from
 * BasePaymentTypeAdapter and asks menuController's shopTemplate for each row's holder.
 */
package com.ralvevex.app13283.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(
    menuController: MenuController,
    onPaymentTypeClickListener: (type: Int) -> Unit
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * A LayoutInflater is taken from the parent's context and handed to the template with the
     * parent. The second parameter is the view type and is unused.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate.createPaymentTypeViewHolder(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            menuController
        )
    }
}
