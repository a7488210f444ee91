/*
 * Shared base for payment-type lists that keeps one selected row and reports the chosen provider's
 * type to a callback. Subclasses only create holders; binding, selection and the callback live
 * here. Row clicks and selectFirstItem both go through onItemClicked, which moves the selection
 * and then invokes the listener with the provider's type value.
 */
package com.ralvevex.app13283.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.purchase.PaymentProvider
import com.ralvevex.app13283.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(
    protected val menuController: MenuController,
    protected val onPaymentTypeClickListener: (type: Int) -> Unit
) : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    private val loginTypes = mutableListOf<PaymentProvider>()
    /**
     * Starts at 0, so the first row binds as selected before any click.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount() = loginTypes.count()

    fun addAll(loginTypes: List<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    fun selectFirstItem() {
        // On an empty list this does nothing, and the listener is not called.
        if (loginTypes.isNotEmpty()) onItemClicked(0)
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * Both the new and the old row are rebound, so one highlight turns on and the other off. For
     * example, with 0 selected, clicking 2 refreshes rows 2 and 0 and then stores 2.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val NO_SELECTED_POSITION = 0
    }
}
