package com.ralvevex.app13283.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.AdditionalService
import com.ralvevex.app13283.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

/**
 * Additional services that can be picked together: a tap toggles the row and reports its id with
 * isAdd true when it became selected. The row holder comes from the current booking template.
 */
class AdditionalServiceAdapter(
        private val menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = mutableListOf<AdditionalService>()
    private val selectedIds = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder =
            menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        val additionalService = additionalServices[position]
        holder.bind(additionalService, additionalService.id in selectedIds)
        holder.itemView.setOnClickListener {
            val isAdd = selectedIds.add(additionalService.id)
            if (!isAdd) selectedIds.remove(additionalService.id)
            notifyItemChanged(holder.adapterPosition)
            onAdditionalServiceItemClickListener(additionalService.id, isAdd)
        }
    }

    override fun getItemCount(): Int = additionalServices.size

    /**
     * Replaces the list; nothing is selected afterwards.
     */
    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)
        selectedIds.clear()
        notifyDataSetChanged()
    }
}
