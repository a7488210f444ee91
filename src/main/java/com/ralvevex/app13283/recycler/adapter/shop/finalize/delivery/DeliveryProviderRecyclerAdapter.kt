/*
 * Shows the delivery providers, with holders built by the shop template, and keeps at most one
 * selected by its index. addAll replaces the list and clears the selection. A row click moves
 * selectedPosition and redraws the old and new rows, so only one shows as selected. It then passes
 * the clicked provider to the callback.
 */
package com.ralvevex.app13283.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13283.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

/**
 * A single-selection list of delivery providers with their shipping price in the app's currency.
 * A click marks the row and reports its provider.
 */
class DeliveryProviderRecyclerAdapter(
        private val menuController: MenuController,
        private val onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit
) : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    private val providers = mutableListOf<DeliveryProvider>()
    /**
     * Index into providers, or NO_POSITION when nothing has been picked since the last addAll.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Replaces the list; null leaves it empty.
     */
    fun addAll(deliveryProviders: List<DeliveryProvider>?) {
        providers.clear()
        deliveryProviders?.let { providers.addAll(it) }
        // Reset because an old index could point to a different provider in the new list, or past
        // its end.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDeliveryProviderViewHolder =
            menuController.shopTemplate.createDeliveryProviderViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        holder.bind(providers[position], menuController.currency, position == selectedPosition)
        holder.itemView.setOnClickListener {
            // Reads the holder's position at click time instead of the bound position, which can
            // be stale. NO_POSITION is returned while the row is being removed or the data is
            // being redrawn, and that click is ignored.
            val clicked = holder.adapterPosition
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            val previous = selectedPosition
            selectedPosition = clicked
            // Redraws the previously selected row so it loses its mark. This is skipped for the
            // first pick, so a first click on row 2 redraws only row 2.
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(clicked)
            onSelectDeliveryProviderListener(providers[clicked])
        }
    }

    override fun getItemCount() = providers.size
}
