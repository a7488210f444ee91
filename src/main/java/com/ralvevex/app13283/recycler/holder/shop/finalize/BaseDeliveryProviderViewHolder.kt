/*
 * Binds one delivery option in a RecyclerView list: its name, and its shipping price looked up for
 * the given currency's id and formatted by that same currency. Selection styling is handed to two
 * empty hooks that subclasses override, and bind calls exactly one of them, chosen by isSelected,
 * before the text is filled in.
 */
package com.ralvevex.app13283.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13283.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13283.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    protected val deliveryNameTv: TextView = rootView.findViewById(R.id.delivery_name)
    private val deliveryPriceTv = rootView.findViewById<TextView>(R.id.deliveryPriceTv)

    private var deliveryProvider: DeliveryProvider? = null

    //UI methods
    @CallSuper
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        val view = itemView
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
        this.deliveryProvider = provider

        deliveryNameTv.text = provider.name
        // The provider's price is fetched for this currency's id, then formatted by the same
        // currency, so the amount and its formatting always match.
        deliveryPriceTv.text = currency.formatPrice(provider.shippingPrice(currency.id))
    }

    protected open fun selectItem() {}

    protected open fun unSelectItem() {}
}
